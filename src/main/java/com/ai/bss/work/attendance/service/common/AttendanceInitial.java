/*
 * Builds the attendance context for one clocking event. It turns the incoming work event and task
 * spec into their attendance subtypes and finds the shift that the clocking time belongs to. It
 * then loads the employee's attendance task for that work day and shift, or builds a new one, and
 * picks the task's work order with a given spec id. Prototype scope gives each container lookup
 * its own instance, because init fills instance fields that the getters later read.
 * loadAttendanceTask stores currentWorkDay as a side effect, and the creation branch reads it, so
 * the shift search must run before a task is created.
 */
package com.ai.bss.work.attendance.service.common;

import com.ai.abc.api.exception.ComponentBusinessException;
import com.ai.abc.api.model.CommonResponse;
import com.ai.bss.work.attendance.model.AttendanceClockingEvent;
import com.ai.bss.work.attendance.model.AttendanceResponseCode;
import com.ai.bss.work.attendance.model.AttendanceTask;
import com.ai.bss.work.attendance.model.AttendanceTaskSpec;
import com.ai.bss.work.attendance.repository.AttendanceTaskRepository;
import com.ai.bss.work.attendance.repository.AttendanceTaskSpecRepository;
import com.ai.bss.work.attendance.service.ability.ClockingAbility;
import com.ai.bss.work.service.helper.WorkTaskHelper;
import com.ai.bss.work.task.model.common.WorkEvent;
import com.ai.bss.work.task.model.common.WorkOrder;
import com.ai.bss.work.task.model.common.WorkTaskSpec;
import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * @Description: 考勤任务共有的属性，考勤任务各种service要用到，统一在这初始化。key属性有考勤事件，考勤任务规范，
 * 考勤任务和工单，还有工单规范id
 */
