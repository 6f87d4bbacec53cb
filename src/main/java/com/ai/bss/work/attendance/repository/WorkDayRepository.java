/*
 * Calendar days keyed by date; findByWorkDayBetween returns the stored days in the inclusive
 * range.
 */
package com.ai.bss.work.attendance.repository;

import com.ai.bss.work.attendance.model.WorkDay;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WorkDayRepository extends JpaRepository<WorkDay, Date> {
	List<WorkDay> findByWorkDayBetween(Date beginDay, Date endDay);
}
