package com.ai.bss.work.task.model.common;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * One piece of work on a task, made by the event whose id it records; its spec id is that event's spec
 * id, whose policy names the processor that takes its reported result.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_order")
public class WorkOrder {
    @Id
    private String workOrderId;
    private String workOrderSpecId;
    private String eventId;
    private String status;
    private Date statusTime;
    private String processResult;
    @Column(columnDefinition = "TEXT")
    private String charValueSet;
    private Date createDate;
    @JSONField(serialize = false)
    @ManyToOne(cascade = CascadeType.MERGE)
    @JoinColumn(name = "WORK_TASK_ID")
    private WorkTask workTask;
}
