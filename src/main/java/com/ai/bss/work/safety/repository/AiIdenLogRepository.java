/*
 * Stores AiIdenLog entities by their Long id, and deletes in one call every log whose id is in the
 * given list.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.AiIdenLog;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AiIdenLogRepository extends JpaRepository<AiIdenLog, Long> {
    void deleteByAiIdenLogIdIn(List<Long> aiIdenLogIdList);
}
