/*
 * Derived queries over attendance tasks: by employees with an inclusive work-day range, and by the
 * day, shift time and employee of a task.
 */
package com.ai.bss.work.attendance.repository;

import com.ai.bss.work.attendance.model.AttendanceTask;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AttendanceTaskRepository extends JpaRepository<AttendanceTask, String> {
	List<AttendanceTask> findByWorkEmployeeRoleIdInAndWorkDayBetween(List<String> employeeRoleIdList, Date beginDay,
			Date endDay);

	/**
	 * Returns a list, so callers must handle no match or several matches themselves.
	 */
	List<AttendanceTask> findByWorkDayAndWorkShiftTimeIdAndWorkEmployeeRoleId(Date workDay, Long workShiftTimeId,
			String workEmployeeRoleId);
}
