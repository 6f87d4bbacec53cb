package com.ai.bss.work.attendance.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * A day of the calendar and whether it is a working day (type WOR) or not.
 */
@Getter
@Setter
@Entity
@Table(name = "wm_work_day")
public class WorkDay {
	public static final String WORK_DAY_TYPE = "WOR";

	@Id
	@Temporal(TemporalType.DATE)
	private Date workDay;
	private String workDayType;

	public static boolean ifworkDayTypeIsWorkDay(String workDayType) {
		return WORK_DAY_TYPE.equals(workDayType);
	}
}
