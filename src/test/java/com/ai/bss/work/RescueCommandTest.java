/*
 * Checks the rescue task commands against rows inserted directly into wm_work_task_rescue.
 * Assigning a rescuer moves a tag from the replaced rescuer to the new one. Closing or raising a
 * false alarm ends the task and removes the tags from the rescuer and the target. Deleting marks
 * the row's data_status rather than removing it. Tag changes are verified as calls on the mocked
 * entity position command.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.ai.bss.position.service.api.inparam.ChangeEntityTagParams;
import com.ai.bss.work.rescue.model.AlarmResponseCode;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RescueCommandTest extends ApiTestSupport {

    private String rescueTask(String target) {
        // The task id is "R" followed by the target id, so each fresh target gives a fresh task.
        // It starts as INI with data_status 1.
        String id = "R" + target;
        jdbc.update("INSERT INTO wm_work_task_rescue (work_task_id, status, data_status, target_employee_role_id) VALUES (?, 'INI', '1', ?)", id, target);
        return id;
    }

    private Map<String, Object> stored(String id) {
        return row("SELECT * FROM wm_work_task_rescue WHERE work_task_id = ?", id);
    }

    private void verifyTagsDeleted(int times, String employee, List<String> tags) {
        // Counts deletion calls whose request data equals a ChangeEntityTagParams built from the
        // same type, employee, empty third value and tag list.
        verify(entityPositionCommand, times(times)).deleteTagFromEntityPosition(argThat(request -> request.getData()
                .equals(new ChangeEntityTagParams("WOR", employee, "", tags))));
    }

    @Test
    void assignedRescueIsClosedWithItsTagsRemoved() {
        String target = employee("T");
        String rescuer = employee("H");
        String replaced = employee("R");
        String task = rescueTask(target);
        ok("RescueCommand/assignRescueEmployee", map("workTaskId", task, "rescueWorkEmployeeRoleId", replaced));
        // The second assignment replaces the first rescuer, so the 060 tag is added to the new
        // rescuer and deleted once from the replaced one.
        ok("RescueCommand/assignRescueEmployee", map("workTaskId", task, "rescueWorkEmployeeRoleId", rescuer,
                "assignWorkEmployeeRoleId", "boss", "assignTime", "2026-12-14 10:05:00"));
        assertEquals(rescuer, stored(task).get("rescue_work_employee_role_id"));
        verify(entityPositionCommand).addTagToEntityPosition(argThat(request -> request.getData()
                .equals(new ChangeEntityTagParams("WOR", rescuer, "", List.of("060")))));
        verifyTagsDeleted(1, replaced, List.of("060"));

        ok("RescueCommand/closeTask", map("workTaskId", task, "closeTime", "2026-12-14 10:30:00"));
        Map<String, Object> closed = stored(task);
        assertEquals("END", closed.get("status"));
        assertEquals("0", closed.get("is_false_alarm"));
        assertEquals(Timestamp.valueOf("2026-12-14 10:30:00"), closed.get("close_time"));
        // The close time is written both as close_time and as status_time.
        assertEquals(Timestamp.valueOf("2026-12-14 10:30:00"), closed.get("status_time"));
        verifyTagsDeleted(1, rescuer, List.of("060"));
        // Closing removes the rescuer's tag and the three target tags, in the order listed.
        verifyTagsDeleted(1, target, List.of("050", "040", "035"));
    }

    @Test
    void falseAlarmEndsAndDeletedRescueIsHidden() {
        String target = employee("T");
        String task = rescueTask(target);
        ok("RescueCommand/falseAlarm", map("workTaskId", task, "closeTime", "2026-12-14 10:30:00"));
        assertEquals("1", stored(task).get("is_false_alarm"));
        assertEquals("END", stored(task).get("status"));
        ok("RescueCommand/deleteTask", map("workTaskId", task));
        // Deletion only clears data_status to 0, so the row is still readable here.
        assertEquals("0", stored(task).get("data_status"));
        // The target's tags are deleted twice over the false alarm and the delete that follow it.
        verifyTagsDeleted(2, target, List.of("050", "040", "035"));
    }

    @Test
    void unknownRescueTaskIsNotFound() {
        assertFails(AlarmResponseCode.TaskNotFound.getCode(), AlarmResponseCode.TaskNotFound.getMessage(),
                call("RescueCommand/closeTask", map("workTaskId", "none" + run)));
    }
}
