/*
 * Drives clocking end to end. Each clock-in and clock-out for an employee and day lands on one
 * attendance task. Late and early minutes are measured from the organisation's shift time, and a
 * later clock-in or an earlier clock-out does not replace the times already held. Clockings
 * outside every shift time are refused. One test calls AttendanceInitial directly to check that
 * two initialisations do not share state.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.service.common.AttendanceInitial;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;

class ClockingTest extends ApiTestSupport {

    @Autowired
    ObjectProvider<AttendanceInitial> attendanceInitial;

    private WorkEvent clockIn(String org, String employee) {
        // Converts the helper's event map into a WorkEvent by serialising and parsing it with
        // fastjson, so init receives the same shape the API would.
        return JSON.parseObject(JSON.toJSONString(clockingEvent(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-14 08:55:00")), WorkEvent.class);
    }

    @Test
    void clockInAndEarlyClockOutAreRecordedOnOneTask() {
        String org = org();
        String employee = employee("E");
        JSONObject in = ok(clock(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-14 08:55:00"));
        // The work day is the clocking date truncated to midnight.
        assertEquals("2026-12-14 00:00:00", in.getString("workDay"));
        assertEquals("2026-12-14 08:55:00", in.getString("goToWorkTime"));
        assertEquals("NOR", in.getString("goToWorkStatus"));
        assertEquals(0, in.getIntValue("lateMinutes"));
        assertEquals(1, in.getJSONArray("workOrderList").size());
        // The shift time attached to the task is the one found by joining the organisation's
        // CLOCKING plan to its shift.
        assertEquals(row("SELECT work_shift_time_id id FROM wm_work_shift_time t JOIN wm_work_task_spec_plan p "
                + "ON p.work_shift_id = t.work_shift_id WHERE p.work_org_role_id = ? AND p.work_spec_type_id = 'CLOCKING'", org).get("id"),
                in.getLong("workShiftTimeId"));

        JSONObject out = ok(clock(org, employee, "GO_OFF_WORK_CLOCKING", "2026-12-14 17:30:00"));
        assertEquals(in.getString("workTaskId"), out.getString("workTaskId"));
        assertEquals("2026-12-14 17:30:00", out.getString("goOffWorkTime"));
        assertEquals("EAR", out.getString("goOffWorkStatus"));
        // Leaving at 17:30 against an 18:00 end gives EAR with 30 minutes, while the morning's NOR
        // stays on the same task.
        assertEquals(30, out.getIntValue("earlyExitMinutes"));
        assertEquals("NOR", out.getString("goToWorkStatus"));
    }

    @Test
    void lateClockInIsKeptAgainstALaterOneAndTheLastClockOutCounts() {
        String org = org();
        String employee = employee("E");
        JSONObject late = ok(clock(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-14 09:20:00"));
        assertEquals("LAT", late.getString("goToWorkStatus"));
        // 09:20 against the 09:00 start gives LAT with 20 late minutes.
        assertEquals(20, late.getIntValue("lateMinutes"));
        JSONObject again = ok(clock(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-14 10:00:00"));
        assertEquals(late.getString("workTaskId"), again.getString("workTaskId"));
        // The 10:00 clock-in reuses the task but keeps the first clock-in time.
        assertEquals("2026-12-14 09:20:00", again.getString("goToWorkTime"));

        ok(clock(org, employee, "GO_OFF_WORK_CLOCKING", "2026-12-14 18:10:00"));
        JSONObject earlier = ok(clock(org, employee, "GO_OFF_WORK_CLOCKING", "2026-12-14 17:00:00"));
        // After an 18:10 clock-out, a 17:00 one does not replace it, so the status stays NOR
        // rather than turning EAR.
        assertEquals("2026-12-14 18:10:00", earlier.getString("goOffWorkTime"));
        assertEquals("NOR", earlier.getString("goOffWorkStatus"));
    }

    @Test
    void aClockingKeepsItsOwnStateWhileAnotherIsHandled() throws Exception {
        String org = org();
        String first = employee("E");
        // Each getObject call asks the provider for an instance. The check below fails if the
        // second init for employee F changes what the first instance holds.
        AttendanceInitial initial = attendanceInitial.getObject().init(clockIn(org, first), null, "GO_TO_WORK_CLOCKING");
        attendanceInitial.getObject().init(clockIn(org, employee("F")), null, "GO_TO_WORK_CLOCKING");
        assertEquals(first, initial.getAttendanceClockingEvent().getWorkEmployeeRoleId());
        assertEquals(first, initial.getAttendanceTask().getWorkEmployeeRoleId());
    }

    @Test
    void clockingOutsideEveryShiftTimeIsRefused() {
        String org = org();
        assertFails(AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getCode(),
                AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getMessage(),
                clock(org, employee("E"), "GO_TO_WORK_CLOCKING", "2026-12-14 18:30:00"));
        assertFails(AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getCode(),
                AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getMessage(),
                clock(org, employee("F"), "GO_OFF_WORK_CLOCKING", "2026-12-14 08:30:00"));
    }
}
