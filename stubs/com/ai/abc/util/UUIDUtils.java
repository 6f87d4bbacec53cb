package com.ai.abc.util;

import java.util.UUID;

/**
 * Stand-in for the framework's id helper.
 */
public class UUIDUtils {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
