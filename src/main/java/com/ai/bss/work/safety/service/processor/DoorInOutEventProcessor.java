/*
 * Turns a door entry or exit event into an attendance clocking event and hands it to the shared
 * event handler. The handler's response is returned unchanged. The event's value set must name the
 * employee role, give an effect type of IN or OUT, and supply an execution time. IN maps to the
 * go-to-work clocking spec and OUT to the go-off-work spec. Any other effect type stops processing
 * with a business exception before an attendance event is built.
 */
package com.ai.bss.work.safety.service.processor;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.safety.model.SafetyResponseCode;
import com.ai.bss.work.service.api.EventHandleCommand;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoorInOutEventProcessor extends ApprovalRequestEventProcessor  {

    private static final Logger log = LoggerFactory.getLogger(DoorInOutEventProcessor.class);

    @Autowired
    EventHandleCommand eventHandleCommand;

    @Override
    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent, WorkTaskSpecPolicy workTaskSpecPolicy) throws ParseException, ReflectiveOperationException{
        // When the value set parses to null, the employee id lookup yields null as well, so a
        // missing value set is reported with the same EmployeeIdNotFoundWhenClocking code.
        JSONObject charValueSetJsonObject = JSON.parseObject(requestWorkEvent.getCharValueSet());
        String workEmployeeRoleId = charValueSetJsonObject == null ? null : charValueSetJsonObject.getString("relateEmployeeRoleId");
        if (workEmployeeRoleId == null) {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.EmployeeIdNotFoundWhenClocking.getCode(), SafetyResponseCode.EmployeeIdNotFoundWhenClocking.getMessage()));
        }
        String effectType = charValueSetJsonObject.getString("effectType");
        String clockingEventSpecId = null;
        // The comparison is case-sensitive, and a missing effectType also falls through to the
        // error branch. For example, "OUT" selects GO_OFF_WORK_CLOCKING, while "out" or no value
        // is rejected.
        if ("IN".equals(effectType)) {
            clockingEventSpecId = "GO_TO_WORK_CLOCKING";
        } else if ("OUT".equals(effectType)) {
            clockingEventSpecId = "GO_OFF_WORK_CLOCKING";
        } else {
            throw new ComponentBusinessException(CommonResponse.fail(SafetyResponseCode.FoundErrorEffectTypeWhenClocking.getCode(), SafetyResponseCode.FoundErrorEffectTypeWhenClocking.getMessage()));
        }

        Date taskExecuteTime = null;
        // The time may arrive either as a Date object or as a string. Only a non-Date value goes
        // through DateTimeUtils.getDate, which declares ParseException.
        if (charValueSetJsonObject.get("taskExecuteTime") instanceof Date) {
            taskExecuteTime = (Date)charValueSetJsonObject.get("taskExecuteTime");
        } else {
            taskExecuteTime = DateTimeUtils.getDate(charValueSetJsonObject.getString("taskExecuteTime"));
        }

        //创建出勤打卡事件
        AttendanceClockingEvent attendanceClockingEvent = new AttendanceClockingEvent();
        // The attendance event inherits the door event's organisation role, so clocking is
        // recorded against the same organisation.
        attendanceClockingEvent.setWorkOrgRoleId(requestWorkEvent.getWorkOrgRoleId());
        attendanceClockingEvent.setWorkEmployeeRoleId(workEmployeeRoleId);
        attendanceClockingEvent.setEventSpecId(clockingEventSpecId);

        JSONObject attendanceJsonObject = new JSONObject();
        // The clocking time is stored back as a formatted string inside the new event's value set,
        // and every door event is recorded with clockingType NORMAL.
        attendanceJsonObject.put("clockingTime", DateTimeUtils.getDateTimeString(taskExecuteTime));
        attendanceJsonObject.put("clockingType", "NORMAL");
        attendanceClockingEvent.setCharValueSet(attendanceJsonObject.toJSONString());

        return eventHandleCommand.handleEvent(new CommonRequest<>(attendanceClockingEvent));
    }
}
