package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

class AttendanceQueryTest extends ApiTestSupport {

    @Test
    void storedAttendanceTaskAndExceptionAreLoaded() {
        String employee = employee("E");
        jdbc.update("INSERT INTO wm_attendance_task (work_task_id, work_employee_role_id, work_day, go_to_work_status, late_minutes) "
                + "VALUES (?, ?, '2026-12-14', 'LAT', 5)", "A" + run, employee);
        jdbc.update("INSERT INTO wm_attendance_exception (work_employee_role_id, attendance_exception_type, leave_type, begin_time, end_time) "
                + "VALUES (?, 'LEA', 'SICK', '2026-12-15 09:00:00', '2026-12-15 18:00:00')", employee);
        long exceptionId = jdbc.queryForObject("SELECT MAX(attendance_exception_id) FROM wm_attendance_exception WHERE work_employee_role_id = ?",
                Long.class, employee);

        JSONObject task = ok("AttendanceQuery/loadAttendanceTaskById", "A" + run);
        assertEquals("LAT", task.getString("goToWorkStatus"));
        assertEquals(5, task.getIntValue("lateMinutes"));
        assertEquals("SICK", ok("AttendanceQuery/loadAttendanceExceptionById", exceptionId).getString("leaveType"));
        assertNull(ok("AttendanceQuery/loadAttendanceTaskById", "none" + run));
    }
}
