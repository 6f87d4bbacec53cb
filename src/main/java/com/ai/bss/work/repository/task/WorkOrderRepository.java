/*
 * Work orders by string id, plus a native lookup that returns a task's order ids, oldest first, as
 * maps under the key workOrderId.
 */
package com.ai.bss.work.repository.task;

import com.ai.bss.work.task.model.common.WorkOrder;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface WorkOrderRepository extends JpaRepository<WorkOrder, String> {
    @Query(value = "SELECT WORK_ORDER_ID AS workOrderId FROM wm_work_order WHERE WORK_TASK_ID = ?1 ORDER BY CREATE_DATE",
            nativeQuery = true)
    List<Map<String, Object>> findByWorkTaskId(String workTaskId);
}
