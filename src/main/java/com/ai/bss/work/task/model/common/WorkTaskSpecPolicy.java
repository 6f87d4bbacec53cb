package com.ai.bss.work.task.model.common;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * For one event spec: the type of task spec it works on, the bean that handles the event and the bean
 * that takes the results reported on the orders it makes.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_task_spec_policy")
public class WorkTaskSpecPolicy {
    @Id
    private String eventSpecId;
    private String workSpecTypeId;
    private String eventProcessor;
    private String workOrderProcessor;
}
