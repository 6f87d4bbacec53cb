/*
 * Builds one filtered, paged list of approval tasks, joined with their work order, request event
 * and applicant employee, and adds the approver's name through an outer join. Each optional filter
 * appends a "?" placeholder and pushes its value onto a parameter list in the same step, so
 * placeholders and values stay in order. The finished select is wrapped in a COUNT query, and both
 * go to JdbcUtil with the same parameter array.
 */
package com.ai.bss.work.attendance.dao;

import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.JdbcUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class ApprovalTaskDao {
	private static final Logger log = LoggerFactory.getLogger(ApprovalTaskDao.class);

	@Autowired
	JdbcUtil jdbcUtil;

	/**
	 * Any key that is missing or blank in conditionMap adds no filter. startTime and endTime are
	 * strict bounds and must match the STR_TO_DATE pattern, for example "2000-01-01 08:00:00".
	 * With workOrderId "W1" and status "S" given and the rest blank, the SQL gets two placeholders
	 * and the parameters are ["W1","S"].
	 */
	public PageBean<Map<String, Object>> queryApprovalTaskByConditions(Map<String, String> conditionMap, int page,
			int size) {
		String workOrderId = conditionMap.get("workOrderId");
		String appovalSubType = conditionMap.get("appovalSubType");
		String requestType = conditionMap.get("requestType");
		String startTime = conditionMap.get("startTime");
		String endTime = conditionMap.get("endTime");
		String status = conditionMap.get("status");

		// Parameters are bound by position, so the order of the add calls below must match the
		// order in which the "?" fragments are appended.
		List<String> param = new ArrayList<String>();

		StringBuilder selectStringBuilder = new StringBuilder();
		StringBuilder countStringBuilder = new StringBuilder();
		selectStringBuilder.append(" SELECT t1.*, t2.`NAME` as approvalName  from (  ");
		selectStringBuilder.append(
				"  	SELECT a.WORK_ORDER_ID as workOrderId, a.`STATUS` as status,DATE_FORMAT(c.DONE_DATE, '%Y-%m-%d %H:%i:%S')  as statusTime, c.APPROVAL_SUB_TYPE as appovalSubType, ");
		selectStringBuilder.append("	d.id AS applicantId,  d.`CODE` AS  applicantCode, d.`NAME` AS  applicantName, ");
		selectStringBuilder
				.append(" b.CHAR_VALUE_SET AS charValueSet,c.REQUEST_TYPE as requestType, c.APPROVAL_RESULT as approvalResult, c.APPROVAL_COMMENT as approvalComment, ");
		selectStringBuilder
				.append(" c.REQUEST_REASON  as requestReason ,c.WORK_EMPLOYEE_ROLE_ID, DATE_FORMAT(b.CREATE_DATE, '%Y-%m-%d %H:%i:%S') as createDate ");
		selectStringBuilder.append(
				" from wm_work_order a, wm_approval_request_event b, wm_approval_task c, user_employee d ");
		selectStringBuilder.append(" where a.WORK_TASK_ID = c.WORK_TASK_ID and ");
		selectStringBuilder.append(
				" a.EVENT_ID = b.EVENT_ID and c.REQUEST_EMPLOYEE_ROLE_ID = d.ID and c.APPROVAL_SUB_TYPE is not null  ");
		if (StringUtils.isNotBlank(workOrderId)) {
			selectStringBuilder.append(" and  a.WORK_ORDER_ID = ? ");
			param.add(workOrderId);
		}
		
		if (StringUtils.isNotBlank(status)) {
			selectStringBuilder.append(" and  a.`STATUS` = ? ");
			param.add(status);
		}

		if (StringUtils.isNotBlank(requestType)) {
			selectStringBuilder.append(" and c.REQUEST_TYPE = ? ");
			param.add(requestType);
		}

		if (StringUtils.isNotBlank(appovalSubType)) {
			selectStringBuilder.append(" and c.APPROVAL_SUB_TYPE = ? ");
			param.add(appovalSubType);
		}

		if (StringUtils.isNotBlank(startTime)) {
			selectStringBuilder.append(" and c.CREATE_DATE  > STR_TO_DATE(?,'%Y-%m-%d %H:%i:%s') ");
			param.add(startTime);
		}

		if (StringUtils.isNotBlank(endTime)) {
			selectStringBuilder.append(" and c.CREATE_DATE  < STR_TO_DATE(?,'%Y-%m-%d %H:%i:%s') ");
			param.add(endTime);
		}

		// The outer LEFT JOIN keeps tasks whose WORK_EMPLOYEE_ROLE_ID matches no employee;
		// approvalName is then null.
		selectStringBuilder.append(" ) t1  LEFT JOIN user_employee t2  on t1.WORK_EMPLOYEE_ROLE_ID = t2.ID ");
		selectStringBuilder.append(" ORDER BY createDate desc ");

		// The count wraps the complete select, including every filter, so the total covers the
		// same rows as the page query and can reuse the same parameter array.
		countStringBuilder.append("SELECT COUNT(1) FROM (").append(selectStringBuilder).append(") a");

		String sql = selectStringBuilder.toString();
		log.info("查询 列表sql {}", sql);

		String countSql = countStringBuilder.toString();
		log.info("分页 sql {}", countSql);

		String[] sqlParam = new String[param.size()]; // SQL参数
		param.toArray(sqlParam);
		log.info("查询参数 {}", JSON.toJSON(sqlParam));
		return jdbcUtil.getCustomerPageDto(sql, sqlParam, new ColumnMapRowMapper(), countSql, sqlParam, page, size);
	}
}
