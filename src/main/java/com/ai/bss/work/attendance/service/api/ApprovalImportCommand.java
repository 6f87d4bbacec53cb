/*
 * A service interface that ApiController serves as POST /ApprovalImportCommand/{method}; each call
 * imports a list of leave or reclocking approvals.
 */
package com.ai.bss.work.attendance.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.dto.LeaveApprovalDto;
import com.ai.bss.work.attendance.dto.WorkReclockingApprovalDto;

import java.util.List;

public interface ApprovalImportCommand {
	CommonResponse<Void> leaveApprovalImport(CommonRequest<List<LeaveApprovalDto>> request);

	CommonResponse<Void> workReclockingApprovalImport(CommonRequest<List<WorkReclockingApprovalDto>> request);
}
