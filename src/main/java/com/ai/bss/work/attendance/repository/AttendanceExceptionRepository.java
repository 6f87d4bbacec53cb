package com.ai.bss.work.attendance.repository;

import com.ai.bss.work.attendance.model.AttendanceException;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Loads leave, field-work and overtime exceptions of several employees. In the query, the begin
 * time is cut to its date, so an exception overlaps when it begins on or before endDay and ends at
 * or after beginDay.
 */
public interface AttendanceExceptionRepository extends JpaRepository<AttendanceException, Long> {
	/** The employees' exceptions that overlap the days from beginDay to endDay. */
	@Query("select e from AttendanceException e where e.workEmployeeRoleId in ?1 and function('DATE', e.beginTime) <= ?3 and e.endTime >= ?2")
	List<AttendanceException> selectByEmployeeIdListAndDayRange(List<String> employeeRoleIdList, Date beginDay, Date endDay);
}
