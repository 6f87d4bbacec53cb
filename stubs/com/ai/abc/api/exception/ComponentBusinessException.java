package com.ai.abc.api.exception;

import com.ai.abc.api.model.CommonResponse;

/**
 * Stand-in for the framework's business exception: it carries the failure response to answer with.
 */
public class ComponentBusinessException extends RuntimeException {
    private final CommonResponse<?> response;

    public ComponentBusinessException(CommonResponse<?> response) {
        super(response.getCode() + ": " + response.getMessage());
        this.response = response;
    }

    public CommonResponse<?> getResponse() {
        return response;
    }
}
