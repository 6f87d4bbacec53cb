package com.ai.abc.api.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the framework's request envelope: the data of a call and the page it asks for.
 */
@Data
@NoArgsConstructor
public class CommonRequest<T> {
    private T data;
    private int pageNumber = 1;
    private int pageSize = 10;

    public CommonRequest(T data) {
        this.data = data;
    }

    /** Raw on purpose: callers assign the built request to a CommonRequest of their own type. */
    @SuppressWarnings("rawtypes")
    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("rawtypes")
    public static class Builder {
        private Object data;

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        @SuppressWarnings("unchecked")
        public CommonRequest build() {
            return new CommonRequest(data);
        }
    }
}
