package com.pelvavel.lmx;

/**
 * LmxClientDenial
 *
 */
public class LmxClientDenial {
    /**
     * Filled by native code through the field names; this class has no setters.
     */
    private String featureName;
    private String uniqueID;
    private int denialCount;
    /**
     * Time is kept as the string native code supplies and is not parsed here.
     */
    private String denialTime;

    /**
     * Returns the name of the licensed feature.
     *
     * @return feature name.
     */
    public String getFeatureName()
    {
        return featureName;
    }

    /**
     * Returns the unique id.
     *
     * @return unique ID.
     */
    public String getUniqueID()
    {
        return uniqueID;
    }

    /**
     * Returns the amount of denied leases.
     *
     * @return amount of denied leases.
     */
    public int getDenialCount()
    {
        return denialCount;
    }

    /**
     * Returns the last time a denied lease occured.
     *
     * @return time of the latest denied lease.
     */
    public String getDenialTime()
    {
        return denialTime;
    }
}
