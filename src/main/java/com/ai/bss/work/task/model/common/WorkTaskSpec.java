package com.ai.bss.work.task.model.common;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A kind of task; a subclass with a table of its own adds the attributes of its kind.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_task_spec")
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public class WorkTaskSpec {
    @Id
    private String workTaskSpecId;
    private String workTaskSpecName;
    private String workSpecTypeId;
    @Column(columnDefinition = "TEXT")
    private String charValueSet;
}
