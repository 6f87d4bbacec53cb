/*
 * Imports leave and reclocking approvals that have already been decided. Each entry point builds
 * an APPROVAL_REQUEST work event from the DTO, stores its type-specific attributes as a JSON char
 * value set, and passes the event to the event handler. When the handler returns an ApprovalTask,
 * the task's work order is reported at once as END with SUCCESS, carrying the approval result and
 * comment. The two public methods share initWorkEvent, processApproval and the lookup helpers, and
 * differ only in the attributes they write. A ReflectiveOperationException from event handling is
 * logged and swallowed, while any failure in reporting the order is rethrown as unchecked.
 */
package com.ai.bss.work.attendance.service.processor;

import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.dto.BaseApprovalDto;
import com.ai.bss.work.attendance.dto.LeaveApprovalDto;
import com.ai.bss.work.attendance.dto.WorkReclockingApprovalDto;
import com.ai.bss.work.repository.task.WorkOrderRepository;
import com.ai.bss.work.service.EventHandleCommandImpl;
import com.ai.bss.work.service.api.WorkOrderCommand;
import com.ai.bss.work.task.model.approval.ApprovalTask;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

/**
 * @Description: 请假或补卡导入
 */
@Component
public class ApprovalImportProcessor {

	private static final Logger log = LoggerFactory.getLogger(ApprovalImportProcessor.class);

	@Autowired
	private EventHandleCommandImpl eventHandleCommand;

	@Autowired
	private WorkOrderCommand workOrderCommand;

	@Autowired
	private WorkOrderRepository workOrderRepository;

	/**
	 * 请假审批导入
	 *
	 * @param approval
	 */
	public void leaveApprovalImport(LeaveApprovalDto approval) {
		// A fresh event per call, so imports never share event state.
		WorkEvent workEvent = new WorkEvent();
		initWorkEvent(workEvent, approval);
		buildLeaveWorkEventCharValueSet(workEvent, approval);
		// The event handler takes the event wrapped in a CommonRequest.
		CommonRequest<WorkEvent> requestWorkEvent = CommonRequest.builder().data(workEvent).build();
		try {
			CommonResponse response = eventHandleCommand.handleEvent(requestWorkEvent);
			log.info("调用eventHandleCommand.handleEvent返回\n {}", JSON.toJSONString(response));
			// Only ApprovalTask data leads to a work order report; any other response data is
			// logged and nothing more is done.
			if (Objects.nonNull(response.getData()) && response.getData() instanceof ApprovalTask) {
				ApprovalTask approvalTask = (ApprovalTask) response.getData();
				processApproval(approvalTask, approval);
			}
		} catch (ReflectiveOperationException e) {
			// Only reflection errors are caught here; runtime exceptions from the handler reach
			// the caller.
			log.error(e.getMessage(), e);
		}

	}

	/**
	 * 执行审批结果回写
	 *
	 * @param approvalTask
	 * @param approval
	 */
	private void processApproval(ApprovalTask approvalTask, BaseApprovalDto approval) {
		// A failed lookup or report is logged and thrown on, so the importer sees the failure.
		try {
			WorkOrder workOrder = new WorkOrder();
			// Resolves the order through the task id, falling back to an empty string when the
			// task has no order.
			workOrder.setWorkOrderId(findWorkOrderIdByWorkTaskId(approvalTask.getWorkTaskId()));
			// END and SUCCESS are fixed for every import, so the approve or reject decision
			// travels only as approvalResult in the char value set;
			// AttendanceApprovalWorkOrderProcessor writes reclocking times back whenever
			// processResult is SUCCESS.
			workOrder.setStatus("END");
			workOrder.setProcessResult("SUCCESS");
			buildWorkOrderCharValueSet(workOrder, approval);
			CommonRequest<WorkOrder> workOrderRequest = CommonRequest.builder().data(workOrder).build();
			workOrderCommand.reportWorkOrderResult(workOrderRequest);
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
			ReflectionUtils.rethrowRuntimeException(e);
		}

	}

	/**
	 * 构建审批工单回写属性
	 *
	 * @param workOrder
	 * @param approval
	 */
	private void buildWorkOrderCharValueSet(WorkOrder workOrder, BaseApprovalDto approval) {
		// These two keys are the ones AttendanceApprovalWorkOrderProcessor reads back onto the
		// approval task; under fastjson's default settings, null values are left out of the JSON.
		Map<String, String> charValueObject = Maps.newHashMap();
		charValueObject.put("approvalResult", approval.getApprovalResult());
		charValueObject.put("approvalComment", approval.getApprovalComment());
		workOrder.setCharValueSet(JSON.toJSONString(charValueObject));
	}

