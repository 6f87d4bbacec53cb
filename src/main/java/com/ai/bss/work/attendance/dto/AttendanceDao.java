/*
 * Builds one page of rows from wm_attendance_task where DATA_STATUS is '1'. Each filter that is
 * present adds one placeholder clause and its value. The finished select is then wrapped for a row
 * count, and both queries go to JdbcUtil with the same parameters.
 */
package com.ai.bss.work.attendance.dto;

import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.JdbcUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class AttendanceDao {

	@Autowired
	JdbcUtil jdbcUtil;

	/**
	 * One page of attendance tasks, newest work day first, filtered by workOrgRoleId, workEmployeeRoleId
	 * and the inclusive day range beginDay to endDay ("yyyy-MM-dd"); a missing or blank filter is left out.
	 */
	public PageBean<Map<String, Object>> queryAttendanceStatusByConditions(Map<String, Object> conditionMap, int page,
			int size) {
		// Holds the filter values in placeholder order; all are bound as strings.
		List<String> param = new ArrayList<>();
		StringBuilder selectStringBuilder = new StringBuilder(
				"SELECT WORK_TASK_ID workTaskId, WORK_ORG_ROLE_ID workOrgRoleId, WORK_EMPLOYEE_ROLE_ID workEmployeeRoleId, "
						+ "DATE_FORMAT(WORK_DAY, '%Y-%m-%d') workDay, WORK_SHIFT_TIME_ID workShiftTimeId, "
						+ "DATE_FORMAT(GO_TO_WORK_TIME, '%Y-%m-%d %H:%i:%S') goToWorkTime, GO_TO_WORK_STATUS goToWorkStatus, "
						+ "LATE_MINUTES lateMinutes, DATE_FORMAT(GO_OFF_WORK_TIME, '%Y-%m-%d %H:%i:%S') goOffWorkTime, "
						+ "GO_OFF_WORK_STATUS goOffWorkStatus, EARLY_EXIT_MINUTES earlyExitMinutes "
						+ "FROM wm_attendance_task WHERE DATA_STATUS = '1'");
		// Each filter adds its clause and its value together, so the values keep the placeholders' order.
		addCondition(selectStringBuilder, param, " and WORK_ORG_ROLE_ID = ?", conditionMap.get("workOrgRoleId"));
		addCondition(selectStringBuilder, param, " and WORK_EMPLOYEE_ROLE_ID = ?", conditionMap.get("workEmployeeRoleId"));
		// Both day bounds are inclusive. For example, if only workOrgRoleId and endDay are given,
		// two clauses are appended and param holds those two values in that order.
		addCondition(selectStringBuilder, param, " and WORK_DAY >= ?", conditionMap.get("beginDay"));
		addCondition(selectStringBuilder, param, " and WORK_DAY <= ?", conditionMap.get("endDay"));
		selectStringBuilder.append(" ORDER BY WORK_DAY DESC, WORK_EMPLOYEE_ROLE_ID");
		// The count wraps the complete filtered select, so it counts exactly the rows being paged;
		// the derived table must carry an alias such as a.
		String countSql = "SELECT COUNT(1) FROM (" + selectStringBuilder + ") a";
		// One array serves both queries because the count SQL contains the same placeholders in
		// the same order.
		String[] sqlParam = param.toArray(new String[0]);
		return jdbcUtil.getCustomerPageDto(selectStringBuilder.toString(), sqlParam, new ColumnMapRowMapper(), countSql,
				sqlParam, page, size);
	}

	private static void addCondition(StringBuilder sql, List<String> param, String clause, Object value) {
		// A null or whitespace-only value adds no clause, so an empty form field does not filter
		// everything out; toString lets non-string values such as numbers be passed.
		if (value != null && !value.toString().isBlank()) {
			sql.append(clause);
			param.add(value.toString());
		}
	}
}
