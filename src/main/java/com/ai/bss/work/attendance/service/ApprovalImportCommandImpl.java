/*
 * Runs batch imports of leave approvals and re-clocking approvals. Each command takes the list
 * from the request and passes every DTO, in list order, to ApprovalImportProcessor. A null or
 * empty list skips processing and still returns a successful response with no data.
 */
package com.ai.bss.work.attendance.service;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.dto.LeaveApprovalDto;
import com.ai.bss.work.attendance.dto.WorkReclockingApprovalDto;
import com.ai.bss.work.attendance.service.api.ApprovalImportCommand;
import com.ai.bss.work.attendance.service.processor.ApprovalImportProcessor;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApprovalImportCommandImpl implements ApprovalImportCommand {

	@Autowired
	private ApprovalImportProcessor approvalImportProcessor;
	
	@Override
	public CommonResponse<Void> leaveApprovalImport(CommonRequest<List<LeaveApprovalDto>> request) {
		List<LeaveApprovalDto> list = request.getData();
		// If the processor throws for one element, the exception leaves forEach, and the later
		// elements are not imported.
		if(CollectionUtils.isNotEmpty(list)) {
			list.forEach(approval -> {
				approvalImportProcessor.leaveApprovalImport(approval);
			});
		}
		return CommonResponse.ok(null);
	}


	@Override
	public CommonResponse<Void> workReclockingApprovalImport(CommonRequest<List<WorkReclockingApprovalDto>> request) {
		List<WorkReclockingApprovalDto> list = request.getData();
		if(CollectionUtils.isNotEmpty(list)) {
			list.forEach(approval -> {
				approvalImportProcessor.workReclockingApprovalImport(approval);
			});
		}
		return CommonResponse.ok(null);
	}

}
