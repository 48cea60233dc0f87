package com.pelvavel.lmx;

import java.util.Arrays;

/**
 * Types of license keys.
 */
public enum LmxKeytype {
    /**
     * Values 0 to 3 are the real key types.
     */
    LMX_KEYTYPE_EXCLUSIVE(0),
    LMX_KEYTYPE_ADDITIVE(1),
    LMX_KEYTYPE_TOKEN(2),
    LMX_KEYTYPE_UPGRADE(3),
    /**
     * Catch-all returned by valueOf for unmatched codes; it also shares native code 4.
     */
    LMX_KEYTYPE_UNKNOWN(4);

    /**
     * Native code, separate from ordinal().
     */
    private final int value;

    /**
     * Stores the code given in the constant's declaration.
     */
    LmxKeytype(int value) {
        this.value = value;
    }

    /**
     * Return key type value
     * @return value of element
     */
    public int getValue() { return value; }

    /**
     * Convert native integer to LmxKeytype value
     * @param keyType extern int value
     * @return LmxKeytype enum value
     */
    public static LmxKeytype valueOf(int keyType) {
        // Unknown keyType codes fall back to LMX_KEYTYPE_UNKNOWN instead of throwing.
        return Arrays.stream(LmxKeytype.values())
                .filter(x -> x.getValue() == keyType)
                .findFirst()
                .orElse(LmxKeytype.LMX_KEYTYPE_UNKNOWN);
    }
}
