/*
 * Create, modify and delete operations for AI tasks and AI identification logs, plus one step that
 * turns an identification log into a work event. Create and modify both save through the JPA
 * repository; modify first checks for a positive id. Deletes go through repository methods that
 * take a list of ids. Triggering looks up the log's AI model, reads the event spec id it names,
 * builds a WorkEvent that carries the whole log as JSON, and hands it to EventHandleCommand.
 */
package com.ai.bss.work.safety.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.abc.core.annotations.EnableExceptionIntercepting;
import com.ai.abc.util.JsonUtils;
import com.ai.abc.util.UUIDUtils;
import com.ai.bss.work.safety.model.AiIdenLog;
import com.ai.bss.work.safety.model.AiModel;
import com.ai.bss.work.safety.model.AiTask;
import com.ai.bss.work.safety.model.SafetyResponseCode;
import com.ai.bss.work.safety.repository.AiIdenLogRepository;
import com.ai.bss.work.safety.repository.AiModelRepository;
import com.ai.bss.work.safety.repository.AiTaskDeviceRepository;
import com.ai.bss.work.safety.repository.AiTaskRepository;
import com.ai.bss.work.safety.service.api.AiTaskCommand;
import com.ai.bss.work.service.api.EventHandleCommand;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.alibaba.fastjson.JSON;

import java.util.List;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class AiTaskCommandImpl implements AiTaskCommand {

    private static final Logger log = LoggerFactory.getLogger(AiTaskCommandImpl.class);

    @Autowired
    AiTaskRepository aiTaskRepository;

    @Autowired
    AiTaskDeviceRepository aiTaskDeviceRepository;

    @Autowired
    AiIdenLogRepository aiIdenLogRepository;

    @Autowired
    AiModelRepository aiModelRepository;

    @Autowired
    EventHandleCommand eventHandleCommand;

    @Override
    public CommonResponse<AiTask> createAiTask(CommonRequest<AiTask> aiTaskRequest) {
        // The saved entity returned by the repository is the one sent back, so generated values
        // appear in the response.
        AiTask aiTask = aiTaskRepository.save(aiTaskRequest.getData());
        return CommonResponse.ok(aiTask);
    }

    @Override
    public CommonResponse<AiTask> modifyAiTask(CommonRequest<AiTask> aiTaskCommonRequest) {
        // Rejects a null request or an id of zero or below, then reuses the create path, so the
        // update is a repository save of the given entity.
        if (aiTaskCommonRequest == null || aiTaskCommonRequest.getData().getAiTaskId() <= 0) {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.AiTaskIdMustAvailable.getCode(),
                    SafetyResponseCode.AiTaskIdMustAvailable.getMessage()));
        }
        return createAiTask(aiTaskCommonRequest);
    }

    @Override
    @Transactional
    public CommonResponse deleteAiTask(CommonRequest<List<Long>> aiTaskIdListRequest) {
        log.info("aiTaskIdListRequest: \n{}", JSON.toJSONString(aiTaskIdListRequest, true));
        aiTaskRepository.deleteByAiTaskIdIn(aiTaskIdListRequest.getData());
        return CommonResponse.ok(null);
    }

    @Override
    public CommonResponse<AiIdenLog> createAiIdenLog(CommonRequest<AiIdenLog> aiIdenLogRequest) {
        AiIdenLog aiIdenLog = aiIdenLogRepository.save(aiIdenLogRequest.getData());
        return CommonResponse.ok(aiIdenLog);
    }

    @Override
    public CommonResponse<AiIdenLog> modifyAiIdenLog(CommonRequest<AiIdenLog> aiIdenLogCommonRequest) {
        // Uses the same guard-then-save pattern as modifyAiTask, but for identification log ids.
        if (aiIdenLogCommonRequest == null || aiIdenLogCommonRequest.getData().getAiIdenLogId() <= 0) {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.AiIdenLogIdMustAvailable.getCode(),
                    SafetyResponseCode.AiIdenLogIdMustAvailable.getMessage()));
        }
        return createAiIdenLog(aiIdenLogCommonRequest);
    }

    @Override
    @Transactional
    public CommonResponse deleteAiIdenLog(CommonRequest<List<Long>> aiIdenLogIdListRequest) {
        log.info("aiIdenLogIdListRequest: \n{}", JSON.toJSONString(aiIdenLogIdListRequest, true));
        aiIdenLogRepository.deleteByAiIdenLogIdIn(aiIdenLogIdListRequest.getData());
        return CommonResponse.ok(null);
    }

    /**
     * Finds the AiModel whose id is the given model code and returns the event spec id it is set
     * to trigger. Returns null when no model exists. Results are cached in the "AiTaskCommandImpl"
     * cache, keyed by the argument.
     */
    @Cacheable("AiTaskCommandImpl")
    public String selectEventSpecIdByAiIdenMode(String aiIdenModel){
        AiModel aiModel = aiModelRepository.findById(aiIdenModel).orElse(null);
        if (aiModel == null) return null;
        return aiModel.getWillTriggleEventSpecId();
    }

    @Override
    @EnableExceptionIntercepting
    public CommonResponse aiIdenLogTriggerEvent(CommonRequest<AiIdenLog> aiIdenLogRequest) throws ReflectiveOperationException {
        log.info("aiIdenLogRequest: \n{}", JSON.toJSONString(aiIdenLogRequest, true));

        AiIdenLog aiIdenLog = aiIdenLogRequest.getData();
        // A log with no model code is rejected with AiIdenModeInvalid before any lookup.
        if (aiIdenLog.getAiIdenModel() == null) {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.AiIdenModeInvalid.getCode(),
                    SafetyResponseCode.AiIdenModeInvalid.getMessage()));
        }

        String eventSpecId = this.selectEventSpecIdByAiIdenMode(aiIdenLog.getAiIdenModel());
        // A model that is unknown, or that names no event spec, is not an error: the call succeeds
        // with no data and no event is raised.
        if (eventSpecId == null) {
            return CommonResponse.ok(null);
        }

        WorkEvent workEvent = new WorkEvent();
        // Each event gets a fresh generated id. The organisation and the related employee role
        // come from the log, and the whole log, serialised with a date format, becomes the event's
        // characteristic values.
        workEvent.setEventId(UUIDUtils.generate());
        workEvent.setEventSpecId(eventSpecId);
        workEvent.setWorkOrgRoleId(aiIdenLog.getOrganizationId()); // 组织角色
        workEvent.setWorkEmployeeRoleId(aiIdenLog.getRelateEmployeeRoleId()); // 员工角色
        workEvent.setCharValueSet(JsonUtils.toJSONStringByDateFormat(aiIdenLog)); // iden log 作为参数实体
        // The event handler's response is returned to the caller unchanged.
        return eventHandleCommand.handleEvent(new CommonRequest<>(workEvent));
    }


}
