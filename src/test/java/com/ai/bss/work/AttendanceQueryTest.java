/*
 * Exercises the attendance read side. It covers loading stored tasks, exceptions and an
 * organisation's rule, and building per-day status rows for employees. It checks the pure status
 * rules in AttendanceQueryImpl directly and pages employee attendance through the HTTP API.
 * Unknown ids return null data, and a missing employee list is refused with ParameterInValid.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bss.work.attendance.model.AttendanceException;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.WorkDay;
import com.ai.bss.work.attendance.service.AttendanceQueryImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AttendanceQueryTest extends ApiTestSupport {

    @Autowired
    AttendanceQueryImpl attendanceQuery;

    @Test
    void storedAttendanceTaskAndExceptionAreLoaded() {
        String employee = employee("E");
        // The row is inserted directly with a task id formed from "A" and the run value, so
        // loading it does not depend on the clocking path.
        jdbc.update("INSERT INTO wm_attendance_task (work_task_id, work_employee_role_id, work_day, go_to_work_status, late_minutes) "
                + "VALUES (?, ?, '2026-12-14', 'LAT', 5)", "A" + run, employee);
        jdbc.update("INSERT INTO wm_attendance_exception (work_employee_role_id, attendance_exception_type, leave_type, begin_time, end_time) "
                + "VALUES (?, 'LEA', 'SICK', '2026-12-15 09:00:00', '2026-12-15 18:00:00')", employee);
        // The exception id is generated by the database, so the newest id for this employee is
        // read back to load it.
        long exceptionId = jdbc.queryForObject("SELECT MAX(attendance_exception_id) FROM wm_attendance_exception WHERE work_employee_role_id = ?",
                Long.class, employee);

        JSONObject task = ok("AttendanceQuery/loadAttendanceTaskById", "A" + run);
        assertEquals("LAT", task.getString("goToWorkStatus"));
        assertEquals(5, task.getIntValue("lateMinutes"));
        assertEquals("SICK", ok("AttendanceQuery/loadAttendanceExceptionById", exceptionId).getString("leaveType"));
        // An unknown task id is not an error: the call succeeds with null data.
        assertNull(ok("AttendanceQuery/loadAttendanceTaskById", "none" + run));
    }

    @Test
    void attendanceRuleIsTheClockingPlanWithItsSpecAndShift() {
        String org = org();
        JSONObject rule = ok("AttendanceQuery/loadAttendanceRuleByWorkOrgId", org);
        // The rule is the organisation's CLOCKING plan together with its ATTENDANCE task spec and
        // the shift that plan points to.
        assertEquals("CLOCKING", rule.getJSONObject("workTaskSpecPlan").getString("workSpecTypeId"));
        assertEquals("ATTENDANCE", rule.getJSONObject("attendanceTaskSpec").getString("workTaskSpecId"));
        JSONObject shiftTime = rule.getJSONObject("workShift").getJSONArray("workShiftTimeList").getJSONObject(0);
        // The 09:00–18:00 shift time is the reference the late and early minutes in the clocking
        // tests are measured against.
        assertEquals("09:00", shiftTime.getString("beginTime"));
        assertEquals("18:00", shiftTime.getString("endTime"));
        assertNull(ok("AttendanceQuery/loadAttendanceRuleByWorkOrgId", "none" + run));
    }

    @Test
    void statusListHasARowPerEmployeePerWorkDay() {
        String org = org();
        String clocked = employee("E");
        String onLeave = employee("F");
        // INSERT IGNORE lets the calendar rows be shared across runs without duplicate-key
        // failures.
        jdbc.update("INSERT IGNORE INTO wm_work_day (work_day, work_day_type) VALUES ('2031-03-03', 'WOR'), ('2031-03-04', 'WOR'), ('2031-03-08', 'HOL')");
        // Clocking in at 09:05 against the 09:00 shift start makes the 03-03 row LAT with 5 late
        // minutes, as expected below.
        clock(org, clocked, "GO_TO_WORK_CLOCKING", "2031-03-03 09:05:00");
        jdbc.update("INSERT INTO wm_attendance_exception (work_employee_role_id, attendance_exception_type, leave_type, begin_time, end_time) "
                + "VALUES (?, 'LEA', 'SICK', '2031-03-04 09:00:00', '2031-03-04 18:00:00')", onLeave);

        JSONArray rows = call("AttendanceQuery/queryAttendanceStatusList",
                map("employeeRoleIdList", List.of(clocked, onLeave), "beginDay", "2031-03-03", "endDay", "2031-03-09"))
                .getJSONArray("data");
        // Six rows come back, three calendar days for each of the two employees in list order.
        // 03-03 is LAT/NOT/5 for the one who clocked in and NOT/NOT for the other. 03-04 shows the
        // sick leave only for the employee who has it. 03-08 is HOL for both.
        assertEquals(List.of("LAT/NOT/5/0", "NOT/NOT/0/0", "HOL/HOL/0/0", "NOT/NOT/0/0", "SICK/SICK/0/0", "HOL/HOL/0/0"),
                rows.stream().map(o -> (JSONObject) o).map(r -> r.getString("goToWorkStatus") + "/" + r.getString("goOffWorkStatus")
                        + "/" + r.get("lateMinutes") + "/" + r.get("earlyExitMinutes")).collect(Collectors.toList()));
        assertFails(AttendanceResponseCode.ParameterInValid.getCode(), AttendanceResponseCode.ParameterInValid.getMessage(),
                call("AttendanceQuery/queryAttendanceStatusList", map("beginDay", "2031-03-03", "endDay", "2031-03-09")));
    }

    @Test
    void workStatusRules() {
        WorkDay workingDay = new WorkDay();
        workingDay.setWorkDayType(WorkDay.WORK_DAY_TYPE);
        WorkDay holiday = new WorkDay();
        holiday.setWorkDayType("HOL");
        AttendanceException leave = new AttendanceException();
        leave.setLeaveType("SICK");
        // Expected outcomes of calculateWorkStatus(recorded status, day, leave). With nothing
        // recorded, the day type gives NOT or HOL. A leave turns a LAT into SICK and also
        // overrides a holiday. A recorded NOR is kept even against a holiday with leave. A
        // recorded EAR on a holiday becomes HOL.
        assertEquals("NOT", attendanceQuery.calculateWorkStatus(null, workingDay, null));
        assertEquals("HOL", attendanceQuery.calculateWorkStatus(null, holiday, null));
        assertEquals("SICK", attendanceQuery.calculateWorkStatus(null, holiday, leave));
        assertEquals("NOR", attendanceQuery.calculateWorkStatus("NOR", holiday, leave));
        assertEquals("SICK", attendanceQuery.calculateWorkStatus("LAT", workingDay, leave));
        assertEquals("HOL", attendanceQuery.calculateWorkStatus("EAR", holiday, null));
        assertEquals("LAT", attendanceQuery.calculateWorkStatus("LAT", workingDay, null));
        AttendanceTask early = new AttendanceTask();
        early.setGoOffWorkStatus("EAR");
        // With no leave on a working day, the early status stored on the task passes through
        // unchanged.
        assertEquals("EAR", attendanceQuery.calculateGoOffWorkStatus(early, workingDay, null));
    }

    @Test
    void employeeAttendanceStatusIsPagedByOrganisationEmployeeAndDays() {
        String org = org();
        String employee = employee("E");
        clock(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-14 08:55:00");
        clock(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-15 09:10:00");
        clock(org, employee("F"), "GO_TO_WORK_CLOCKING", "2026-12-15 09:00:00");

        JSONObject page = call("AttendanceQuery/queryEmployeeAttendanceStatus", map("workOrgRoleId", org))
                .getJSONObject("data");
        // Three clockings across two employees give three rows for the organisation when no
        // employee or day filter is set.
        assertEquals(3, page.getIntValue("total"));
        // Posted straight through the REST template so pageNumber and pageSize can sit beside data
        // in the request body.
        JSONObject firstOfOne = JSON.parseObject(rest.postForObject("/AttendanceQuery/queryEmployeeAttendanceStatus", JSON.toJSONString(
                map("data", map("workOrgRoleId", org, "workEmployeeRoleId", employee, "beginDay", "2026-12-15", "endDay", "2026-12-15"),
                        "pageNumber", 1, "pageSize", 1)), String.class)).getJSONObject("data");
        assertEquals(1, firstOfOne.getIntValue("total"));
        JSONObject row = firstOfOne.getJSONArray("data").getJSONObject(0);
        assertEquals("2026-12-15", row.getString("workDay"));
        assertEquals("LAT", row.getString("goToWorkStatus"));
        // The 09:10 clock-in on 12-15 is 10 minutes after the 09:00 shift start.
        assertEquals(10, row.getIntValue("lateMinutes"));
    }
}
