/*
 * Gives integration tests a server on a random port, plus helpers that post {"data": ...} to an
 * API path and check the code field of the reply. JDBC helpers insert employees and an
 * organisation's shifts and plans. Every id they make ends in run, so rows from different test
 * instances don't collide.
 */
package com.ai.bss.work;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ai.abc.util.UUIDUtils;
import com.ai.bss.position.service.api.EntityPositionCommand;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Calls the started service over HTTP on MariaDB; each test uses organisations and employees of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestSupport {
    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * A Mockito spy over the real EntityPositionCommand bean, so tests can verify or stub its
     * calls while the other calls pass through.
     */
    @SpyBean
    protected EntityPositionCommand entityPositionCommand;

    /**
     * Each test instance gets its own value, the first ten characters of a generated id; with
     * JUnit's default per-method lifecycle, each test method gets its own suffix.
     */
    protected final String run = UUIDUtils.generate().substring(0, 10);

    protected JSONObject call(String apiMethod, Object data) {
        // The body goes out as a JSON string and the reply is parsed back, so callers can read
        // fields such as code, message and data.
        return JSON.parseObject(rest.postForObject("/" + apiMethod, JSON.toJSONString(map("data", data)), String.class));
    }

    /** The data of a successful call. */
    protected JSONObject ok(String apiMethod, Object data) {
        return ok(call(apiMethod, data));
    }

    /** The data of a response that must be a success. */
    protected JSONObject ok(JSONObject response) {
        // A success has code "0"; on failure, the whole response becomes the assertion message.
        assertEquals("0", response.getString("code"), response.toJSONString());
        return response.getJSONObject("data");
    }

    protected void assertFails(String code, String message, JSONObject response) {
        assertEquals(code, response.getString("code"));
        assertEquals(message, response.getString("message"));
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The arguments alternate key and value, and the keys must be Strings. LinkedHashMap keeps
        // the order, so map("a",1,"b",2) serialises as {"a":1,"b":2}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    protected String employee(String name) {
        // For example, employee("ANN") with run abc1234567 stores the id ANNabc1234567, while the
        // code stays ANN.
        String id = name + run;
        jdbc.update("INSERT INTO user_employee (ID, CODE, NAME) VALUES (?, ?, ?)", id, name, name + " " + run);
        return id;
    }

    /** An organisation whose CLOCKING plan has the attendance spec and a 09:00-18:00 shift, with APPROVAL and SAFETY_ALARM plans. */
    protected String org() {
        String org = "ORG" + run;
        // A random positive long keeps shift ids apart between tests; the shift time reuses the
        // same number as its own id.
        long shift = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        jdbc.update("INSERT INTO wm_work_shift (work_shift_id, work_shift_name) VALUES (?, 'day')", shift);
        jdbc.update("INSERT INTO wm_work_shift_time (work_shift_time_id, work_shift_id, begin_time, end_time) VALUES (?, ?, '09:00', '18:00')", shift, shift);
        // INSERT IGNORE lets every test add the shared TEST_ALARM spec without a duplicate-key
        // error.
        jdbc.update("INSERT IGNORE INTO wm_work_task_spec (work_task_spec_id, work_spec_type_id) VALUES ('TEST_ALARM', 'SAFETY_ALARM')");
        // Three plan rows go in one statement, and org is passed three times, once per row; only
        // the CLOCKING plan has a shift.
        jdbc.update("INSERT INTO wm_work_task_spec_plan (work_org_role_id, work_spec_type_id, work_task_spec_id, work_shift_id) VALUES "
                + "(?, 'CLOCKING', 'ATTENDANCE', ?), (?, 'APPROVAL', 'ATTENDANCE', NULL), (?, 'SAFETY_ALARM', 'TEST_ALARM', NULL)", org, shift, org, org);
        return org;
    }

    protected Map<String, Object> clockingEvent(String org, String employee, String eventSpecId, String time) {
        // charValueSet is a JSON string nested inside the event, holding clockingTime as given and
        // the clockingType NORMAL.
        return map("eventSpecId", eventSpecId, "workOrgRoleId", org, "workEmployeeRoleId", employee,
                "charValueSet", JSON.toJSONString(map("clockingTime", time, "clockingType", "NORMAL")));
    }

    protected JSONObject clock(String org, String employee, String eventSpecId, String time) {
        // Returns the raw response rather than going through ok, so tests can check failure codes
        // with assertFails.
        return call("EventHandleCommand/handleEvent", clockingEvent(org, employee, eventSpecId, time));
    }

    protected Map<String, Object> row(String sql, Object... params) {
        // queryForMap needs exactly one row; no row, or more than one, makes it throw.
        return jdbc.queryForMap(sql, params);
    }
}
