/*
 * Stores MonitorScene entities by Long id; deleteByMonitorSceneIdIn removes every scene whose id
 * appears in the given list.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.MonitorScene;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MonitorSceneRepository extends JpaRepository<MonitorScene, Long> {
    void deleteByMonitorSceneIdIn(List<Long> monitorSceneIdList);
}
