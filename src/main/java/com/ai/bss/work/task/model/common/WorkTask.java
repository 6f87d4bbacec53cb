/*
 * Holds the columns that every task type shares, stored only in each subclass's own table. A task
 * owns its orders, which load with it and are saved or removed with it through the cascade.
 */
package com.ai.bss.work.task.model.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

/**
 * The fields every task table holds; each kind of task is a subclass with a table of its own.
 */
@Getter
@Setter
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public abstract class WorkTask {
    @Id
    private String workTaskId;
    private String workTaskSpecId;
    private String status;
    private Date statusTime;
    private String dataStatus;
    private String workOrgRoleId;
    private String workEmployeeRoleId;
    private Date createDate;
    private Date doneDate;
    @Column(columnDefinition = "TEXT")
    private String charValueSet;
    /**
     * The list starts empty so a new order can be added without a null check. WorkOrder.workTask
     * is the owning side, so each added order must also point back at its task.
     */
    @OneToMany(mappedBy = "workTask", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<WorkOrder> workOrderList = new ArrayList<>();
}
