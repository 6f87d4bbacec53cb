package com.ai.bss.components.common.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Stand-in for the common components' page: one page of rows, the total count, page number and size.
 */
@Data
@AllArgsConstructor
public class PageBean<T> {
    private List<T> data;
    private long total;
    private int pageNumber;
    private int pageSize;
}
