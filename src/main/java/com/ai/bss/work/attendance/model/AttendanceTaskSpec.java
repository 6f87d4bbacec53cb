package com.ai.bss.work.attendance.model;

import com.ai.bss.work.task.model.common.WorkTaskSpec;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The attendance work task spec; the program ships the one whose id is ATTENDANCE_WORK_TASK_SPEC_ID.
 */
@Entity
@Table(name = "wm_attendance_task_spec")
public class AttendanceTaskSpec extends WorkTaskSpec {
	public static final String ATTENDANCE_WORK_TASK_SPEC_ID = "ATTENDANCE";
}
