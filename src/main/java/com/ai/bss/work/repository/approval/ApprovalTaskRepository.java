/*
 * Stores approval tasks, keyed by their string work task id.
 */
package com.ai.bss.work.repository.approval;

import com.ai.bss.work.task.model.approval.ApprovalTask;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ApprovalTaskRepository extends JpaRepository<ApprovalTask, String> {
}
