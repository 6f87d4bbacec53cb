/*
 * Declares the single entry point for work events: one event goes in, and the task its processor
 * made comes out, with reflective failures passed on to the caller.
 */
package com.ai.bss.work.service.api;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;

public interface EventHandleCommand {
    CommonResponse<WorkTask> handleEvent(CommonRequest<WorkEvent> workEventRequest) throws ReflectiveOperationException;
}
