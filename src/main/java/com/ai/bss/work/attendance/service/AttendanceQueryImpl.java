/*
 * Answers attendance read requests: paged status lists, approval tasks per employee, loading of
 * rules, tasks and exceptions by id, and a grid of one status per employee per working-calendar
 * day. For the grid, queryAttendanceStatusList loads attendance tasks and attendance exceptions
 * for the range. It indexes both under generateAttendanceStatusKey, then crosses every requested
 * employee with every WorkDay row. For each pair, calculateGoToWorkStatus and
 * calculateGoOffWorkStatus merge the recorded status with leave and holiday information through
 * calculateWorkStatus.
 */
package com.ai.bss.work.attendance.service;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonRequest;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.DateTimeUtils;
import com.ai.bss.work.attendance.dto.AttendanceDao;
import com.ai.bss.work.attendance.model.AttendanceException;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.model.WorkDay;
import com.ai.bss.work.attendance.repository.AttendanceExceptionRepository;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.repository.AttendanceTaskSpecRepository;
import com.ai.bss.work.attendance.repository.WorkDayRepository;
import com.ai.bss.work.attendance.repository.query.AttendanceQueryRepository;
import com.ai.bss.work.attendance.service.api.AttendanceQuery;
import com.ai.bss.work.attendance.service.api.inparam.AttendanceRuleParams;
import com.ai.bss.work.repository.task.WorkShiftRepository;
import com.ai.bss.work.repository.task.WorkTaskSpecPlanRepository;
import com.ai.bss.work.task.model.common.WorkShift;
import com.ai.bss.work.task.model.common.WorkTaskSpecPlan;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttendanceQueryImpl implements AttendanceQuery {
	@Autowired
	AttendanceQueryRepository attendanceQueryRepository;

	@Autowired
	AttendanceDao attendanceDao;
	
	@Autowired
	AttendanceTaskSpecRepository attendanceTaskSpecRepository;
	
	@Autowired
	WorkTaskSpecPlanRepository workTaskSpecPlanRepository;
	
	@Autowired
	WorkShiftRepository workShiftRepository;
	
	@Autowired
	AttendanceTaskRepository attendanceTaskRepository;
	
	@Autowired
	AttendanceExceptionRepository attendanceExceptionRepository;

	@Autowired
	WorkDayRepository workDayRepository;
	@Override
	public CommonResponse<PageBean<Map<String, Object>>> queryEmployeeAttendanceStatus(CommonRequest<HashMap<String, Object>> conditionMapRequest) {
		Map<String, Object> conditionMap = conditionMapRequest.getData();
		PageBean<Map<String, Object>> queryResult = attendanceDao.queryAttendanceStatusByConditions(
				conditionMap, conditionMapRequest.getPageNumber(), conditionMapRequest.getPageSize());
		return CommonResponse.ok(queryResult);
	}

	/**
	 * String.valueOf turns a missing map entry into the text "null" rather than a null argument,
	 * so absent filters reach the repository as that string.
	 */
	@Override
	public CommonResponse queryApprovalWorkTaskInfoByEmployee(CommonRequest<HashMap<String, Object>> conditionMapRequest) {
		HashMap<String, Object> conditionMap = conditionMapRequest.getData();
		List result = attendanceQueryRepository.queryApprovalWorkTaskInfoByEmployee(
				String.valueOf(conditionMap.get("employeeRoleId")),
				String.valueOf(conditionMap.get("beginTime")),
				String.valueOf(conditionMap.get("endTime")),
				String.valueOf(conditionMap.get("status")));
		return CommonResponse.ok(result);
	}

	/**
	 * Only the first CLOCKING plan returned for the organisation is used. If there is no plan, or
	 * the plan's task spec id finds no AttendanceTaskSpec, the response succeeds with null data.
	 * The shift is optional and stays null when the plan has no shift id or the id matches
	 * nothing.
	 */
	public CommonResponse<AttendanceRuleParams> loadAttendanceRuleByWorkOrgId(CommonRequest<String> workOrgIdRequest) {
		List<WorkTaskSpecPlan> workTaskSpecPlanList = workTaskSpecPlanRepository.findByWorkOrgRoleIdAndWorkSpecTypeId(
				workOrgIdRequest.getData(), "CLOCKING");
		if(CollectionUtils.isEmpty(workTaskSpecPlanList)){
			return CommonResponse.ok(null);
		}
		WorkTaskSpecPlan workTaskSpecPlan = workTaskSpecPlanList.get(0);
		Optional<AttendanceTaskSpec> attendanceQueryResult = attendanceTaskSpecRepository.findById(workTaskSpecPlan.getWorkTaskSpecId());
		if(!attendanceQueryResult.isPresent()){
			return CommonResponse.ok(null);
		}
		WorkShift workShift = null;
		if(workTaskSpecPlan.getWorkShiftId() != null){
			workShift = workShiftRepository.findById(workTaskSpecPlan.getWorkShiftId()).orElse(null);
		}
		return CommonResponse.ok(new AttendanceRuleParams(workTaskSpecPlan, attendanceQueryResult.orElse(null), workShift));
	}

	/**
	 * An unknown id yields a successful response whose data is null, not an error.
	 */
	public CommonResponse<AttendanceTask> loadAttendanceTaskById(CommonRequest<String> taskIdRequest) {
		AttendanceTask attendanceTask = attendanceTaskRepository.findById(taskIdRequest.getData()).orElse(null);
		return CommonResponse.ok(attendanceTask);
	}

	public CommonResponse<AttendanceException> loadAttendanceExceptionById(CommonRequest<Long> attendanceExceptionIdRequest) {
		return CommonResponse.ok(attendanceExceptionRepository.findById(attendanceExceptionIdRequest.getData()).orElse(null));
	}


	/**
	 * Joins the role id and the date-part string with no separator. Tasks, leave records and grid
	 * cells for the same employee and calendar day therefore meet at one map key.
	 */
	private String generateAttendanceStatusKey(String employeeRoleId, Date workDay) {
		return employeeRoleId + DateTimeUtils.getDatePartString(workDay);
	}


	/**
	 * Throws ParameterInValid if employeeRoleIdList is absent or not a List, or if either day
	 * comes back null from DateTimeUtils.getDate. The result has one entry per employee per
	 * WorkDay row in the range, grouped by employee. For example, 3 employees and 5 WorkDay rows
	 * give 15 entries. Calendar days with no WorkDay row get no entry, even if a task exists for
	 * them.
	 */
	public CommonResponse<List<AttendanceTask>> queryAttendanceStatusList(CommonRequest<Map<String, Object>> conditionMapRequest) throws ParseException {
		Map<String, Object> conditionMap = conditionMapRequest.getData();

		List<String> employeeRoleIdList = conditionMap.get("employeeRoleIdList") instanceof List ? (List<String>) conditionMap.get("employeeRoleIdList") : null;

		Date beginDay = DateTimeUtils.getDate((String) conditionMap.get("beginDay"));
		Date endDay = DateTimeUtils.getDate((String) conditionMap.get("endDay"));
		if(employeeRoleIdList == null  || beginDay == null || endDay == null){
			throw new ComponentBusinessException(CommonResponse.fail(AttendanceResponseCode.ParameterInValid.getCode(),
					AttendanceResponseCode.ParameterInValid.getMessage()));
		}

		List<AttendanceTask> attendanceTaskList = attendanceTaskRepository.findByWorkEmployeeRoleIdInAndWorkDayBetween(
				employeeRoleIdList, beginDay, endDay);
		HashMap<String, AttendanceTask> attendanceTaskHashMap = new HashMap<>();
		// If two tasks share an employee and day, the later one in the list replaces the earlier
		// one in the index.
		for(AttendanceTask attendanceTask : attendanceTaskList){
			String key = generateAttendanceStatusKey(attendanceTask.getWorkEmployeeRoleId(), attendanceTask.getWorkDay());
			attendanceTaskHashMap.put(key, attendanceTask);
		}

		List<AttendanceException> attendanceExceptionList = attendanceExceptionRepository.selectByEmployeeIdListAndDayRange(
				employeeRoleIdList, beginDay, endDay);
		HashMap<String, AttendanceException> askForLeaveHashMap = new HashMap<>();
		HashMap<String, AttendanceException> fieldWorkHashMap = new HashMap<>();
		HashMap<String, AttendanceException> overtimeHashMap = new HashMap<>();

		// Each exception is spread over every day it spans, so the lookup below can find a leave
		// by a single-day key.
		putExceptionInfoToIndex(attendanceExceptionList, askForLeaveHashMap, fieldWorkHashMap, overtimeHashMap);

		List<WorkDay> workDayList = workDayRepository.findByWorkDayBetween(beginDay, endDay);

		List<AttendanceTask> attendanceStatusResultList = new ArrayList<>();
		for(String employeeRoleId : employeeRoleIdList){
			// A synthetic AttendanceTask is built for every cell, even when no stored task exists;
			// only the fields set below are filled.
			for(WorkDay workDay : workDayList){
				String key = generateAttendanceStatusKey(employeeRoleId, workDay.getWorkDay());
				AttendanceTask originalAttendanceTask = attendanceTaskHashMap.get(key);
				AttendanceException askForLeaveException = askForLeaveHashMap.get(key);
				AttendanceTask attendanceTaskResult = new AttendanceTask();
				attendanceTaskResult.setWorkEmployeeRoleId(employeeRoleId);
				attendanceTaskResult.setWorkDay(workDay.getWorkDay());
				String goToWorkStatus = calculateGoToWorkStatus(originalAttendanceTask, workDay, askForLeaveException);
				attendanceTaskResult.setGoToWorkStatus(goToWorkStatus);
				String goOffWorkStatus = calculateGoOffWorkStatus(originalAttendanceTask, workDay, askForLeaveException);
				attendanceTaskResult.setGoOffWorkStatus(goOffWorkStatus);
				// Missing tasks or missing minute values become 0 rather than null, so callers can
				// add them up directly.
				attendanceTaskResult.setLateMinutes(originalAttendanceTask == null || originalAttendanceTask.getLateMinutes() == null ? 0L : originalAttendanceTask.getLateMinutes());
				attendanceTaskResult.setEarlyExitMinutes(originalAttendanceTask == null || originalAttendanceTask.getEarlyExitMinutes() == null ? 0L : originalAttendanceTask.getEarlyExitMinutes());
				attendanceTaskResult.setGoToWorkTime(originalAttendanceTask == null || originalAttendanceTask.getGoToWorkTime() == null ? null : originalAttendanceTask.getGoToWorkTime());
				attendanceTaskResult.setGoOffWorkTime(originalAttendanceTask == null || originalAttendanceTask.getGoOffWorkTime() == null ? null : originalAttendanceTask.getGoOffWorkTime());
				attendanceStatusResultList.add(attendanceTaskResult);
			}
		}
		return CommonResponse.ok(attendanceStatusResultList);
	}


	public String calculateGoToWorkStatus(AttendanceTask originalAttendanceTask, WorkDay workDay, AttendanceException askForLeaveException) {
		String workStatus = originalAttendanceTask != null ? originalAttendanceTask.getGoToWorkStatus() : null;
		return calculateWorkStatus(workStatus, workDay, askForLeaveException);
	}

	public String calculateGoOffWorkStatus(AttendanceTask originalAttendanceTask, WorkDay workDay,
										   AttendanceException askForLeaveException) {
		String workStatus = originalAttendanceTask != null ? originalAttendanceTask.getGoOffWorkStatus() : null;
		return calculateWorkStatus(workStatus, workDay, askForLeaveException);
	}

	/**
	 * A null status (no punch recorded) becomes the leave type if a leave covers the day, else
	 * "HOL" on a non-working day, else "NOT". Any other status except "NOR" is likewise replaced
	 * by the leave type or "HOL", and otherwise kept. "NOR" is always kept, even on a leave or
	 * holiday day. For example, a null status on a non-working day with no leave gives "HOL".
	 */
	public String calculateWorkStatus(String workStatus, WorkDay workDay, AttendanceException askForLeaveException) {
		if(workStatus == null){
			if(askForLeaveException != null){
				workStatus = askForLeaveException.getLeaveType();
			}else if(!WorkDay.ifworkDayTypeIsWorkDay(workDay.getWorkDayType())){
				workStatus = "HOL";
			}else{
				workStatus = "NOT";
			}
		}else if(!workStatus.equals("NOR")){
			if(askForLeaveException != null){
				workStatus = askForLeaveException.getLeaveType();
			}else if(!WorkDay.ifworkDayTypeIsWorkDay(workDay.getWorkDayType())){
				workStatus = "HOL";
			}
		}
		return workStatus;
	}

	/**
	 * Each exception is walked from beginTime to endTime inclusive in one-day steps, keeping
	 * beginTime's time of day. For example, beginTime at 09:00 on day 1 and endTime at 18:00 on
	 * day 3 produce keys for days 1, 2 and 3. Types "LEA", "FIE" and "OVE" go to their own map;
	 * other types are skipped. A later exception for the same employee and day replaces an earlier
	 * one.
	 */
	private void putExceptionInfoToIndex(List<AttendanceException> attendanceExceptionList,
										 HashMap<String, AttendanceException> askForLeaveHashMap,
										 HashMap<String, AttendanceException> fieldWorkHashMap,
										 HashMap<String, AttendanceException> overtimeHashMap) {
		for(AttendanceException attendanceException : attendanceExceptionList){
			Date workDay = attendanceException.getBeginTime();
			while(workDay.compareTo(attendanceException.getEndTime()) <= 0){
				String key = generateAttendanceStatusKey(attendanceException.getWorkEmployeeRoleId() , workDay);
				if(attendanceException.getAttendanceExceptionType().equals("LEA")){
					askForLeaveHashMap.put(key, attendanceException);
				}else if(attendanceException.getAttendanceExceptionType().equals("FIE")){
					fieldWorkHashMap.put(key, attendanceException);
				}else if(attendanceException.getAttendanceExceptionType().equals("OVE")){
					overtimeHashMap.put(key, attendanceException);
				}
				workDay = DateTimeUtils.addDays(workDay, 1);
			}
		}
	}

}
