package com.ai.abc.api.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the framework's response envelope: code "0" is success, any other code a failure.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonResponse<T> {
    public static final String SUCCESS = "0";

    private String code;
    private String message;
    private T data;

    public static <T> CommonResponse<T> ok(T data) {
        return new CommonResponse<>(SUCCESS, "success", data);
    }

    public static <T> CommonResponse<T> fail(String code, String message) {
        return new CommonResponse<>(code, message, null);
    }
}
