/*
 * Declares the commands on a rescue task: assigning a rescue employee, marking a false alarm,
 * deleting and closing. Each command takes a WorkTaskRescue wrapped in the common request and
 * returns it in the common response.
 */
package com.ai.bss.work.rescue.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.rescue.model.WorkTaskRescue;

public interface RescueCommand {
    CommonResponse<WorkTaskRescue> assignRescueEmployee(CommonRequest<WorkTaskRescue> workTaskRescueRequest);

    CommonResponse<WorkTaskRescue> falseAlarm(CommonRequest<WorkTaskRescue> workTaskRescueRequest);

    CommonResponse<WorkTaskRescue> deleteTask(CommonRequest<WorkTaskRescue> workTaskRescueRequest);

    CommonResponse<WorkTaskRescue> closeTask(CommonRequest<WorkTaskRescue> workTaskRescueRequest);
}
