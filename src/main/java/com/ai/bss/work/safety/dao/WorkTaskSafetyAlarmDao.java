/*
 * Builds and runs a paged JDBC query over WM_WORK_TASK_SAFETY_ALARM rows whose data status is '1'.
 * Optional filters come from a condition map. Each non-blank filter appends an AND clause with a
 * "?" placeholder and adds its value to one ordered parameter list. A count query wraps the
 * finished select, and JdbcUtil runs both with the same parameters to return a PageBean of column
 * maps.
 */
package com.ai.bss.work.safety.dao;

import com.ai.bss.components.common.model.PageBean;
import com.ai.bss.components.common.util.JdbcUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class WorkTaskSafetyAlarmDao {

    private static final Logger log = LoggerFactory.getLogger(WorkTaskSafetyAlarmDao.class);

    @Autowired
    JdbcUtil jdbcUtil;

    /**
     * Map keys are read as plain casts, so a value of another type throws ClassCastException. A
     * missing key leaves that filter out.
     */
    public PageBean<Map<String, Object>> selectSafetyAlarm(Map<String, Object> conditionMap, int page, int size) {
        String workOrgRoleId = (String) conditionMap.get("workOrgRoleId");
        String alarmTypeCode = (String) conditionMap.get("alarmTypeCode");
        String targetEmployeeRoleId = (String) conditionMap.get("targetEmployeeRoleId");
        String workEmployeeRoleId = (String) conditionMap.get("workEmployeeRoleId");
        String beginTime = (String) conditionMap.get("beginTime");
        String endTime = (String) conditionMap.get("endTime");
        List<String> statusList = (List<String>) conditionMap.get("statusList");

        // Values must be added in the same order as their placeholders, because the one list is
        // bound by position to both the select and the count query.
        List<String> param = new ArrayList<>();

        StringBuilder selectStringBuilder = new StringBuilder();
        StringBuilder countStringBuilder = new StringBuilder();
        // Columns are aliased to camelCase map keys. processTime repeats STATUS_TIME only for
        // status 'END' and is '' otherwise.
        selectStringBuilder.append("SELECT \n" +
                "     WORK_TASK_ID workTaskId,\n" +
                "     STATUS status,\n" +
                "     STATUS_TIME statusTime,\n" +
                "     PROCESS_MEMO processMemo,\n" +
                "     ALARM_TYPE_CODE alarmTypeCode,\n" +
                "     ALARM_MEMO alarmMemo,\n" +
                "     RESOURCE_TOOL_NAME resourceToolName,\n" +
                "     RESOURCE_TOOL_CODE resourceToolCode,\n" +
                "     MONITOR_SCENE_NAME monitorSceneName,\n" +
                "     AI_IDEN_TIME aiIdenTime,\n" +
                "     TARGET_EMPLOYEE_ROLE_ID targetEmployeeRoleId,\n" +
                "     WORK_EMPLOYEE_ROLE_ID workEmployeeRoleId,\n" +
                "     CASE STATUS WHEN 'END' THEN STATUS_TIME ELSE '' END processTime,\n" +
                "     IDEN_PICTURE_URL idenPictureUrl,\n" +
                "     IDEN_VIDEO_URL idenVideoUrl\n " +
                "FROM\n" +
                "     WM_WORK_TASK_SAFETY_ALARM\n " +
                "WHERE\n" +
                "     DATA_STATUS = '1'\n");
        // A workOrgRoleId of "0" is treated like a blank one and applies no organisation filter.
        if (StringUtils.isNotBlank(workOrgRoleId) && !workOrgRoleId.equals("0")) {
            selectStringBuilder.append(" and work_org_role_id = ?\n");
            param.add(workOrgRoleId);
        }
        if (StringUtils.isNotBlank(alarmTypeCode)) {
            selectStringBuilder.append(" and ALARM_TYPE_CODE = ?\n");
            param.add(alarmTypeCode);
        }
        if (StringUtils.isNotBlank(targetEmployeeRoleId)) {
            selectStringBuilder.append(" and TARGET_EMPLOYEE_ROLE_ID = ?\n");
            param.add(targetEmployeeRoleId);
        }
        if (StringUtils.isNotBlank(workEmployeeRoleId)) {
            selectStringBuilder.append(" and WORK_EMPLOYEE_ROLE_ID = ?\n");
            param.add(workEmployeeRoleId);
        }
        // The time bounds are inclusive, and the strings are bound as given with no parsing.
        if (StringUtils.isNotBlank(beginTime)) {
            selectStringBuilder.append(" and AI_IDEN_TIME >= ?\n");
            param.add(beginTime);
        }
        if (StringUtils.isNotBlank(endTime)) {
            selectStringBuilder.append(" and AI_IDEN_TIME <= ?\n");
            param.add(endTime);
        }
        // Example: statusList ["A","B"] builds "(? ,? ," and adds both values. Dropping the last
        // character and appending ")" gives "(? ,? )". An empty or null list adds no STATUS
        // clause.
        if (!CollectionUtils.isEmpty(statusList)) {
            selectStringBuilder.append(" and STATUS in ");
            String inParamStr = "(";
            for (String status : statusList) {
                inParamStr += "? ,";
                param.add(status);
            }
            selectStringBuilder.append(inParamStr.substring(0, inParamStr.length() - 1) + ")\n");
        }
        // The count query wraps the full filtered select, so its placeholders match the same
        // parameter array.
        countStringBuilder.append("SELECT COUNT(1) FROM (").append(selectStringBuilder).append(") a");
        String sql = selectStringBuilder.toString();
        log.info("查询 列表sql {}", sql);
        String countSql = countStringBuilder.toString();
        log.info("分页 sql {}", countSql);
        String[] sqlParam = new String[param.size()];
        param.toArray(sqlParam);
        log.info("查询参数 {}", JSON.toJSON(sqlParam));
        // page and size are passed straight through from the caller; paging is applied inside
        // JdbcUtil.
        return jdbcUtil.getCustomerPageDto(sql, sqlParam, new ColumnMapRowMapper(), countSql, sqlParam, page, size);
    }
}
