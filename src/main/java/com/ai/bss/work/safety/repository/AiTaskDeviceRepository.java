/*
 * Stores AiTaskDevice links with only the standard JPA repository operations, keyed by Long id.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.AiTaskDevice;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AiTaskDeviceRepository extends JpaRepository<AiTaskDevice, Long> {
}
