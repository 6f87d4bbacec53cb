package com.ai.bss.work.rescue.model;

import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A rescue of the target employee: who assigned which rescuer when, and how it was closed.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_task_rescue")
public class WorkTaskRescue extends WorkTask {
    private String targetEmployeeRoleId;
    private String rescueWorkEmployeeRoleId;
    private String assignWorkEmployeeRoleId;
    private Date assignTime;
    private String isFalseAlarm;
    private Date closeTime;
}
