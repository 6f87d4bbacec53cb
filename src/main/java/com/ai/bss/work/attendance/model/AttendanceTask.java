package com.ai.bss.work.attendance.model;

import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * An employee's attendance for one shift time of one work day: the clock-in and clock-out, their
 * statuses (NOR, LAT, EAR) and the minutes late or left early.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_attendance_task")
public class AttendanceTask extends WorkTask {
	@Temporal(TemporalType.DATE)
	private Date workDay;
	private Long workShiftTimeId;
	private Date goToWorkTime;
	private String goToWorkStatus;
	private Long lateMinutes;
	private Date goOffWorkTime;
	private String goOffWorkStatus;
	private Long earlyExitMinutes;
}
