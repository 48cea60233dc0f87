package com.pelvavel.lmx;

import java.util.Arrays;

/**
 * Describes types of licenses
 */
public enum LmxLicenseType {
    /**
     * Default type, normal license
     */
    LMX_TYPE_LOCAL(0),

    /**
     * Network license type, used by network server to connect to client
     */
    LMX_TYPE_NETWORK(1),

    /**
     * The license was directly borrowed from the main feature
     */
    LMX_TYPE_BORROW(2),

    /**
     * The license was buffered for the use during the grace period
     */
    LMX_TYPE_GRACE(3),

    /**
     * Trial keys don’t transfer over the network. On-demand trial licenses are supported
     */
    LMX_TYPE_TRIAL(4);

    /**
     * Native code 0 to 4, separate from ordinal(); these codes must match what fills licenseType
     * fields.
     */
    private final int value;

    /**
     * Stores the code given in the constant's declaration.
     */
    LmxLicenseType(int value) {
        this.value = value;
    }

    /**
     * Return the license type value
     * @return type value
     */
    public int getValue() { return value; }

    /**
     * Convert native value to LmxLicenseType
     * @param licenseType value of license type
     * @return license type
     */
    public static LmxLicenseType valueOf(int licenseType) {
        // No fallback constant exists, so an unknown code throws IllegalArgumentException; this
        // reaches callers of getLicenseType in LmxFeatureInfo and LmxLicenseInfo.
        return Arrays.stream(LmxLicenseType.values())
                        .filter(x -> x.getValue() == licenseType)
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Unknown LmxLicenseType value."));
    }
}
