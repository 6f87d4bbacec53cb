/*
 * Loads work shifts by Long id; ClockingAbility reads a shift's times through it.
 */
package com.ai.bss.work.repository.task;

import com.ai.bss.work.task.model.common.WorkShift;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WorkShiftRepository extends JpaRepository<WorkShift, Long> {
}
