package com.ai.bss.work.task.model.common;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * Something that happened to an organisation or employee; its event spec id names the policy that
 * handles it, and its charValueSet holds its values as JSON.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_event")
public class WorkEvent {
    @Id
    private String eventId;
    private String eventSpecId;
    private String workOrgRoleId;
    private String workEmployeeRoleId;
    @Column(columnDefinition = "TEXT")
    private String charValueSet;
    private Date createDate;
}
