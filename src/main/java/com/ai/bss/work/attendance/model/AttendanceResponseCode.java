/*
 * Attendance failure codes and messages; ClockingAbility reads code and message from
 * ClockingTimeNotMatchAnyWorkShiftTime to build a CommonResponse.fail.
 */
package com.ai.bss.work.attendance.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AttendanceResponseCode {
	ParameterInValid("ATT0001", "The parameters are missing or invalid"),
	ClockingTimeNotMatchAnyWorkShiftTime("ATT0002", "The clocking time matches no work shift time"),
	RelateAttendanceTaskNotFound("ATT0003", "The related attendance task no longer exists");

	private final String code;
	private final String message;
}
