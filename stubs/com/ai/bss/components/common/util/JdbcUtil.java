package com.ai.bss.components.common.util;

import com.ai.bss.components.common.model.PageBean;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the common components' paging helper: counts, then reads one page (numbers start at 1).
 */
@Component
public class JdbcUtil {
    @Autowired
    JdbcTemplate jdbcTemplate;

    public <T> PageBean<T> getCustomerPageDto(String sql, Object[] params, RowMapper<T> rowMapper, String countSql,
            Object[] countParams, int page, int size) {
        Long total = jdbcTemplate.queryForObject(countSql, Long.class, countParams);
        Object[] pageParams = Arrays.copyOf(params, params.length + 2, Object[].class);
        pageParams[params.length] = size;
        pageParams[params.length + 1] = (Math.max(page, 1) - 1) * size;
        return new PageBean<>(jdbcTemplate.query(sql + " LIMIT ? OFFSET ?", rowMapper, pageParams), total, page, size);
    }
}
