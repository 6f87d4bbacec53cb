/*
 * Checks approval imports against the database. The import commands must end each approval and its
 * work order and rewrite the attendance task the approval points at. The results must then show
 * through the approval DAO's filters and the per-employee query. A failed result report must leave
 * the approval unchanged. Rows are read back with SQL through the helpers below, keyed by the
 * employee id and the request type.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.attendance.dao.ApprovalTaskDao;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ApprovalImportTest extends ApiTestSupport {

    @Autowired
    ApprovalTaskDao approvalTaskDao;

    /**
     * Builds one agreed ATTENDANCE approval. The extra key/value pairs are merged in last with
     * putAll, so a key repeated in more, such as a test-specific reclockingTime, replaces the
     * default.
     */
    private Map<String, Object> approval(String org, String employee, String manager, String type, Object... more) {
        Map<String, Object> approval = map("workEmployeeRoleId", employee, "workOrgRoleId", org, "approvalType", type,
                "approvalSubType", "ATTENDANCE", "approvalReason", "forgot", "approvalEmployeeRoleId", manager,
                "approvalResult", "AGREE", "approvalComment", "ok");
        approval.putAll(map(more));
        return approval;
    }

    /**
     * Expects at most one approval per employee and request type, which holds because each test
     * imports a single approval of each type for a fresh employee.
     */
    private Map<String, Object> approvalOf(String employee, String type) {
        return row("SELECT * FROM wm_approval_task WHERE request_employee_role_id = ? AND request_type = ?", employee, type);
    }

    private Map<String, Object> orderOf(Map<String, Object> task) {
        return row("SELECT * FROM wm_work_order WHERE work_task_id = ?", task.get("work_task_id"));
    }

    /**
     * Follows relate_work_task_id, the link the import writes from the approval to the attendance
     * task it rewrote or created.
     */
    private Map<String, Object> relatedAttendance(Map<String, Object> approval) {
        return row("SELECT * FROM wm_attendance_task WHERE work_task_id = ?", approval.get("relate_work_task_id"));
    }

    /**
     * The offset is multiplied as a long, so large offsets cannot overflow int arithmetic before
     * being added to the current millis.
     */
    private String now(int secondsLater) {
        return DateTimeUtils.getDateTimeString(new Date(System.currentTimeMillis() + secondsLater * 1000L));
    }

    @Test
    void reclockingApprovalsEndAndRewriteTheirAttendanceTasks() {
        String org = org();
        String employee = employee("E");
        String manager = employee("M");
        // A 09:30 clock-in gives a late starting state that the reclocking approval must
        // overwrite.
        clock(org, employee, "GO_TO_WORK_CLOCKING", "2026-12-15 09:30:00");
        // start and end lie one second either side of the import, so the approval's timestamps
        // fall inside the window used by the time filters at the end.
        String start = now(-1);
        ok("ApprovalImportCommand/workReclockingApprovalImport", List.of(
                approval(org, employee, manager, "RECLO_TO", "reclockingTime", "2026-12-15 08:50:00"),
                approval(org, employee, manager, "RECLO_OFF", "reclockingTime", "2026-12-16 18:05:00")));
        String end = now(1);

        Map<String, Object> in = approvalOf(employee, "RECLO_TO");
        assertEquals(List.of("ATTENDANCE", "forgot", manager, "AGREE", "ok", "END"), List.of(in.get("approval_sub_type"),
                in.get("request_reason"), in.get("work_employee_role_id"), in.get("approval_result"), in.get("approval_comment"), in.get("status")));
        assertNotNull(in.get("done_date"));
        assertEquals(List.of("END", "SUCCESS"), List.of(orderOf(in).get("status"), orderOf(in).get("process_result")));
        Map<String, Object> clockIn = relatedAttendance(in);
        // Reclocking to 08:50 moves the clock-in before the shift start, so the status is
        // recomputed to NOR with 0 late minutes rather than kept from the 09:30 clocking.
        assertEquals(List.of("NOR", 0L), List.of(clockIn.get("go_to_work_status"), clockIn.get("late_minutes")));
        assertEquals(Timestamp.valueOf("2026-12-15 08:50:00"), clockIn.get("go_to_work_time"));

        Map<String, Object> clockOut = relatedAttendance(approvalOf(employee, "RECLO_OFF"));
        assertEquals(Timestamp.valueOf("2026-12-16 18:05:00"), clockOut.get("go_off_work_time"));
        assertEquals("NOR", clockOut.get("go_off_work_status"));
        // No one clocked in on 12-16, so the RECLO_OFF approval fills only the clock-out side of
        // that day's task.
        assertNull(clockOut.get("go_to_work_time"));

        String orderId = (String) orderOf(in).get("work_order_id");
        PageBean<Map<String, Object>> listed = approvalTaskDao.queryApprovalTaskByConditions(Map.of("workOrderId",
                orderId, "status", "END", "requestType", "RECLO_TO", "appovalSubType", "ATTENDANCE"), 1, 10);
        assertEquals(1, listed.getTotal());
        // The listed row joins the applicant's and the approver's names, which the helpers build
        // from the letter passed to employee() and the run value.
        assertEquals(List.of("E " + run, "M " + run), List.of(listed.getData().get(0).get("applicantName"), listed.getData().get(0).get("approvalName")));
        // The work order belongs to the RECLO_TO approval, so filtering it by RECLO_OFF must find
        // nothing. This shows requestType is really applied.
        assertEquals(0, approvalTaskDao.queryApprovalTaskByConditions(Map.of("workOrderId",
                orderId, "requestType", "RECLO_OFF"), 1, 10).getTotal());
        assertEquals(1, approvalTaskDao.queryApprovalTaskByConditions(Map.of("workOrderId", orderId, "startTime", start, "endTime", end), 1, 1).getTotal());
        // A startTime of end, one second after the import, excludes the approval, so startTime
        // acts as a lower bound.
        assertEquals(0, approvalTaskDao.queryApprovalTaskByConditions(Map.of("workOrderId", orderId, "startTime", end), 1, 1).getTotal());

        // Both imported approvals for this employee are END inside the window, so the per-employee
        // query returns 2.
        assertEquals(2, call("AttendanceQuery/queryApprovalWorkTaskInfoByEmployee",
                map("employeeRoleId", employee, "beginTime", start, "endTime", end, "status", "END")).getJSONArray("data").size());
    }

    @Test
    void leaveApprovalEndsWithoutClocking() {
        String org = org();
        String employee = employee("E");
        ok("ApprovalImportCommand/leaveApprovalImport", List.of(approval(org, employee, employee("M"), "LEAVE", "beginTime",
                "2026-12-17 09:00:00", "endTime", "2026-12-17 18:00:00", "duration", "8", "leaveType", "SICK", "applyTime", "2026-12-16 10:00:00")));
        Map<String, Object> leave = approvalOf(employee, "LEAVE");
        // A leave approval is agreed and ended straight away, with its work order also ended.
        assertEquals(List.of("AGREE", "END", "END"), List.of(leave.get("approval_result"), leave.get("status"), orderOf(leave).get("status")));
        Map<String, Object> attendance = relatedAttendance(leave);
        // The related attendance task carries no clock times, so a leave does not count as
        // clocking in or out.
        assertNull(attendance.get("go_to_work_time"));
        assertNull(attendance.get("go_off_work_time"));

        int approvals = jdbc.queryForObject("SELECT COUNT(*) FROM wm_approval_task", Integer.class);
        // An empty list is accepted and must add no approval rows. The table count before and
        // after is compared rather than looking for a specific row.
        ok("ApprovalImportCommand/leaveApprovalImport", List.of());
        assertEquals(approvals, jdbc.queryForObject("SELECT COUNT(*) FROM wm_approval_task", Integer.class));
    }

    @Test
    void reportOnAnApprovalWhoseAttendanceTaskIsGoneFailsAndChangesNothing() {
        String org = org();
        String employee = employee("E");
        ok("ApprovalImportCommand/workReclockingApprovalImport",
                List.of(approval(org, employee, employee("M"), "RECLO_TO", "reclockingTime", "2026-12-15 08:50:00")));
        Map<String, Object> approval = approvalOf(employee, "RECLO_TO");
        // Removing the linked attendance task sets up the failure case for the report below.
        jdbc.update("DELETE FROM wm_attendance_task WHERE work_task_id = ?", approval.get("relate_work_task_id"));
        assertFails(AttendanceResponseCode.RelateAttendanceTaskNotFound.getCode(), AttendanceResponseCode.RelateAttendanceTaskNotFound.getMessage(),
                call("WorkOrderCommand/reportWorkOrderResult", map("workOrderId", orderOf(approval).get("work_order_id"), "status", "END",
                        "processResult", "SUCCESS", "charValueSet", "{\"approvalResult\":\"REJECT\",\"approvalComment\":\"late\"}")));
        // The REJECT in the failed report is not written, so the stored result stays AGREE from
        // the import.
        assertEquals("AGREE", approvalOf(employee, "RECLO_TO").get("approval_result"));
    }
}
