/*
 * Adds attendance handling on top of the generic approval flow. The parent creates the approval
 * task. The request's charValueSet then supplies the time, from which a clocking event is built.
 * AttendanceInitial loads or creates the attendance task of that time's shift. The attendance task
 * is saved first, because its saved id is what the approval's relateWorkTaskId records.
 */
package com.ai.bss.work.attendance.service.processor;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.service.common.AttendanceInitial;
import com.ai.bss.work.repository.task.WorkTaskSpecRepository;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Handles an attendance approval request: after the approval task is made, relates it to the attendance
 * task that its time falls in (the reclocking time, or a leave's begin time), found or made and saved.
 */
@Service
public class AttendanceApprovalRequestEventProcessor extends ApprovalRequestEventProcessor {

	/**
	 * Resolved through ObjectProvider at each use, not injected once.
	 */
	@Autowired
	ObjectProvider<AttendanceInitial> attendanceInitial;

	@Autowired
	AttendanceTaskRepository attendanceTaskRepository;

	@Autowired
	WorkTaskSpecRepository workTaskSpecRepository;

	@Override
	public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent,
			WorkTaskSpecPolicy workTaskSpecPolicy) throws ParseException, ReflectiveOperationException {
		// The parent returns the created approval as data; the cast relies on it being an
		// ApprovalTask.
		ApprovalTask approvalTask = (ApprovalTask) super.handleWorkEvent(response, requestWorkEvent, workTaskSpecPolicy)
				.getData();
		// charValueSet is JSON text that holds either reclockingTime or, for a leave, beginTime.
		JSONObject values = JSON.parseObject(requestWorkEvent.getCharValueSet());
		// The clocking event only serves to locate the attendance task; this method never saves
		// it.
		AttendanceClockingEvent clockingEvent = WorkTaskHelper.createExtendEventObject(requestWorkEvent,
				AttendanceClockingEvent.class);
		// A clock-out belongs to the shift time it ends; a clock-in or a leave to the one it begins in.
		clockingEvent.setEventSpecId("RECLO_OFF".equals(approvalTask.getRequestType()) ? "GO_OFF_WORK_CLOCKING"
				: "GO_TO_WORK_CLOCKING");
		// reclockingTime takes precedence when present; a leave is placed by its beginTime alone,
		// whatever its endTime is.
		clockingEvent.setClockingTime(DateTimeUtils.getDate(values.containsKey("reclockingTime")
				? values.getString("reclockingTime") : values.getString("beginTime")));
		// A missing ATTENDANCE spec row is passed on as null.
		AttendanceTaskSpec attendanceTaskSpec = WorkTaskHelper.createExtendWorkTaskSpecObject(
				workTaskSpecRepository.findById(AttendanceTaskSpec.ATTENDANCE_WORK_TASK_SPEC_ID).orElse(null),
				AttendanceTaskSpec.class);
		// The helper returns either an existing task or a new one; saving it in both cases
		// persists a new task and yields its id.
		AttendanceTask attendanceTask = attendanceTaskRepository.save(
				attendanceInitial.getObject().LoadOrCreateBelongShiftWorkTask(clockingEvent, attendanceTaskSpec));
		approvalTask.setRelateWorkTaskId(attendanceTask.getWorkTaskId());
		// The approval is saved a second time so that the relation to the attendance task is
		// stored.
		return CommonResponse.ok(approvalTaskRepository.save(approvalTask));
	}
}
