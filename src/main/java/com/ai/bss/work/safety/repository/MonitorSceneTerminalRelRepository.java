/*
 * Stores the links between monitor scenes and terminals and finds the links of one scene and
 * terminal pair. Links can be deleted by a single link id or for every terminal in a list.
 */
package com.ai.bss.work.safety.repository;

import com.ai.bss.work.safety.model.MonitorSceneTerminalRel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MonitorSceneTerminalRelRepository extends JpaRepository<MonitorSceneTerminalRel, Long> {
    List<MonitorSceneTerminalRel> findByMonitorSceneIdAndResourceToolId(Long monitorSceneId, String resourceToolId);

    void deleteByMonitorSceneTerminalRelId(Long monitorSceneTerminalRelId);

    void deleteByResourceToolIdIn(List<String> resourceToolIdList);
}
