/*
 * Integer codes for client or server license hostids, passed as the first argument of the hostid
 * compare callback.
 */
package com.pelvavel.lmx;

import java.util.Arrays;

/**
 * LmxKeyHostidType
 *
 */

public enum LmxKeyHostidType {
    LMX_CLIENT_HOSTID(0x00),
    LMX_SERVER_HOSTID(0x02),
    LMX_UNKNOWN_HOSTID(0x03);

    private final int value;
    LmxKeyHostidType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * No constant has code 0x01, so valueOf(1), like any other unmatched code, returns
     * LMX_UNKNOWN_HOSTID.
     */
    public static LmxKeyHostidType valueOf(int value) {
        return Arrays.stream(LmxKeyHostidType.values())
                .filter(hostidType -> hostidType.getValue() == value)
                .findFirst().orElse(LMX_UNKNOWN_HOSTID);
    }
};
