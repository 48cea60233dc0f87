package com.pelvavel.lmx;

/**
 * LmxHostid
 *
 */
public class LmxHostid {
    /**
     * Built by native code through the constructor, and by a custom hostid callback.
     */
    private LmxHostidType type;
    private String value;

    /**
     * Creates a hostid.
     *
     * @param type hostid type.
     * @param value hostid value.
     */
    public LmxHostid(LmxHostidType type, String value)
    {
        // Both are stored as given, unchecked. A custom hostid callback must use LMX_HOSTID_CUSTOM
        // as type, or the lookup fails with LMX_INVALID_PARAMETER.
        this.type = type;
        this.value = value;
    }

    /**
     * Returns the type of the hostid.
     *
     * @return hostid type.
     */
    public LmxHostidType getType()
    {
        return type;
    }

    /**
     * Returns the value of the hostid.
     *
     * @return hostid value.
     */
    public String getValue()
    {
        return value;
    }
}
