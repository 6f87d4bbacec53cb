/*
 * Handles a reported approval work order result. The base processor does the common handling and
 * returns the approval task, then the approval result and comment are copied onto it from the
 * order's char value set. For a SUCCESS result, the related attendance task is loaded and the
 * reclocking time is read from the approval task's stored event attributes. That time is applied
 * as a go-to-work or go-off-work reclocking before the attendance task is saved.
 */
package com.ai.bss.work.attendance.service.processor;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.components.common.util.JsonUtils;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.service.ability.ClockingAbility;
import com.ai.bss.work.repository.approval.ApprovalTaskRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.service.processor.CommonWorkOrderProcessor;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.alibaba.fastjson.JSON;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description:审批工单处理，处理补卡类型的审批处理
 */
@Service
public class AttendanceApprovalWorkOrderProcessor extends CommonWorkOrderProcessor {

	private static final Logger log = LoggerFactory.getLogger(AttendanceApprovalWorkOrderProcessor.class);

	@Autowired
	AttendanceTaskRepository attendanceTaskRepository;

	@Autowired
	ClockingAbility clockingAbility;

	@Autowired
	WorkTaskSpecRepository workTaskSpecRepository;

	@Autowired
	ApprovalTaskRepository approvalTaskRepository;

	@Override
	public WorkTask whenReportWorkOrderResult(WorkOrder workOrder) throws Exception {
		// The base result is taken to be an ApprovalTask, and the order is linked back to it.
		ApprovalTask approvalTask = (ApprovalTask) super.whenReportWorkOrderResult(workOrder);
		workOrder.setWorkTask(approvalTask);
		// These keys match those written by ApprovalImportProcessor's work order char value set.
		approvalTask.setApprovalResult(JsonUtils.fetchJsonValueString(workOrder.getCharValueSet(), "approvalResult"));
		approvalTask.setApprovalComment(JsonUtils.fetchJsonValueString(workOrder.getCharValueSet(), "approvalComment"));
		//补卡数据处理，签到签退时间回写到考勤信息中
		if (workOrder.getProcessResult().equals("SUCCESS")) {
			// The related work task id names the attendance task; when it is missing, a
			// RelateAttendanceTaskNotFound business error is thrown and nothing is saved.
			AttendanceTask attendanceTask = attendanceTaskRepository.findById(approvalTask.getRelateWorkTaskId()).orElse(null);
			if (attendanceTask == null)
				throw new ComponentBusinessException(
						CommonResponse.fail(AttendanceResponseCode.RelateAttendanceTaskNotFound.getCode(),
								AttendanceResponseCode.RelateAttendanceTaskNotFound.getMessage()));
			// A two-step read: first the nested eventCharValueSet JSON string, then reclockingTime
			// inside it.
			String eventCharValueSet = JsonUtils.readJsonValueByPath(approvalTask.getCharValueSet(), "$.eventCharValueSet");
			String reclockingTimeString = JsonUtils.readJsonValueByPath(eventCharValueSet, "$.reclockingTime");
			Date reclockingTime = DateTimeUtils.getDate(reclockingTimeString);
			// The attendance spec is loaded by its fixed id and converted to the attendance
			// subtype on each call.
			WorkTaskSpec baseWorkTaskSpec = workTaskSpecRepository.findById(AttendanceTaskSpec.ATTENDANCE_WORK_TASK_SPEC_ID).orElse(null);
			AttendanceTaskSpec attendanceTaskSpec = WorkTaskHelper.createExtendWorkTaskSpecObject(baseWorkTaskSpec,
					AttendanceTaskSpec.class);

			// RECLO_TO takes the go-to-work reclocking and RECLO_OFF the go-off-work one; any
			// other request type skips reclocking, but the attendance task is still saved.
			if (approvalTask.getRequestType().equals("RECLO_TO")) {
				clockingAbility.goToWorkReClocking(reclockingTime, attendanceTask, attendanceTaskSpec);
			} else if (approvalTask.getRequestType().equals("RECLO_OFF")) {
				clockingAbility.goOffWorkReClocking(reclockingTime, attendanceTask, attendanceTaskSpec);
			}

			log.info("关联考勤任务: {}", JSON.toJSONString(attendanceTask, true));
			attendanceTaskRepository.save(attendanceTask);
		}
		// Returned whatever the process result; a non-SUCCESS result only updates the approval
		// result and comment.
		return approvalTask;
	}


}
