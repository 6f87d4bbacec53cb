/*
 * Records one clocking. AttendanceInitial is initialised with the event, the organisation's spec
 * for the policy's spec type and the event spec id. It then supplies the attendance task, the spec
 * and the clocking event with its time. ClockingAbility writes a first clock-in or a later
 * clock-out onto the task, and then the event and the task are saved.
 */
package com.ai.bss.work.attendance.service.processor;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.service.ability.ClockingAbility;
import com.ai.bss.work.attendance.service.common.AttendanceInitial;
import com.ai.bss.work.repository.task.WorkEventRepository;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

import java.text.ParseException;
import java.util.Date;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Handles GO_TO_WORK_CLOCKING and GO_OFF_WORK_CLOCKING: records the clocking on the employee's
 * attendance task of its shift time, keeping the first clock-in and the last clock-out.
 */
@Service
public class AttendanceClockingEventProcessor extends ApprovalRequestEventProcessor {

	@Autowired
	ObjectProvider<AttendanceInitial> attendanceInitial;

	@Autowired
	ClockingAbility clockingAbility;

	@Autowired
	AttendanceTaskRepository attendanceTaskRepository;

	@Autowired
	WorkEventRepository workEventRepository;

	@Override
	public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent,
			WorkTaskSpecPolicy workTaskSpecPolicy) throws ParseException, ReflectiveOperationException {
		AttendanceInitial initial = attendanceInitial.getObject().init(requestWorkEvent, workTaskAbility.findWorkTaskSpecByOrgIdAndSpecType(
				requestWorkEvent.getWorkOrgRoleId(), workTaskSpecPolicy.getWorkSpecTypeId()), requestWorkEvent.getEventSpecId());
		AttendanceTask attendanceTask = initial.getAttendanceTask();
		Date clockingTime = initial.getAttendanceClockingEvent().getClockingTime();
		if ("GO_TO_WORK_CLOCKING".equals(requestWorkEvent.getEventSpecId())) {
			// Only the first clock-in is kept; a repeated clock-in leaves the task as it is.
			if (attendanceTask.getGoToWorkTime() == null) {
				clockingAbility.goToWorkReClocking(clockingTime, attendanceTask, initial.getAttendanceTaskSpec());
			}
		} else if (attendanceTask.getGoOffWorkTime() == null || clockingTime.after(attendanceTask.getGoOffWorkTime())) {
			clockingAbility.goOffWorkReClocking(clockingTime, attendanceTask, initial.getAttendanceTaskSpec());
		}
		// Every clocking event is stored, including one that changed nothing on the task.
		workEventRepository.save(initial.getAttendanceClockingEvent());
		// The task is saved whether or not it changed, and it is returned as the response data.
		return CommonResponse.ok(attendanceTaskRepository.save(attendanceTask));
	}
}
