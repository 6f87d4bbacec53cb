/*
 * Read-side service for AI tasks, identification logs and safety alarm listings. Single loads go
 * through the JPA repositories by id. The alarm listing passes the request's condition map and
 * paging values to WorkTaskSafetyAlarmDao.
 */
package com.ai.bss.work.safety.service;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.work.safety.dao.WorkTaskSafetyAlarmDao;
import com.ai.bss.work.safety.model.AiIdenLog;
import com.ai.bss.work.safety.model.AiTask;
import com.ai.bss.work.safety.repository.AiIdenLogRepository;
import com.ai.bss.work.safety.repository.AiTaskDeviceRepository;
import com.ai.bss.work.safety.repository.AiTaskRepository;
import com.ai.bss.work.safety.service.api.AiTaskQuery;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AiTaskQueryImpl implements AiTaskQuery {
    @Autowired
    AiTaskRepository aiTaskRepository;

    @Autowired
    AiTaskDeviceRepository aiTaskDeviceRepository;

    @Autowired
    AiIdenLogRepository aiIdenLogRepository;

    @Autowired
    WorkTaskSafetyAlarmDao workTaskSafetyAlarmDao;

    @Override
    public CommonResponse<AiTask> loadAiTask(CommonRequest<Long> aiTaskIdRequest) {
        // An unknown id returns a successful response with null data, not an error.
        AiTask aiTask = aiTaskRepository.findById(aiTaskIdRequest.getData()).orElse(null);
        return CommonResponse.ok(aiTask);
    }

    @Override
    public CommonResponse<AiIdenLog> loadAiIdenLog(CommonRequest<Long> aiIdenLogIdRequest) {
        AiIdenLog aiIdenLog = aiIdenLogRepository.findById(aiIdenLogIdRequest.getData()).orElse(null);
        return CommonResponse.ok(aiIdenLog);
    }

    /**
     * The request's page number and page size are passed unchanged to the DAO, which builds the
     * filters from the map.
     */
    @Override
    public CommonResponse<PageBean<Map<String,Object>>> queryMonitorAlarmTask(CommonRequest<Map<String, Object>> conditionMapRequest) {
        PageBean<Map<String, Object>> queryResult = workTaskSafetyAlarmDao.selectSafetyAlarm(conditionMapRequest.getData(), conditionMapRequest.getPageNumber(),conditionMapRequest.getPageSize());
        return CommonResponse.ok(queryResult);
    }
}
