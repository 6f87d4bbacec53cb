package com.ai.bss.work.service.processor;

import com.ai.bss.components.common.util.ComponentReflectionUtils;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * Takes a reported order result onto the order's task; processors of particular orders extend it.
 */
@Service
public class CommonWorkOrderProcessor {

    /**
     * The order's task, with the values of the order's charValueSet and the order's status; an END order
     * ends the task now.
     */
    public WorkTask whenReportWorkOrderResult(WorkOrder workOrder) throws Exception {
        WorkTask workTask = workOrder.getWorkTask();
        ComponentReflectionUtils.setAttributesByValueCharSet(workTask, workOrder.getCharValueSet());
        workTask.setStatus(workOrder.getStatus());
        workTask.setStatusTime(new Date());
        if ("END".equals(workOrder.getStatus())) {
            workTask.setDoneDate(workTask.getStatusTime());
        }
        return workTask;
    }
}
