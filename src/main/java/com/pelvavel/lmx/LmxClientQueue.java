package com.pelvavel.lmx;

/**
 * LmxClientQueue
 *
 */
public class LmxClientQueue {
    /**
     * Written by native code; renames must match the native side.
     */
    private String featureName;
    private int queueCount;
    private String queueTime;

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
     * Returns the amount of queued leases.
     *
     * @return amount of queued leases.
     */
    public int getQueueCount()
    {
        return queueCount;
    }

    /**
     * Returns the time the feature is queued.
     *
     * @return time of the queued feature.
     */
    public String getQueueTime()
    {
        return queueTime;
    }
}
