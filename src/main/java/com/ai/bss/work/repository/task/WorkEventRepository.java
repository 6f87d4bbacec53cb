/*
 * Stores work events by string id, including clocking events.
 */
package com.ai.bss.work.repository.task;

import com.ai.bss.work.task.model.common.WorkEvent;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WorkEventRepository extends JpaRepository<WorkEvent, String> {
}
