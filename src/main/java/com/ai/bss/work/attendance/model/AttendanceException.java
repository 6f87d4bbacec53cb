package com.ai.bss.work.attendance.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * A leave (LEA), field work (FIE) or overtime (OVE) of an employee from beginTime to endTime.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_attendance_exception")
public class AttendanceException {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long attendanceExceptionId;
	private String workEmployeeRoleId;
	private String attendanceExceptionType;
	private String leaveType;
	private Date beginTime;
	private Date endTime;
}
