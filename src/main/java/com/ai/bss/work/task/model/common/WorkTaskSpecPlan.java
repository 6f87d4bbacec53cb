package com.ai.bss.work.task.model.common;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The task spec, and for clocking the shift, that an organisation uses for a type of work.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_task_spec_plan")
public class WorkTaskSpecPlan {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long workTaskSpecPlanId;
    private String workOrgRoleId;
    private String workSpecTypeId;
    private String workTaskSpecId;
    private Long workShiftId;
}
