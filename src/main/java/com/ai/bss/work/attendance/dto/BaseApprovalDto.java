package com.ai.bss.work.attendance.dto;

import lombok.Data;

/**
 * An approval to import: who asked, in which organisation, for what, who decided and how.
 */
@Data
public class BaseApprovalDto {
	private String workEmployeeRoleId;
	private String workOrgRoleId;
	private String approvalType;
	private String approvalSubType;
	private String approvalReason;
	private String approvalEmployeeRoleId;
	private String approvalResult;
	private String approvalComment;
}
