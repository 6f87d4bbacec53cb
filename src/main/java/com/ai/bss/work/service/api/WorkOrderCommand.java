/*
 * Declares the entry for reporting a work order's result; the response holds the saved order.
 */
package com.ai.bss.work.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.task.model.common.WorkOrder;

public interface WorkOrderCommand {
    CommonResponse<WorkOrder> reportWorkOrderResult(CommonRequest<WorkOrder> workOrderRequest) throws Exception;
}
