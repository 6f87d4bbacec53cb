package com.ai.bss.work.task.model.common;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * One working time of a shift, from beginTime to endTime, each written "HH:mm".
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_shift_time")
public class WorkShiftTime {
    @Id
    private Long workShiftTimeId;
    private Long workShiftId;
    private String beginTime;
    private String endTime;
}