	/**
	 * 通过任务id查询工单
	 *
	 * @param workTaskId
	 * @return
	 */
	private String findWorkOrderIdByWorkTaskId(String workTaskId) {
		List<Map<String, Object>> list = workOrderRepository.findByWorkTaskId(workTaskId);
		if (CollectionUtils.isNotEmpty(list)) {
			// Uses the workOrderId column of the first row only.
			return list.get(0).get("workOrderId").toString();
		}
		return "";
	}

	/**
	 * 构建审批请假事件属性
	 *
	 * @param workEvent
	 * @param approval
	 */
	private void buildLeaveWorkEventCharValueSet(WorkEvent workEvent, LeaveApprovalDto approval) {
		Map<String, String> charValueObject = Maps.newHashMap();
		charValueObject.put("approvalType", approval.getApprovalType());
		charValueObject.put("approvalSubType", approval.getApprovalSubType());
		charValueObject.put("approvalReason", approval.getApprovalReason());
		charValueObject.put("approvalEmployeeRoleId", approval.getApprovalEmployeeRoleId());
		charValueObject.put("beginTime", approval.getBeginTime());
		charValueObject.put("endTime", approval.getEndTime());
		charValueObject.put("duration", approval.getDuration());
		// With a single argument, isNoneEmpty is true only for a non-null, non-empty string, so
		// the leaveType key is added only when a type is given; the other keys are put even when
		// their values are null.
		if (StringUtils.isNoneEmpty(approval.getLeaveType())) {
			charValueObject.put("leaveType", approval.getLeaveType());
		}
		charValueObject.put("applyTime", approval.getApplyTime());
		workEvent.setCharValueSet(JSON.toJSONString(charValueObject));
	}

	/**
	 * 初始化事件基本信息
	 *
	 * @param workEvent
	 * @param baseDto
	 */
	private void initWorkEvent(WorkEvent workEvent, BaseApprovalDto baseDto) {
		workEvent.setWorkEmployeeRoleId(baseDto.getWorkEmployeeRoleId());
		workEvent.setWorkOrgRoleId(baseDto.getWorkOrgRoleId());
		// Both imports use this one event spec id; only the char value set tells a leave approval
		// from a reclocking approval.
		workEvent.setEventSpecId("APPROVAL_REQUEST");
	}

	/**
	 * 补卡审批导入
	 *
	 * @param approval
	 */
	public void workReclockingApprovalImport(WorkReclockingApprovalDto approval) {
		// Follows the same steps as leaveApprovalImport; only the event attributes differ.
		WorkEvent workEvent = new WorkEvent();
		initWorkEvent(workEvent, approval);
		buildWorkReclockingWorkEventCharValueSet(workEvent, approval);
		CommonRequest<WorkEvent> requestWorkEvent = CommonRequest.builder().data(workEvent).build();
		try {
			CommonResponse response = eventHandleCommand.handleEvent(requestWorkEvent);
			log.info("调用eventHandleCommand.handleEvent返回\n {}", JSON.toJSONString(response));
			if (Objects.nonNull(response.getData()) && response.getData() instanceof ApprovalTask) {
				ApprovalTask approvalTask = (ApprovalTask) response.getData();
				processApproval(approvalTask, approval);
			}
		} catch (ReflectiveOperationException e) {
			log.error(e.getMessage(), e);
		}

	}

	/**
	 * 构建审批补卡事件属性
	 *
	 * @param workEvent
	 * @param approval
	 */
	private void buildWorkReclockingWorkEventCharValueSet(WorkEvent workEvent, WorkReclockingApprovalDto approval) {
		Map<String, String> charValueObject = Maps.newHashMap();
		// AttendanceApprovalWorkOrderProcessor reads a reclockingTime from the approval task's
		// eventCharValueSet and parses it into a date.
		charValueObject.put("reclockingTime", approval.getReclockingTime());
		charValueObject.put("approvalType", approval.getApprovalType());
		charValueObject.put("approvalSubType", approval.getApprovalSubType());
		charValueObject.put("approvalReason", approval.getApprovalReason());
		charValueObject.put("approvalEmployeeRoleId", approval.getApprovalEmployeeRoleId());
		workEvent.setCharValueSet(JSON.toJSONString(charValueObject));
	}

}
