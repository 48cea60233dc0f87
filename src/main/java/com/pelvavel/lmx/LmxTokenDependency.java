package com.pelvavel.lmx;

/**
 * This class describes dependency between one token in additive key and features in the same key.
 */
public class LmxTokenDependency {
    /**
     * Names a feature in the same additive key that the token depends on.
     */
    private String featureName;
    /**
     * Version of the dependent feature, stored as separate major and minor ints.
     */
    private int majorVer;
    private int minorVer;
    /**
     * License count tied to this dependency; no range check is applied.
     */
    private int licCount;

    /**
     * @return get feature name
     */
    public String getFeatureName() { return featureName; }

    /**
     * @return get major version
     */
    public int getMajorVer() { return majorVer; }

    /**
     * @return get minor version
     */
    public int getMinorVer() { return minorVer; }

    /**
     * @return get license count
     */
    public int getLicCount() { return licCount; }
}
