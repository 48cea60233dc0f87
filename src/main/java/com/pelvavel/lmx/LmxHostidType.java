/*
 * Pairs each hostid kind with a fixed integer code, converted both ways by getValue and valueOf.
 */
package com.pelvavel.lmx;

import java.util.Arrays;

/**
 * LmxHostidType
 *
 */

public enum LmxHostidType {
    /**
     * Codes run from 0x00 to 0x0c in declaration order, so ordinal() equals getValue(), and
     * getHostidSimple passes ordinal().
     */
    LMX_HOSTID_ETHERNET(0x00),
    LMX_HOSTID_USERNAME(0x01),
    LMX_HOSTID_HOSTNAME(0x02),
    LMX_HOSTID_IPADDRESS(0x03),
    LMX_HOSTID_CUSTOM(0x04),
    LMX_HOSTID_DONGLE_HASPHL(0x05),
    LMX_HOSTID_HARDDISK(0x06),
    LMX_HOSTID_LONG(0x07),
    LMX_HOSTID_BIOS(0x08),
    LMX_HOSTID_WIN_PRODUCT_ID(0x09),
    LMX_HOSTID_AWS_INSTANCE_ID(0x0a),
    LMX_HOSTID_UNKNOWN(0x0b),
    LMX_HOSTID_ALL(0x0c);

    private final int value;

    LmxHostidType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

    /**
     * Unmatched codes, such as 0x0d or -1, map to LMX_HOSTID_UNKNOWN.
     */
    public static LmxHostidType valueOf(int value) {
        return Arrays.stream(LmxHostidType.values())
                .filter(hostidType -> hostidType.getValue() == value)
                .findFirst().orElse(LMX_HOSTID_UNKNOWN);
    }
}
