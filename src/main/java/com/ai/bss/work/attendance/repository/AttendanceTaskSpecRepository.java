/*
 * Stores and loads attendance task specs by string id, such as ATTENDANCE_WORK_TASK_SPEC_ID.
 */
package com.ai.bss.work.attendance.repository;

import com.ai.bss.work.attendance.model.AttendanceTaskSpec;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AttendanceTaskSpecRepository extends JpaRepository<AttendanceTaskSpec, String> {
}
