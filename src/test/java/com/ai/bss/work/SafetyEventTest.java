/*
 * Feeds AI recognition logs through aiIdenLogTriggerEvent and checks what each model's event spec
 * produces. A monitor-alarm model writes one safety alarm per recognised result, and those alarms
 * can be listed and filtered after their work order is reported. A door model clocks the related
 * employee in or out. Malformed logs are refused with specific SafetyResponseCode values.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bss.work.safety.model.SafetyResponseCode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SafetyEventTest extends ApiTestSupport {

    @BeforeEach
    void models() {
        // INSERT IGNORE maps the two test models to their event specs once. Running it before
        // every test then adds no duplicates.
        jdbc.update("INSERT IGNORE INTO wm_ai_model (ai_iden_model, will_triggle_event_spec_id) VALUES ('TEST_HELMET', 'MONITOR_ALARM'), ('TEST_DOOR', 'DOOR_IN_OUT')");
    }

    private JSONObject trigger(Object... values) {
        return call("AiTaskCommand/aiIdenLogTriggerEvent", map(values));
    }

    private int alarmCount(Object... conditions) {
        return call("AiTaskQuery/queryMonitorAlarmTask", map(conditions)).getJSONObject("data").getIntValue("total");
    }

    @Test
    void monitorAlarmLogRaisesAnAlarmPerResultAndTheAlarmsAreListed() {
        String org = org();
        String helmetless = employee("E");
        String smoker = employee("F");
        String results = JSON.toJSONString(List.of(map("alarmType", "HELMET", "alarmMemo", "no helmet", "alarmEmployeeRoleId", helmetless),
                map("alarmType", "SMOKE", "alarmMemo", "smoking", "alarmEmployeeRoleId", smoker)));
        // The idenResult array holds two results, and the returned data is the alarm for the last
        // one, SMOKE.
        JSONObject last = trigger("aiIdenLogId", 77, "aiIdenModel", "TEST_HELMET", "organizationId", org, "taskExecuteTime", "2026-12-14 10:00:00",
                "idenResult", results, "resourceToolName", "cam", "resourceToolCode", "C1", "monitorSceneName", "gate",
                "idenPictureUrl", "pic", "idenVideoUrl", "vid").getJSONObject("data");
        assertEquals(List.of("SMOKE", smoker), List.of(last.getString("alarmTypeCode"), last.getString("targetEmployeeRoleId")));

        List<Map<String, Object>> alarms = jdbc.queryForList("SELECT * FROM WM_WORK_TASK_SAFETY_ALARM WHERE work_org_role_id = ? ORDER BY alarm_type_code", org);
        assertEquals(2, alarms.size());
        assertEquals(List.of("HELMET", "no helmet", helmetless), List.of(alarms.get(0).get("alarm_type_code"), alarms.get(0).get("alarm_memo"),
                alarms.get(0).get("target_employee_role_id")));
        for (Map<String, Object> alarm : alarms) {
            // Every alarm copies the log's id, time, tool, scene and media fields and starts with
            // data_status 1.
            assertEquals(List.of("1", 77L, Timestamp.valueOf("2026-12-14 10:00:00"), "cam", "C1", "gate", "pic", "vid"), List.of(alarm.get("data_status"),
                    alarm.get("ai_iden_log_id"), alarm.get("ai_iden_time"), alarm.get("resource_tool_name"), alarm.get("resource_tool_code"),
                    alarm.get("monitor_scene_name"), alarm.get("iden_picture_url"), alarm.get("iden_video_url")));
        }
        // Exactly one work event is joined to the order of the last alarm's task.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM wm_work_event e JOIN wm_work_order o ON o.event_id = e.event_id "
                + "WHERE o.work_task_id = ?", Integer.class, last.getString("workTaskId")));

        // Only the HELMET alarm's order is reported as ended, with the processMemo passed in
        // charValueSet.
        ok("WorkOrderCommand/reportWorkOrderResult", map("workOrderId", row("SELECT o.work_order_id FROM wm_work_order o JOIN "
                + "WM_WORK_TASK_SAFETY_ALARM a ON a.work_task_id = o.work_task_id WHERE a.work_org_role_id = ? AND a.alarm_type_code = 'HELMET'",
                org).get("work_order_id"), "status", "END", "processResult", "SUCCESS", "charValueSet", "{\"processMemo\":\"talked to him\"}"));
        // Equal begin and end times still match the 10:00:00 alarm, so both bounds include their
        // own value.
        JSONObject ended = call("AiTaskQuery/queryMonitorAlarmTask", map("workOrgRoleId", org, "statusList", List.of("END", "DONE"),
                "alarmTypeCode", "HELMET", "targetEmployeeRoleId", helmetless, "beginTime", "2026-12-14 10:00:00", "endTime", "2026-12-14 10:00:00"))
                .getJSONObject("data");
        assertEquals(1, ended.getIntValue("total"));
        JSONObject endedAlarm = ended.getJSONArray("data").getJSONObject(0);
        assertEquals("talked to him", endedAlarm.getString("processMemo"));
        assertFalse(endedAlarm.getString("processTime").isEmpty());
        assertEquals(2, alarmCount("workOrgRoleId", org));
        // The SMOKE alarm was never reported, so filtering it by END finds none.
        assertEquals(0, alarmCount("workOrgRoleId", org, "statusList", List.of("END"), "alarmTypeCode", "SMOKE"));
        // A begin one second after the alarm time excludes both alarms.
        assertEquals(0, alarmCount("workOrgRoleId", org, "beginTime", "2026-12-14 10:00:01"));

        assertFails(SafetyResponseCode.MonitorAlarmResultNotFound.getCode(), SafetyResponseCode.MonitorAlarmResultNotFound.getMessage(),
                trigger("aiIdenModel", "TEST_HELMET", "organizationId", org, "idenResult", "[]"));
    }

    @Test
    void doorLogClocksTheEmployeeInAndOut() {
        String org = org();
        String employee = employee("E");
        JSONObject in = trigger("aiIdenModel", "TEST_DOOR", "organizationId", org, "relateEmployeeRoleId", employee, "effectType", "IN",
                "taskExecuteTime", "2026-12-14 08:58:00").getJSONObject("data");
        JSONObject out = trigger("aiIdenModel", "TEST_DOOR", "organizationId", org, "relateEmployeeRoleId", employee, "effectType", "OUT",
                "taskExecuteTime", "2026-12-14 18:10:00").getJSONObject("data");
        // IN and OUT on the same day are written to one attendance task. 08:58 and 18:10 fall
        // inside the shift, so both statuses are NOR.
        assertEquals(in.getString("workTaskId"), out.getString("workTaskId"));
        assertEquals(List.of("2026-12-14 08:58:00", "2026-12-14 18:10:00", "NOR", "NOR"), List.of(out.getString("goToWorkTime"),
                out.getString("goOffWorkTime"), out.getString("goToWorkStatus"), out.getString("goOffWorkStatus")));

        assertFails(SafetyResponseCode.FoundErrorEffectTypeWhenClocking.getCode(), SafetyResponseCode.FoundErrorEffectTypeWhenClocking.getMessage(),
                trigger("aiIdenModel", "TEST_DOOR", "organizationId", org, "relateEmployeeRoleId", employee, "effectType", "SIDEWAYS"));
        assertFails(SafetyResponseCode.EmployeeIdNotFoundWhenClocking.getCode(), SafetyResponseCode.EmployeeIdNotFoundWhenClocking.getMessage(),
                trigger("aiIdenModel", "TEST_DOOR", "organizationId", org, "effectType", "IN"));
    }

    @Test
    void logWithoutModelIsRefusedAndOneOfAnUnknownModelRaisesNothing() {
        assertFails(SafetyResponseCode.AiIdenModeInvalid.getCode(), SafetyResponseCode.AiIdenModeInvalid.getMessage(),
                trigger("organizationId", "ORG" + run));
        assertNull(ok("AiTaskCommand/aiIdenLogTriggerEvent", map("aiIdenModel", "none" + run)));
    }
}
