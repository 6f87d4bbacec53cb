/*
 * Provides create, modify and delete operations for monitor scenes and for the links between a
 * scene and a monitoring terminal. Each method unwraps the data from a CommonRequest, passes it to
 * one of two repositories and wraps the result in CommonResponse.ok. Modification reuses the
 * create path after an id check. Creating a link first searches for an existing link with the same
 * scene and tool. Failures are reported by throwing ComponentBusinessException carrying a
 * SafetyResponseCode.
 */
package com.ai.bss.work.safety.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.abc.core.annotations.EnableExceptionIntercepting;
import com.ai.bss.work.safety.model.MonitorScene;
import com.ai.bss.work.safety.model.MonitorSceneTerminalRel;
import com.ai.bss.work.safety.model.SafetyResponseCode;
import com.ai.bss.work.safety.repository.MonitorSceneRepository;
import com.ai.bss.work.safety.repository.MonitorSceneTerminalRelRepository;
import com.ai.bss.work.safety.service.api.MonitorSceneCommand;
import com.alibaba.fastjson.JSON;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorSceneCommandImpl implements MonitorSceneCommand {

    private static final Logger log = LoggerFactory.getLogger(MonitorSceneCommandImpl.class);

    @Autowired
    MonitorSceneRepository monitorSceneRepository;

    @Autowired
    MonitorSceneTerminalRelRepository monitorSceneTerminalRelRepository;

    @Override
    public CommonResponse<MonitorScene> createMonitorScene(CommonRequest<MonitorScene> monitorSceneRequest) {
        MonitorScene monitorScene = monitorSceneRepository.save(monitorSceneRequest.getData());
        return CommonResponse.ok(monitorScene);
    }

    @Override
    public CommonResponse<MonitorScene> modifyMonitorScene(CommonRequest<MonitorScene> monitorSceneCommonRequest) {
        // Modification requires a positive scene id. A null request, or an id of 0 or less, is
        // rejected with MonitorSceneIdMustAvailable before any repository call is made.
        if (monitorSceneCommonRequest == null || monitorSceneCommonRequest.getData().getMonitorSceneId() <= 0) {
            //MonitorScene ID必填
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.MonitorSceneIdMustAvailable.getCode(), SafetyResponseCode.MonitorSceneIdMustAvailable.getMessage()));
        }
        // Delegates to createMonitorScene, so create and modify share the same save. The id check
        // above is the only thing that separates them.
        return this.createMonitorScene(monitorSceneCommonRequest);
    }

    @Override
    @Transactional
    public CommonResponse deleteMonitorScene(CommonRequest<List<Long>> monitorSceneIdListRequest) {
        log.info("monitorSceneIdListRequest: \n{}", JSON.toJSONString(monitorSceneIdListRequest, true));
        monitorSceneRepository.deleteByMonitorSceneIdIn(monitorSceneIdListRequest.getData());
        return CommonResponse.ok(null);
    }

    @Override
    @EnableExceptionIntercepting
    public CommonResponse<MonitorSceneTerminalRel> createMonitorSceneTerminalRel(CommonRequest<MonitorSceneTerminalRel> monitorSceneTerminalRelRequest) {
        log.info("monitorSceneTerminalRelRequest:\n{}", JSON.toJSONString(monitorSceneTerminalRelRequest, true));
        MonitorSceneTerminalRel monitorSceneTerminalRel = monitorSceneTerminalRelRequest.getData();

        // Looks up existing links by both scene id and resource tool id. Any non-empty result,
        // even one row, counts as a duplicate.
        List<MonitorSceneTerminalRel> monitorSceneTerminalRelList = monitorSceneTerminalRelRepository.findByMonitorSceneIdAndResourceToolId(monitorSceneTerminalRel.getMonitorSceneId(), monitorSceneTerminalRel.getResourceToolId());
        if (!CollectionUtils.isEmpty(monitorSceneTerminalRelList)) {
            //不能重复关联监控终端
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.MonitorSceneTerminalRelDuplicate.getCode(), SafetyResponseCode.MonitorSceneTerminalRelDuplicate.getMessage()));
        }

        // Returns the request's own entity after saving, not the value that save returns.
        monitorSceneTerminalRelRepository.save(monitorSceneTerminalRel);
        return CommonResponse.ok(monitorSceneTerminalRel);
    }

    @Override
    @Transactional
    public CommonResponse deleteMonitorSceneTerminalRelByRelId(CommonRequest<Long> relIdRequest) {
        monitorSceneTerminalRelRepository.deleteByMonitorSceneTerminalRelId(relIdRequest.getData());
        return CommonResponse.ok(null);
    }

    @Override
    @Transactional
    public CommonResponse deleteMonitorSceneTerminalRelByWorkToolId(CommonRequest<List<String>> workToolIdListRequest) {
        monitorSceneTerminalRelRepository.deleteByResourceToolIdIn(workToolIdListRequest.getData());
        return CommonResponse.ok(null);
    }

}
