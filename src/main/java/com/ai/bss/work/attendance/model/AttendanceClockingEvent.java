package com.ai.bss.work.attendance.model;

import com.ai.bss.work.task.model.common.WorkEvent;

import java.util.Date;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A go-to-work or go-off-work clocking; its time and type come from the event's charValueSet.
 */
@Getter
@Setter
@Entity
public class AttendanceClockingEvent extends WorkEvent {
	private Date clockingTime;
	private String clockingType;
}
