package com.ai.bss.work.service.helper;

import com.ai.abc.util.UUIDUtils;
import com.ai.bss.components.common.util.ComponentReflectionUtils;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpec;

import java.util.Date;

import org.springframework.beans.BeanUtils;

/**
 * Makes new tasks with their first order, and the subclass views of events and task specs.
 */
public class WorkTaskHelper {
    public static final String NEW_STATUS = "INI";

    /**
     * A new task of the given class for the event's organisation and employee, dated date, holding one
     * new order that records the event.
     */
    public static <T extends WorkTask> T newWorkTaskAndOrder(WorkEvent workEvent, WorkTaskSpec workTaskSpec, Date date,
            Class<T> workTaskClass) throws ReflectiveOperationException {
        T workTask = workTaskClass.getDeclaredConstructor().newInstance();
        workTask.setWorkTaskId(UUIDUtils.generate());
        workTask.setWorkTaskSpecId(workTaskSpec == null ? null : workTaskSpec.getWorkTaskSpecId());
        workTask.setWorkOrgRoleId(workEvent.getWorkOrgRoleId());
        workTask.setWorkEmployeeRoleId(workEvent.getWorkEmployeeRoleId());
        workTask.setCreateDate(date);
        workTask.setDataStatus("1");
        workTask.setStatus(NEW_STATUS);
        workTask.setStatusTime(date);
        WorkOrder workOrder = new WorkOrder();
        workOrder.setWorkOrderId(UUIDUtils.generate());
        workOrder.setWorkOrderSpecId(workEvent.getEventSpecId());
        workOrder.setEventId(workEvent.getEventId());
        workOrder.setStatus(NEW_STATUS);
        workOrder.setStatusTime(date);
        workOrder.setCreateDate(date);
        workOrder.setWorkTask(workTask);
        workTask.getWorkOrderList().add(workOrder);
        return workTask;
    }

    public static <T extends WorkEvent> T createExtendEventObject(WorkEvent workEvent, Class<T> eventClass)
            throws ReflectiveOperationException {
        return extend(workEvent, eventClass, workEvent.getCharValueSet());
    }

    /** A null spec gives null. */
    public static <T extends WorkTaskSpec> T createExtendWorkTaskSpecObject(WorkTaskSpec workTaskSpec, Class<T> specClass)
            throws ReflectiveOperationException {
        return workTaskSpec == null ? null : extend(workTaskSpec, specClass, workTaskSpec.getCharValueSet());
    }

    /** A copy of base as the given subclass, with its attributes then set from charValueSet. */
    private static <T> T extend(Object base, Class<T> subclass, String charValueSet) throws ReflectiveOperationException {
        T extended = subclass.getDeclaredConstructor().newInstance();
        BeanUtils.copyProperties(base, extended);
        ComponentReflectionUtils.setAttributesByValueCharSet(extended, charValueSet);
        return extended;
    }
}
