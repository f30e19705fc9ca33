package com.norriren.framework.utils;

import java.util.UUID;

/** Ids for requests and registrations. */
public final class RequestIdProvider {
    private RequestIdProvider() {
    }

    public static UUID randomUUID() {
        return UUID.randomUUID();
    }

    public static UUID generate() {
        return UUID.randomUUID();
    }
}
