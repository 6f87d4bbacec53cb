/*
 * Converts a monitoring alarm event into one safety alarm work task for each identification result
 * it carries. It first resolves the task spec for the event's organisation and the policy's spec
 * type. It then validates the value set, saves the incoming event, and builds and saves an alarm
 * per entry in idenResult. Only the last alarm built is returned in the response.
 */
package com.ai.bss.work.safety.service.processor;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.ComponentReflectionUtils;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.repository.task.WorkEventRepository;
import com.ai.bss.work.safety.model.SafetyResponseCode;
import com.ai.bss.work.safety.model.WorkTaskSafetyAlarm;
import com.ai.bss.work.safety.repository.WorkTaskSafetyAlarmRepository;
import com.ai.bss.work.service.ability.WorkTaskAbility;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorAlarmEventProcessor extends ApprovalRequestEventProcessor  {

    private static final Logger log = LoggerFactory.getLogger(MonitorAlarmEventProcessor.class);

    @Autowired
    WorkTaskSafetyAlarmRepository workTaskSafetyAlarmRepository;

    @Autowired
    WorkTaskAbility workTaskAbility;

    @Autowired
    WorkEventRepository workEventRepository;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy)  throws ParseException, ReflectiveOperationException{
        // The spec is resolved before validation, so this lookup runs even for events that are
        // rejected below.
        WorkTaskSpec workTaskSpec = workTaskAbility.findWorkTaskSpecByOrgIdAndSpecType(requestWorkEvent.getWorkOrgRoleId(), workTaskSpecPolicy.getWorkSpecTypeId());

        JSONObject charValueSetJsonObject = JSON.parseObject(requestWorkEvent.getCharValueSet());
        // Both a missing value set and a missing or empty idenResult array are reported with the
        // same MonitorAlarmResultNotFound code.
        if (charValueSetJsonObject == null) {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.MonitorAlarmResultNotFound.getCode(), SafetyResponseCode.MonitorAlarmResultNotFound.getMessage()));
        }
        JSONArray idenResultJsonArray = charValueSetJsonObject.getJSONArray("idenResult");
        if (CollectionUtils.isEmpty(idenResultJsonArray)) {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.MonitorAlarmResultNotFound.getCode(), SafetyResponseCode.MonitorAlarmResultNotFound.getMessage()));
        }
        // aiIdenLogId is optional: when absent, each alarm gets a null log id. When present, it
        // must be numeric text, because Long.valueOf throws NumberFormatException on anything
        // else.
        String aiIdenLogIdString = charValueSetJsonObject.getString("aiIdenLogId");
        Long aiIdenLogId;
        if (aiIdenLogIdString == null) {
            aiIdenLogId = null;
        } else {
            aiIdenLogId = Long.valueOf(aiIdenLogIdString);
        }

        //WorkEvent保存
        workEventRepository.save(requestWorkEvent);
        // Because the array was checked as non-empty, the loop runs at least once and this value
        // is never null when it is returned. With two results, two alarms are saved and the
        // response holds the second.
        WorkTaskSafetyAlarm lastWorkTaskSafetyAlarm = null;
        for (Object idenResult : idenResultJsonArray) {
            // Every array element must be a JSON object for this cast to succeed.
            JSONObject idenResultJsonObject = (JSONObject) idenResult;
            String alarmType = idenResultJsonObject.getString("alarmType");
            String alarmMemo = idenResultJsonObject.getString("alarmMemo");
            String alarmEmployeeRoleId = idenResultJsonObject.getString("alarmEmployeeRoleId");
            // The time is read from the top-level value set, not from the result entry, so every
            // alarm from one event gets the same identification time.
            Date taskExecuteTime = DateTimeUtils.getDate(charValueSetJsonObject.getString("taskExecuteTime"));
            WorkTaskSafetyAlarm workTaskSafetyAlarm = WorkTaskHelper.newWorkTaskAndOrder(requestWorkEvent, workTaskSpec, requestWorkEvent.getCreateDate(), WorkTaskSafetyAlarm.class);
            // Copies matching value-set attributes first. The explicit setters that follow run
            // after it, so the per-result type, employee, memo and the parsed time and log id
            // override any same-named values copied here.
            ComponentReflectionUtils.setAttributesByValueCharSet(workTaskSafetyAlarm, requestWorkEvent.getCharValueSet());
            workTaskSafetyAlarm.setAlarmTypeCode(alarmType);
            workTaskSafetyAlarm.setTargetEmployeeRoleId(alarmEmployeeRoleId);
            workTaskSafetyAlarm.setAlarmMemo(alarmMemo);
            workTaskSafetyAlarm.setAiIdenTime(taskExecuteTime);
            workTaskSafetyAlarm.setAiIdenLogId(aiIdenLogId);
            // Each alarm is saved on its own inside the loop, so a failure on a later entry leaves
            // earlier alarms already passed to the repository.
            workTaskSafetyAlarmRepository.save(workTaskSafetyAlarm);
            lastWorkTaskSafetyAlarm = workTaskSafetyAlarm;
        }
        return CommonResponse.ok(lastWorkTaskSafetyAlarm);
    }
}
