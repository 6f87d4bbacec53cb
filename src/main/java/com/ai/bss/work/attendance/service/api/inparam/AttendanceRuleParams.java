package com.ai.bss.work.attendance.service.api.inparam;

import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.task.model.common.WorkShift;
import com.ai.bss.work.task.model.common.WorkTaskSpecPlan;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An organisation's attendance rule: its CLOCKING plan, the plan's attendance spec and shift.
 */
@Data
@AllArgsConstructor
public class AttendanceRuleParams {
	private WorkTaskSpecPlan workTaskSpecPlan;
	private AttendanceTaskSpec attendanceTaskSpec;
	private WorkShift workShift;
}
