/*
 * Stores AiModel entities, keyed by their identification model name.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.AiModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AiModelRepository extends JpaRepository<AiModel, String> {
}
