/*
 * Declares the writes on AI tasks and AI identification logs. Create and modify take one entity
 * and return it, while delete takes a list of ids and returns a response with no typed data.
 * aiIdenLogTriggerEvent takes one log and passes any ReflectiveOperationException on to its
 * caller.
 */
package com.ai.bss.work.safety.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.safety.model.AiIdenLog;
import com.ai.bss.work.safety.model.AiTask;

import java.util.List;

public interface AiTaskCommand {
    CommonResponse<AiTask> createAiTask(CommonRequest<AiTask> aiTaskRequest);

    CommonResponse<AiTask> modifyAiTask(CommonRequest<AiTask> aiTaskCommonRequest);

    CommonResponse deleteAiTask(CommonRequest<List<Long>> aiTaskIdListRequest);

    CommonResponse<AiIdenLog> createAiIdenLog(CommonRequest<AiIdenLog> aiIdenLogRequest);

    CommonResponse<AiIdenLog> modifyAiIdenLog(CommonRequest<AiIdenLog> aiIdenLogCommonRequest);

    CommonResponse deleteAiIdenLog(CommonRequest<List<Long>> aiIdenLogIdListRequest);

    CommonResponse aiIdenLogTriggerEvent(CommonRequest<AiIdenLog> aiIdenLogRequest) throws ReflectiveOperationException;
}