@Service
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class AttendanceInitial {

	private static final Logger log = LoggerFactory.getLogger(AttendanceInitial.class);

	/**
	 * Injected collaborators; the getters below hand them out, so services holding this context
	 * reach the same repositories and clocking search.
	 */
	@Autowired
	EntityManager entityManager;
	@Autowired
	AttendanceTaskRepository attendanceTaskRepository;
	@Autowired
	AttendanceTaskSpecRepository attendanceTaskSpecRepository;
	@Autowired
	ClockingAbility clockingAbility;

	/* 定义初始化的变量 */
	private AttendanceClockingEvent attendanceClockingEvent;// 全局事件
	private AttendanceTaskSpec attendanceTaskSpec;// 考勤任务规范,和WorkTaskSpec一样
	private AttendanceTask attendanceTask;// 考勤任务
	private WorkOrder specificWorkOrder;// 考勤工单
	/**
	 * Written only by loadAttendanceTask from the shift search result, so it stays null until init
	 * has run; a newly created task takes this value as its work day.
	 */
	private Date currentWorkDay = null; // 工作日期

	public AttendanceInitial() {
	}

	/**
	 * Sets every field of this instance; callers take a new instance for each event, so the getters
	 * hold that event's state, whatever other requests run at the same time.
	 * The steps run in order: copy the event and spec, then load or create the task, then pick its
	 * work order. specificWorkOrder is null when no order has the spec id workOrderSpec.
	 */
	public AttendanceInitial init(WorkEvent requestWorkEvent, WorkTaskSpec workTaskSpec, String workOrderSpec)
			throws ParseException, ReflectiveOperationException {
		// 重新复制一份新的，新增数据与事件及属性相对应
		this.attendanceClockingEvent = WorkTaskHelper.createExtendEventObject(requestWorkEvent, AttendanceClockingEvent.class);
		// Converts the base spec into the attendance subtype that LoadOrCreateBelongShiftWorkTask
		// and the callers' getters use.
		this.attendanceTaskSpec = WorkTaskHelper.createExtendWorkTaskSpecObject(workTaskSpec, AttendanceTaskSpec.class);
		// Must follow the two copies above, because the lookup reads the copied event's spec id,
		// clocking time, org role and employee role.
		this.attendanceTask = LoadOrCreateBelongShiftWorkTask(attendanceClockingEvent, attendanceTaskSpec);
		// 获取符合指定工单规范的工单
		this.specificWorkOrder = this.attendanceTask.getWorkOrderList()
				.stream()
				.filter(workOrder -> workOrder.getWorkOrderSpecId().equals(workOrderSpec))
				.findFirst()
				.orElse(null);
		// Returning this lets a caller chain init straight into a getter.
		return this;
	}

	/**
	 * 加载属于该班次的考勤任务。若没有考勤任务是创建新的考勤任务
	 */
	public AttendanceTask LoadOrCreateBelongShiftWorkTask(AttendanceClockingEvent clockingEvent,
	                                                      AttendanceTaskSpec attendanceTaskSpec)
			throws ReflectiveOperationException, ParseException {

		// Besides returning the matches, this stores currentWorkDay and throws a business error
		// when no shift fits, so the creation branch below only runs after a shift was found.
		List<AttendanceTask> workTaskList = loadAttendanceTask(clockingEvent, attendanceTaskSpec);
		log.info("loadAttendanceTask(clockingEvent, attendanceTaskSpec) result: {}",
				JSON.toJSONString(workTaskList, true));

		// A null or empty result both mean no task exists yet for this work day, shift and
		// employee, so one is built from the event, the spec and the clocking time.
		if (workTaskList == null || workTaskList.size() == 0) {
			AttendanceTask workTask = WorkTaskHelper.newWorkTaskAndOrder(clockingEvent,
					attendanceTaskSpec,
					clockingEvent.getClockingTime(),
					AttendanceTask.class);
			// The new task gets the work day from the shift search, not a date taken from the
			// clocking time itself.
			workTask.setWorkDay(currentWorkDay);
			return workTask;
		} else {
			// When several tasks match, only the first in the repository's order is used.
			return workTaskList.get(0);
		}

	}

	/* ================= 装载考勤任务部分 ==============*/

	private List<AttendanceTask> loadAttendanceTask(AttendanceClockingEvent clockingEvent,
	                                                AttendanceTaskSpec attendanceTaskSpec)
			throws ParseException {

		/* 根据上班或下班事件的不同来搜索所属班次 */
		ClockingAbility.WorkShiftTimeSearchResult workShiftTimeSearchResult;
		// Only the exact id GO_TO_WORK_CLOCKING takes the go-to-work search; every other event
		// spec id takes the go-off-work search.
		if (clockingEvent.getEventSpecId().equals("GO_TO_WORK_CLOCKING")) {
			workShiftTimeSearchResult = clockingAbility.searchWorkShiftTimeForGoToWorkClocking(
					clockingEvent.getWorkOrgRoleId(),
					clockingEvent.getClockingTime()
			);
		} else {
			workShiftTimeSearchResult = clockingAbility.searchWorkShiftTimeForGoOffWorkClocking(
					clockingEvent.getWorkOrgRoleId(),
					clockingEvent.getClockingTime()
			);
		}

		// A null result and clocking status NO_SHIFT_TIME are both rejected as a clocking time
		// matching no shift.
		if (workShiftTimeSearchResult == null
				|| workShiftTimeSearchResult.getClockingStatus() == ClockingAbility.NO_SHIFT_TIME) {
			throw new ComponentBusinessException(
					CommonResponse.fail(AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getCode(),
							AttendanceResponseCode.ClockingTimeNotMatchAnyWorkShiftTime.getMessage()));
		}
		// Saved on the instance so LoadOrCreateBelongShiftWorkTask can stamp it on a new task.
		currentWorkDay = workShiftTimeSearchResult.getWorkDay();
		// Tasks are keyed by work day, shift time id and employee role id; the org role id only
		// scopes the shift search above.
		return attendanceTaskRepository.findByWorkDayAndWorkShiftTimeIdAndWorkEmployeeRoleId(workShiftTimeSearchResult.getWorkDay(), workShiftTimeSearchResult.getWorkShiftTime().getWorkShiftTimeId(), clockingEvent.getWorkEmployeeRoleId());
	}

	/* ================= getter ================= */
	public EntityManager getEntityManager() {
		return entityManager;
	}

	public AttendanceTaskRepository getAttendanceTaskRepository() {
		return attendanceTaskRepository;
	}

	public AttendanceTaskSpecRepository getAttendanceTaskSpecRepository() {
		return attendanceTaskSpecRepository;
	}

	public ClockingAbility getClockingAbility() {
		return clockingAbility;
	}

	public AttendanceClockingEvent getAttendanceClockingEvent() {
		return attendanceClockingEvent;
	}

	public AttendanceTaskSpec getAttendanceTaskSpec() {
		return attendanceTaskSpec;
	}

	public AttendanceTask getAttendanceTask() {
		return attendanceTask;
	}

	public WorkOrder getSpecificWorkOrder() {
		return specificWorkOrder;
	}

	/**
	 * Null before init, and reset on every later init call.
	 */
	public Date getCurrentWorkDay() {
		return currentWorkDay;
	}

}
