/*
 * Stores and loads rescue tasks by their string work task id.
 */
package com.ai.bss.work.rescue.repository;

import com.ai.bss.work.rescue.model.WorkTaskRescue;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WorkTaskRescueRepository extends JpaRepository<WorkTaskRescue, String> {
}
