/*
 * Takes a reported result of a work order and commits it in one transaction. It finds the order's
 * processor through EventHandleCommandImpl.findPolicy, using the order's spec id, which is the
 * spec id of the event that made the order. The order must be updated first, because the processor
 * reads the reported values from it.
 */
package com.ai.bss.work.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.repository.task.WorkOrderRepository;
import com.ai.bss.work.service.api.WorkOrderCommand;
import com.ai.bss.work.service.processor.CommonWorkOrderProcessor;
import com.ai.bss.work.task.model.common.WorkOrder;

import java.util.Date;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WorkOrderCommandImpl implements WorkOrderCommand {

    @Autowired
    WorkOrderRepository workOrderRepository;

    @Autowired
    EventHandleCommandImpl eventHandleCommand;

    @Autowired
    EntityManager entityManager;

    @Autowired
    ApplicationContext applicationContext;

    /**
     * Records the reported status, process result and values on the stored order, lets the work order
     * processor of the order's policy update its task, and saves both; a failure saves nothing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResponse<WorkOrder> reportWorkOrderResult(CommonRequest<WorkOrder> workOrderRequest) throws Exception {
        WorkOrder report = workOrderRequest.getData();
        // Only the report's id is used for the lookup; an unknown id fails with WorkOrderNotFound
        // before anything is changed.
        WorkOrder workOrder = workOrderRepository.findById(report.getWorkOrderId()).orElseThrow(
                () -> new ComponentBusinessException(CommonResponse.fail("WorkOrderNotFound", "Work order not found")));
        workOrder.setStatus(report.getStatus());
        // The status time is the server's time of the report, not a time the caller sends.
        workOrder.setStatusTime(new Date());
        workOrder.setProcessResult(report.getProcessResult());
        // Replaces the order's values as a whole, so a report without charValueSet leaves the
        // order's values null.
        workOrder.setCharValueSet(report.getCharValueSet());
        String processorName = eventHandleCommand.findPolicy(workOrder.getWorkOrderSpecId()).getWorkOrderProcessor();
        // The policy must name a bean of CommonWorkOrderProcessor type, or getBean throws.
        CommonWorkOrderProcessor processor = applicationContext.getBean(processorName, CommonWorkOrderProcessor.class);
        // This runs after the order holds the reported status and values, because
        // CommonWorkOrderProcessor copies them onto the task; calling it earlier would copy the
        // old ones.
        entityManager.merge(processor.whenReportWorkOrderResult(workOrder));
        // The order is saved after the task is merged, inside the same transaction, so a failure
        // in either rolls back both.
        return CommonResponse.ok(workOrderRepository.save(workOrder));
    }
}
