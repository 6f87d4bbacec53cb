package com.ai.bss.work.attendance.service.ability;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.repository.task.WorkShiftRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecPlanRepository;
import com.ai.bss.work.task.model.common.WorkShift;
import com.ai.bss.work.task.model.common.WorkShiftTime;
import com.ai.bss.work.task.model.common.WorkTaskSpecPlan;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Finds the shift time that a clocking belongs to, in the shift of the organisation's CLOCKING plan,
 * and records clockings on attendance tasks.
 */
@Service
public class ClockingAbility {
	public static final int ON_TIME = 0;
	public static final int LATE_OR_EARLY = 1;
	public static final int NO_SHIFT_TIME = 10;

	@Autowired
	WorkTaskSpecPlanRepository workTaskSpecPlanRepository;

	@Autowired
	WorkShiftRepository workShiftRepository;

	@Getter
	@AllArgsConstructor
	public static class WorkShiftTimeSearchResult {
		/** ON_TIME, LATE_OR_EARLY or NO_SHIFT_TIME (then workShiftTime is null). */
		private int clockingStatus;
		/** The clocking's date. */
		private Date workDay;
		private WorkShiftTime workShiftTime;
	}

	/** The first shift time that ends after the clocking; on time when the clocking is not after its begin. */
	public WorkShiftTimeSearchResult searchWorkShiftTimeForGoToWorkClocking(String workOrgRoleId, Date clockingTime) {
		LocalTime time = toLocalDateTime(clockingTime).toLocalTime();
		WorkShiftTime found = null;
		for (WorkShiftTime workShiftTime : findWorkShiftTimes(workOrgRoleId)) {
			if (found == null && LocalTime.parse(workShiftTime.getEndTime()).isAfter(time)) {
				found = workShiftTime;
			}
		}
		return result(clockingTime, found, found != null && !time.isAfter(LocalTime.parse(found.getBeginTime())));
	}

	/** The last shift time that begins before the clocking; on time when the clocking is not before its end. */
	public WorkShiftTimeSearchResult searchWorkShiftTimeForGoOffWorkClocking(String workOrgRoleId, Date clockingTime) {
		LocalTime time = toLocalDateTime(clockingTime).toLocalTime();
		WorkShiftTime found = null;
		for (WorkShiftTime workShiftTime : findWorkShiftTimes(workOrgRoleId)) {
			if (LocalTime.parse(workShiftTime.getBeginTime()).isBefore(time)) {
				found = workShiftTime;
			}
		}
		return result(clockingTime, found, found != null && !time.isBefore(LocalTime.parse(found.getEndTime())));
	}

	/** Records the clock-in: its shift time, time, status NOR or LAT and the minutes late. */
	public void goToWorkReClocking(Date clockingTime, AttendanceTask attendanceTask, AttendanceTaskSpec attendanceTaskSpec) {
		WorkShiftTimeSearchResult result = matched(
				searchWorkShiftTimeForGoToWorkClocking(attendanceTask.getWorkOrgRoleId(), clockingTime));
		boolean late = result.getClockingStatus() == LATE_OR_EARLY;
		attendanceTask.setWorkShiftTimeId(result.getWorkShiftTime().getWorkShiftTimeId());
		attendanceTask.setGoToWorkTime(clockingTime);
		attendanceTask.setGoToWorkStatus(late ? "LAT" : "NOR");
		attendanceTask.setLateMinutes(late ? minutes(clockingTime, result.getWorkShiftTime().getBeginTime()) : 0L);
	}

	/** Records the clock-out: its shift time, time, status NOR or EAR and the minutes left early. */
	public void goOffWorkReClocking(Date clockingTime, AttendanceTask attendanceTask, AttendanceTaskSpec attendanceTaskSpec) {
		WorkShiftTimeSearchResult result = matched(
				searchWorkShiftTimeForGoOffWorkClocking(attendanceTask.getWorkOrgRoleId(), clockingTime));
		boolean early = result.getClockingStatus() == LATE_OR_EARLY;
		attendanceTask.setWorkShiftTimeId(result.getWorkShiftTime().getWorkShiftTimeId());
		attendanceTask.setGoOffWorkTime(clockingTime);
		attendanceTask.setGoOffWorkStatus(early ? "EAR" : "NOR");
		attendanceTask.setEarlyExitMinutes(early ? -minutes(clockingTime, result.getWorkShiftTime().getEndTime()) : 0L);
	}

	private List<WorkShiftTime> findWorkShiftTimes(String workOrgRoleId) {
		List<WorkTaskSpecPlan> plans = workTaskSpecPlanRepository.findByWorkOrgRoleIdAndWorkSpecTypeId(workOrgRoleId,
				"CLOCKING");
		WorkShift workShift = plans.isEmpty() || plans.get(0).getWorkShiftId() == null ? null
				: workShiftRepository.findById(plans.get(0).getWorkShiftId()).orElse(null);
		return workShift == null ? Collections.emptyList() : workShift.getWorkShiftTimeList();
	}

	private static WorkShiftTimeSearchResult result(Date clockingTime, WorkShiftTime found, boolean onTime) {
		Date workDay = Date.from(toLocalDateTime(clockingTime).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant());
		int status = found == null ? NO_SHIFT_TIME : onTime ? ON_TIME : LATE_OR_EARLY;
		return new WorkShiftTimeSearchResult(status, workDay, found);
	}

	private static WorkShiftTimeSearchResult matched(WorkShiftTimeSearchResult result) {
		if (result.getClockingStatus() == NO_SHIFT_TIME) {
			throw new ComponentBusinessException(
					CommonResponse.fail(AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getCode(),
							AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getMessage()));
		}
		return result;
	}

	/** Whole minutes from the shift time of the clocking's day to the clocking. */
	private static long minutes(Date clockingTime, String shiftTime) {
		LocalDateTime clocking = toLocalDateTime(clockingTime);
		return Duration.between(clocking.toLocalDate().atTime(LocalTime.parse(shiftTime)), clocking).toMinutes();
	}

	private static LocalDateTime toLocalDateTime(Date date) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}
}
