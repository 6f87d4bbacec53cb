package com.ai.bss.work.attendance.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A reclocking approval (approvalType RECLO_TO or RECLO_OFF) for the time written "yyyy-MM-dd HH:mm:ss".
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WorkReclockingApprovalDto extends BaseApprovalDto {
	private String reclockingTime;
}
