/*
 * Checks the int-to-enum lookups and the hostid ordinal rule without opening a handle.
 */
package com.pelvavel.lmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/**
 * The code conversions that native calls rest on; none of them needs the native library.
 */
class LmxCodesTest {

    @Test
    void statusCodesMapToConstantsAndUndeclaredOnesToUnknownError() {
        assertEquals(LmxStatus.LMX_FEATURE_NOT_FOUND, LmxStatus.valueOf(9));
        assertEquals(LmxStatus.LMX_NOT_INITIALIZED, LmxStatus.valueOf(66));
        // 31 has no constant of its own, so valueOf is expected to return LMX_UNKNOWN_ERROR rather
        // than throw or return null.
        assertEquals(LmxStatus.LMX_UNKNOWN_ERROR, LmxStatus.valueOf(31));
    }

    @Test
    void unknownCodesFallBackOrThrowPerEnum() {
        assertEquals(LmxHostidType.LMX_HOSTID_UNKNOWN, LmxHostidType.valueOf(0x20));
        assertEquals(LmxHostidType.LMX_HOSTID_LONG, LmxHostidType.valueOf(0x07));
        assertEquals(LmxKeyHostidType.LMX_UNKNOWN_HOSTID, LmxKeyHostidType.valueOf(0x01));
        assertEquals(LmxKeyHostidType.LMX_SERVER_HOSTID, LmxKeyHostidType.valueOf(0x02));
        assertEquals(LmxKeytype.LMX_KEYTYPE_UNKNOWN, LmxKeytype.valueOf(99));
        assertEquals(LmxLicenseType.LMX_TYPE_NETWORK, LmxLicenseType.valueOf(1));
        // Unlike the lookups above, LmxLicenseType rejects 99 with IllegalArgumentException, so
        // code decoding a license type must expect that exception.
        assertThrows(IllegalArgumentException.class, () -> LmxLicenseType.valueOf(99));
    }

    @Test
    void hostidTypeOrdinalEqualsItsNativeValue() {
        // Lmx.getHostidSimple sends the ordinal to native code.
        for (LmxHostidType type : LmxHostidType.values()) {
            // Because every value must equal its ordinal, constants must stay in value order,
            // starting at zero with no gaps.
            assertEquals(type.getValue(), type.ordinal(), type.name());
        }
    }
}
