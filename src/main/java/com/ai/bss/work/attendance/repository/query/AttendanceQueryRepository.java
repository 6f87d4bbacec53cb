/*
 * Native read over wm_approval_task for one requesting employee, returning column maps keyed by
 * the camelCase aliases.
 */
package com.ai.bss.work.attendance.repository.query;

import com.ai.bss.work.task.model.approval.ApprovalTask;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;

/**
 * Extends the bare Repository, so only the declared query is exposed and there is no save or
 * delete. The time bounds are strings compared with BETWEEN, inclusive at both ends, and
 * WORK_EMPLOYEE_ROLE_ID comes back under the key approvalEmployeeRoleId.
 */
public interface AttendanceQueryRepository extends Repository<ApprovalTask, String> {
	/** The employee's approval requests with the status, created from beginTime to endTime ("yyyy-MM-dd HH:mm:ss"). */
	@Query(value = "SELECT WORK_TASK_ID workTaskId, REQUEST_TYPE requestType, APPROVAL_SUB_TYPE approvalSubType, "
			+ "REQUEST_REASON requestReason, WORK_EMPLOYEE_ROLE_ID approvalEmployeeRoleId, STATUS status, "
			+ "APPROVAL_RESULT approvalResult, APPROVAL_COMMENT approvalComment, RELATE_WORK_TASK_ID relateWorkTaskId, "
			+ "CREATE_DATE createDate, DONE_DATE doneDate FROM wm_approval_task WHERE REQUEST_EMPLOYEE_ROLE_ID = ?1 "
			+ "AND CREATE_DATE BETWEEN ?2 AND ?3 AND STATUS = ?4 ORDER BY CREATE_DATE", nativeQuery = true)
	List<Map<String, Object>> queryApprovalWorkTaskInfoByEmployee(String employeeRoleId, String beginTime, String endTime,
			String status);
}
