/*
 * Response code and message used when a rescue task is not found.
 */
package com.ai.bss.work.rescue.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AlarmResponseCode {
    TaskNotFound("ALM0001", "The rescue task is not found");

    private final String code;
    private final String message;
}
