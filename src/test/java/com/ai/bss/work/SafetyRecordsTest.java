/*
 * Runs create, modify, load and delete round trips for AI tasks, AI recognition logs and monitor
 * scenes with their terminal links. The ids used come from each create response. An id of 0 on
 * modify is refused with the matching "MustAvailable" code. A duplicate scene-terminal link is
 * refused, and links can be removed by link id or by tool id.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bss.work.safety.model.SafetyResponseCode;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

class SafetyRecordsTest extends ApiTestSupport {

    @Test
    void aiTasksAreCreatedModifiedLoadedAndDeleted() {
        // Sent as "HELMET", with no registered model behind it, since only the stored record is
        // checked here.
        long id = ok("AiTaskCommand/createAiTask", map("aiTaskName", "helmets", "aiIdenModel", "HELMET")).getLongValue("aiTaskId");
        assertFails(SafetyResponseCode.AiTaskIdMustAvailable.getCode(), SafetyResponseCode.AiTaskIdMustAvailable.getMessage(),
                call("AiTaskCommand/modifyAiTask", map("aiTaskId", 0, "aiTaskName", "lost")));
        ok("AiTaskCommand/modifyAiTask", map("aiTaskId", id, "aiTaskName", "renamed"));
        assertEquals("renamed", ok("AiTaskQuery/loadAiTask", id).getString("aiTaskName"));
        // Delete takes a list of ids, and loading a deleted id succeeds with null data.
        ok("AiTaskCommand/deleteAiTask", List.of(id));
        assertNull(ok("AiTaskQuery/loadAiTask", id));
    }

    @Test
    void aiIdenLogsAreCreatedModifiedLoadedAndDeleted() {
        long id = ok("AiTaskCommand/createAiIdenLog", map("aiIdenModel", "HELMET", "taskExecuteTime", "2026-12-14 10:00:00"))
                .getLongValue("aiIdenLogId");
        assertFails(SafetyResponseCode.AiIdenLogIdMustAvailable.getCode(), SafetyResponseCode.AiIdenLogIdMustAvailable.getMessage(),
                call("AiTaskCommand/modifyAiIdenLog", map("aiIdenLogId", 0)));
        // The modify call replaces both the model and the execution time, and both are read back.
        ok("AiTaskCommand/modifyAiIdenLog", map("aiIdenLogId", id, "aiIdenModel", "DOOR", "taskExecuteTime", "2026-12-14 11:00:00"));
        JSONObject loaded = ok("AiTaskQuery/loadAiIdenLog", id);
        assertEquals("DOOR", loaded.getString("aiIdenModel"));
        assertEquals("2026-12-14 11:00:00", loaded.getString("taskExecuteTime"));
        ok("AiTaskCommand/deleteAiIdenLog", List.of(id));
        assertNull(ok("AiTaskQuery/loadAiIdenLog", id));
    }

    @Test
    void monitorScenesAndTheirTerminalLinksAreKept() {
        long scene = ok("MonitorSceneCommand/createMonitorScene", map("monitorSceneName", "gate")).getLongValue("monitorSceneId");
        assertFails(SafetyResponseCode.MonitorSceneIdMustAvailable.getCode(), SafetyResponseCode.MonitorSceneIdMustAvailable.getMessage(),
                call("MonitorSceneCommand/modifyMonitorScene", map("monitorSceneId", 0, "monitorSceneName", "lost")));
        ok("MonitorSceneCommand/modifyMonitorScene", map("monitorSceneId", scene, "monitorSceneName", "north gate"));
        // Read with SQL because no scene load call is exercised.
        assertEquals("north gate", row("SELECT monitor_scene_name n FROM wm_monitor_scene WHERE monitor_scene_id = ?", scene).get("n"));

        // The tool id is built from the run value, so the link counts below see only this test's
        // rows.
        String tool = "CAM" + run;
        long rel = ok("MonitorSceneCommand/createMonitorSceneTerminalRel", map("monitorSceneId", scene, "resourceToolId", tool))
                .getLongValue("monitorSceneTerminalRelId");
        assertFails(SafetyResponseCode.MonitorSceneTerminalRelDuplicate.getCode(), SafetyResponseCode.MonitorSceneTerminalRelDuplicate.getMessage(),
                call("MonitorSceneCommand/createMonitorSceneTerminalRel", map("monitorSceneId", scene, "resourceToolId", tool)));
        assertEquals(1, links(tool));
        ok("MonitorSceneCommand/deleteMonitorSceneTerminalRelByRelId", rel);
        assertEquals(0, links(tool));
        // The link is created again so the delete-by-tool-id path is also checked.
        ok("MonitorSceneCommand/createMonitorSceneTerminalRel", map("monitorSceneId", scene, "resourceToolId", tool));
        ok("MonitorSceneCommand/deleteMonitorSceneTerminalRelByWorkToolId", List.of(tool));
        assertEquals(0, links(tool));

        ok("MonitorSceneCommand/deleteMonitorScene", List.of(scene));
        // Scene deletion removes the row itself, so the count is 0.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM wm_monitor_scene WHERE monitor_scene_id = ?", Integer.class, scene));
    }

    /**
     * Counts every link row for the tool, across all scenes.
     */
    private int links(String tool) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM wm_monitor_scene_terminal_rel WHERE resource_tool_id = ?", Integer.class, tool);
    }
}
