/*
 * Writes the raw event to wm_approval_request_event with plain JDBC, then builds an ApprovalTask
 * and its first order through WorkTaskHelper. The helper uses the organisation's spec of the
 * policy's spec type. The request fields are then filled from the event's JSON values and the task
 * is saved. EventHandleCommandImpl calls handleWorkEvent and returns its response as the answer.
 */
package com.ai.bss.work.service.processor.approval;

import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.repository.approval.ApprovalTaskRepository;
import com.ai.bss.work.service.ability.WorkTaskAbility;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkTask;
import com.ai.bss.work.task.model.common.WorkTaskSpecPolicy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Handles an approval request event: stores the event and makes the approval task with its order.
 * It is also the base through which every event processor is called.
 */
@Service
public class ApprovalRequestEventProcessor {

    /**
     * These are protected so that subclass processors can reuse the spec lookup and the approval
     * task store.
     */
    @Autowired
    protected WorkTaskAbility workTaskAbility;

    @Autowired
    protected ApprovalTaskRepository approvalTaskRepository;

    @Autowired
    JdbcTemplate jdbcTemplate;

    public CommonResponse<WorkTask> handleWorkEvent(CommonResponse response, WorkEvent requestWorkEvent,
            WorkTaskSpecPolicy workTaskSpecPolicy) throws ParseException, ReflectiveOperationException {
        // The event row is written outside JPA before the task is built; the new order records the
        // same event id.
        jdbcTemplate.update("INSERT INTO wm_approval_request_event (EVENT_ID, EVENT_SPEC_ID, WORK_ORG_ROLE_ID, "
                + "WORK_EMPLOYEE_ROLE_ID, CHAR_VALUE_SET, CREATE_DATE) VALUES (?, ?, ?, ?, ?, ?)",
                requestWorkEvent.getEventId(), requestWorkEvent.getEventSpecId(), requestWorkEvent.getWorkOrgRoleId(),
                requestWorkEvent.getWorkEmployeeRoleId(), requestWorkEvent.getCharValueSet(),
                requestWorkEvent.getCreateDate());
        // If the organisation has no plan of this type, the spec is null, and the task is still
        // made, with a null spec id.
        ApprovalTask approvalTask = WorkTaskHelper.newWorkTaskAndOrder(requestWorkEvent,
                workTaskAbility.findWorkTaskSpecByOrgIdAndSpecType(requestWorkEvent.getWorkOrgRoleId(),
                        workTaskSpecPolicy.getWorkSpecTypeId()),
                requestWorkEvent.getCreateDate(), ApprovalTask.class);
        JSONObject values = JSON.parseObject(requestWorkEvent.getCharValueSet());
        approvalTask.setRequestType(values.getString("approvalType"));
        approvalTask.setApprovalSubType(values.getString("approvalSubType"));
        approvalTask.setRequestReason(values.getString("approvalReason"));
        // The approver named in the values replaces the employee the helper copied from the event,
        // and the event's employee becomes the requester. For example, an event from E1 with
        // approvalEmployeeRoleId E2 gives requester E1 and workEmployeeRoleId E2.
        approvalTask.setWorkEmployeeRoleId(values.getString("approvalEmployeeRoleId"));
        approvalTask.setRequestEmployeeRoleId(requestWorkEvent.getWorkEmployeeRoleId());
        JSONObject charValueSet = new JSONObject();
        // The task keeps the event's values nested under eventCharValueSet, as in
        // {"eventCharValueSet":{"approvalType":...}}, not as top-level keys of its own.
        charValueSet.put("eventCharValueSet", values);
        approvalTask.setCharValueSet(charValueSet.toJSONString());
        // Saving the task also saves its new order, through the cascade on WorkTask.workOrderList.
        return CommonResponse.ok(approvalTaskRepository.save(approvalTask));
    }
}
