/*
 * Declares the reads of the safety module: loading one AI task or one identification log by its
 * Long id, and a paged query of monitor alarm tasks whose conditions and rows are plain maps.
 */
package com.ai.bss.work.safety.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.safety.model.AiIdenLog;
import com.ai.bss.work.safety.model.AiTask;

import java.util.Map;

public interface AiTaskQuery {
    CommonResponse<AiTask> loadAiTask(CommonRequest<Long> aiTaskIdRequest);

    CommonResponse<AiIdenLog> loadAiIdenLog(CommonRequest<Long> aiIdenLogIdRequest);

    CommonResponse<PageBean<Map<String, Object>>> queryMonitorAlarmTask(CommonRequest<Map<String, Object>> conditionMapRequest);
}
