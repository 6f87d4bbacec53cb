/*
 * Attendance read service that ApiController serves under /AttendanceQuery/{method}. Each method
 * takes one CommonRequest, which is parsed from the body into the method's declared generic type.
 */
package com.ai.bss.work.attendance.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.attendance.model.AttendanceException;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.service.api.inparam.AttendanceRuleParams;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AttendanceQuery {
	CommonResponse<PageBean<Map<String, Object>>> queryEmployeeAttendanceStatus(CommonRequest<HashMap<String, Object>> conditionMapRequest);

	/**
	 * The raw CommonResponse type means the data is serialized as whatever object the
	 * implementation supplies.
	 */
	CommonResponse queryApprovalWorkTaskInfoByEmployee(CommonRequest<HashMap<String, Object>> conditionMapRequest);

	CommonResponse<AttendanceRuleParams> loadAttendanceRuleByWorkOrgId(CommonRequest<String> workOrgIdRequest);

	CommonResponse<AttendanceTask> loadAttendanceTaskById(CommonRequest<String> taskIdRequest);

	/**
	 * The id is a Long to match AttendanceException's generated key.
	 */
	CommonResponse<AttendanceException> loadAttendanceExceptionById(CommonRequest<Long> attendanceExceptionIdRequest);

	/**
	 * A ParseException is not a ComponentBusinessException, so ApiController rethrows it instead
	 * of answering with a response.
	 */
	CommonResponse<List<AttendanceTask>> queryAttendanceStatusList(CommonRequest<Map<String, Object>> conditionMapRequest) throws ParseException;
}
