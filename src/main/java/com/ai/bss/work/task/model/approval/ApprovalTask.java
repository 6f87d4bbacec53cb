package com.ai.bss.work.task.model.approval;

import com.ai.bss.work.task.model.common.WorkTask;

import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A request that an approver decides: the requester is requestEmployeeRoleId, the approver
 * workEmployeeRoleId, and relateWorkTaskId the task the request is about.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_approval_task")
public class ApprovalTask extends WorkTask {
    private String requestType;
    private String approvalSubType;
    private String requestReason;
    private String requestEmployeeRoleId;
    private String approvalResult;
    private String approvalComment;
    private String relateWorkTaskId;
}
