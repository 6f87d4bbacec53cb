/*
 * Work task specs by string id, such as the ATTENDANCE spec that the approval processor loads.
 */
package com.ai.bss.work.repository.task;

import com.ai.bss.work.task.model.common.WorkTaskSpec;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WorkTaskSpecRepository extends JpaRepository<WorkTaskSpec, String> {
}
