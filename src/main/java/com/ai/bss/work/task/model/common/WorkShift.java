/*
 * Maps wm_work_shift rows, whose working times are loaded eagerly with the shift. WorkShiftTime
 * rows join by their workShiftId column, which this side never writes.
 */
package com.ai.bss.work.task.model.common;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A shift and its working times of the day, in their order.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_shift")
public class WorkShift {
    @Id
    private Long workShiftId;
    private String workShiftName;
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "workShiftId", insertable = false, updatable = false)
    @OrderBy("beginTime")
    private List<WorkShiftTime> workShiftTimeList;
}
