/*
 * Fills in a missing event id and creation time before dispatch and wraps the processor's
 * ParseException as unchecked. findPolicy is public so that WorkOrderCommandImpl can resolve order
 * processors through the same policy table, keyed by event spec id.
 */
package com.ai.bss.work.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.abc.util.UUIDUtils;
import com.ai.bss.work.service.api.EventHandleCommand;
import com.ai.bss.work.service.processor.approval.ApprovalRequestEventProcessor;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;

import java.text.ParseException;
import java.util.Date;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * Hands each event to the processor bean that the policy of its event spec names; the processor saves
 * what it makes, and its response is the answer.
 */
@Service
public class EventHandleCommandImpl implements EventHandleCommand {

    /**
     * Used only by findPolicy, to read the policy by its primary key.
     */
    @Autowired
    EntityManager entityManager;

    @Autowired
    ApplicationContext applicationContext;

    @Override
    public CommonResponse<WorkTask> handleEvent(CommonRequest<WorkEvent> workEventRequest)
            throws ReflectiveOperationException {
        WorkEvent workEvent = workEventRequest.getData();
        if (workEvent.getEventId() == null) {
            // An event without an id gets a generated one, so the processor can store it and
            // record it on the orders it makes.
            workEvent.setEventId(UUIDUtils.generate());
        }
        if (workEvent.getCreateDate() == null) {
            // The processors date the new task and its order with this time, so it must be set
            // before dispatch.
            workEvent.setCreateDate(new Date());
        }
        WorkTaskSpecPolicy policy = findPolicy(workEvent.getEventSpecId());
        // The policy names the bean, which must be an ApprovalRequestEventProcessor or a subclass
        // of it; a bean of another type makes getBean throw.
        ApprovalRequestEventProcessor processor = applicationContext.getBean(policy.getEventProcessor(),
                ApprovalRequestEventProcessor.class);
        try {
            return processor.handleWorkEvent(CommonResponse.ok(null), workEvent, policy);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The policy of the event spec; an event spec that has none fails with EventSpecPolicyNotFound. */
    public WorkTaskSpecPolicy findPolicy(String eventSpecId) {
        // A null spec id skips the lookup and takes the not-found path, because find with a null
        // key would throw IllegalArgumentException.
        WorkTaskSpecPolicy policy = eventSpecId == null ? null : entityManager.find(WorkTaskSpecPolicy.class, eventSpecId);
        if (policy == null) {
            throw new ComponentBusinessException(
                    CommonResponse.fail("EventSpecPolicyNotFound", "No policy handles event spec " + eventSpecId));
        }
        return policy;
    }
}
