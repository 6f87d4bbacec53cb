/*
 * Declares the writes on monitor scenes and on their links to terminals. It covers creating and
 * modifying one scene, deleting scenes by a list of ids, linking one terminal to a scene, and
 * removing links by one link id or by a list of terminal ids.
 */
package com.ai.bss.work.safety.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.safety.model.MonitorScene;
import com.ai.bss.work.safety.model.MonitorSceneTerminalRel;

import java.util.List;

public interface MonitorSceneCommand {
    CommonResponse<MonitorScene> createMonitorScene(CommonRequest<MonitorScene> monitorSceneRequest);

    CommonResponse<MonitorScene> modifyMonitorScene(CommonRequest<MonitorScene> monitorSceneCommonRequest);

    CommonResponse deleteMonitorScene(CommonRequest<List<Long>> monitorSceneIdListRequest);

    /**
     * SafetyResponseCode holds MonitorSceneTerminalRelDuplicate for a terminal that is already
     * linked to the scene.
     */
    CommonResponse<MonitorSceneTerminalRel> createMonitorSceneTerminalRel(CommonRequest<MonitorSceneTerminalRel> monitorSceneTerminalRelRequest);

    CommonResponse deleteMonitorSceneTerminalRelByRelId(CommonRequest<Long> relIdRequest);

    CommonResponse deleteMonitorSceneTerminalRelByWorkToolId(CommonRequest<List<String>> workToolIdListRequest);
}
