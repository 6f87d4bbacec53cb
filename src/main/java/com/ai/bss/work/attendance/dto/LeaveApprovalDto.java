package com.ai.bss.work.attendance.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A leave approval; times are written "yyyy-MM-dd HH:mm:ss".
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveApprovalDto extends BaseApprovalDto {
	private String beginTime;
	private String endTime;
	private String duration;
	private String leaveType;
	private String applyTime;
}
