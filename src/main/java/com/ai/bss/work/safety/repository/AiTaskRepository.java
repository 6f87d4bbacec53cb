/*
 * Stores AiTask entities by Long id, and removes in one derived-query call every task whose id is
 * in the given list.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.AiTask;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AiTaskRepository extends JpaRepository<AiTask, Long> {
    void deleteByAiTaskIdIn(List<Long> aiTaskIdList);
}
