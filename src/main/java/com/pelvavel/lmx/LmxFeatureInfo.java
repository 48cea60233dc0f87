package com.pelvavel.lmx;

import java.util.List;

/**
 * LmxFeatureInfo
 *
 */
public class LmxFeatureInfo {
    /**
     * All fields are set by native code by name; there are no setters, and renaming any field
     * silently leaves it unset.
     */
    private String featureName;
    private String vendorName;
    private String startDate;
    private String endDate;
    private String actualExpireTime;
    private String maintenanceStartDate;
    private String maintenanceEndDate;
    private String issuedDate;
    private String options;
    private String sn;
    private String comment;
    private String data;
    private String licensee;
    private String keyComment;
    private String key;
    private int availableLicCount;
    private int usedLicCount;
    private int majorVer;
    private int minorVer;
    private int softLimit;
    /**
     * A bit mask of the LMX_SHARE_* flags, so test it with bitwise AND rather than equality.
     */
    private int shareCode;
    /**
     * Stored as a raw int and converted on each read by LmxLicenseType.valueOf.
     */
    private int licenseType;
    /**
     * Stored as a raw int and converted on each read by LmxKeytype.valueOf.
     */
    private int keyType;
    private int holdSeconds;
    private int minCheckoutSeconds;
    private int borrowHours;
    private int graceHours;
    private int actualBorrowHours;
    private String path;
    private String platforms;
    private String uniqueID;
    private int systemClockCheck;
    private String haspHLVendorCode;
    private int hostidLicenseMatchRate;
    private int hostidActualMatchRate;
    private int userBasedCount;
    private int hostBasedCount;
    private int[] timeZones;
    /**
     * Should match timeZones.length; both come from native code and are not checked against each
     * other here.
     */
    private int timeZonesCount;
    private int trialUses;
    /**
     * Uses the int 1 or 0 rather than a boolean.
     */
    private int blacklisted;
    private List<LmxTokenDependency> tokenDependencies;
    private List<LmxDynamicReservation> reservations;
    private List<LmxHostid> clientLicenseHostid;
    private List<LmxHostid> serverLicenseHostid;

    /**
     * Returns the name of the licensed feature.
     *
     * @return feature name.
     */
    public String getFeatureName() { return featureName; }

    /**
     * Returns the vendorname.
     *
     * @return vendor name.
     */
    public String getVendorName() { return vendorName; }

    /**
     * Returns the start date for the feature.
     *
     * @return start date with format: ddmmmyyyy
     */
    public String getStartDate() { return startDate; }

    /**
     * Returns the feature expiration date for the feature.
     *
     * @return expiration date with format: ddmmmyyyy
     */
    public String getEndDate() { return endDate; }

    /**
     * Returns the actual expiration of the pre-calculated feature expiration date for the feature in date_time format.
     *
     * @return actual expiration of the pre-calculated feature expiration date.
     */
    public String getActualExpireTime() { return actualExpireTime; }

    /**
     * Returns the maintenance start date for the feature.
     *
     * @return maintenance start date.
     */
    public String getMaintenanceStartDate() { return maintenanceStartDate; }

    /**
     * Returns the maintenance end date for the feature.
     *
     * @return maintenance end date.
     */
    public String getMaintenanceEndDate() { return maintenanceEndDate; }

    /**
     * Returns the issued date for the feature.
     *
     * @return issued date with format: ddmmmyyyy.
     */
    public String getIssuedDate() { return issuedDate; }

    /**
     * Returns additional properties or configuration options for the feature.
     *
     * @return options.
     */
    public String getOptions() { return options; }

    /**
     * Returns the key serial number of the feature's license key.
     *
     * @return serial number.
     */
    public String getSN() { return sn; }

    /**
     * Returns the feature comment.
     *
     * @return comment.
     */
    public String getComment() { return comment; }

    /**
     * Returns the feature data.
     *
     * @return data.
     */
    public String getData() { return data; }

    /**
     * Returns the feature licensee.
     *
     * @return licensee.
     */
    public String getLicensee() { return licensee; }

    /**
     * Returns the key comment of the feature's license key.
     *
     * @return comment of the license key.
     */
    public String getKeyComment() { return keyComment; }

    /**
     * Returns the string representation of the feature's license key.
     *
     * @return license key.
     */
    public String getKey() { return key; }

    /**
     * Returns the number of available (not yet checked out) licenses for the feature.
     *
     * @return number of available licenses.
     */
    public int getAvailableLicCount() { return availableLicCount; }

    /**
     * Returns the number of checked out licenses for the feature.
     *
     * @return number of used licenses.
     */
    public int getUsedLicCount() { return usedLicCount; }

    /**
     * Returns the major version of the feature.
     *
     * @return major version.
     */
    public int getMajorVer() { return majorVer; }

    /**
     * Returns the minor version of the feature.
     *
     * @return minor version.
     */
    public int getMinorVer() { return minorVer; }

    /**
     * Returns the soft limit of the feature.
     *
     * @return soft limit.
     */
    public int getSoftLimit() { return softLimit; }

    /**
     * Returns the sharecode, which represents the shared features stored in this license.
     * You may compare the delivered sharecode to following constants, if a feature matches that key.
     * <br> LMX_SHARE_NONE
     * <br> LMX_SHARE_HOST
     * <br> LMX_SHARE_USER
     * <br> LMX_SHARE_CUSTOM
     * <br> LMX_SHARE_TS
     * <br> LMX_SHARE_VIRTUAL
     * <br> LMX_SHARE_SINGLE
     *
     * @return shared feature codes.
     */
    public int getShareCode() { return shareCode; }

    /**
     * Returns the amount of hold seconds of the feature.
     *
     * @return hold seconds.
     */
    public int getHoldSeconds() { return holdSeconds; }

    /**
     * Returns the amount of minimum checkout seconds of the feature.
     *
     * @return minimum checkout seconds.
     */
    public int getMinCheckoutSeconds() { return minCheckoutSeconds; }

    /**
     * Returns the amount of max borrow hours of the feature.
     *
     * @return max borrow hours.
     */
    public int getBorrowHours() { return borrowHours; }

    /**
     * Returns the amount of grace hours of the feature.
     *
     * @return grace hours.
     */
    public int getGraceHours() { return graceHours; }

    /**
     * Returns the amount of actual borrow hours, remaining for this borrow lease.
     *
     * @return remaining borrow hours.
     */
    public int getActualBorrowHours() { return actualBorrowHours; }

    /**
     * Returns the license type of the feature, represented by one of these constants:
     * <br> LMX_LICTYPE_UNKNOWN (0)
     * <br> LMX_LICTYPE_NODELOCK (1)
     * <br> LMX_LICTYPE_NETWORK (2)
     * <br> LMX_LICTYPE_NODELOCKED_NETWORK (3)
     * <br> LMX_LICTYPE_USER_BASED (4)
     * <br> LMX_LICTYPE_HOST_BASED (5)
     * <br> LMX_LICTYPE_ENFORCED_USER_BASED (6)
     * <br> LMX_LICTYPE_CPU_COUNTED (7)
     * <br> LMX_LICTYPE_USER_BASED_ALIAS (8)
     * <br> LMX_LICTYPE_HOST_BASED_ALIAS (9)
     *
     * @return license type.
     */
    public LmxLicenseType getLicenseType() { return LmxLicenseType.valueOf(licenseType); }

    /**
     * Returns the key path of the feature.
     *
     * @return key path.
     */
    public String getPath() { return path; }

    /**
     * Returns the platforms of the feature.
     *
     * @return platforms.
     */
    public String getPlatforms() { return platforms; }

    /**
     * Returns the keys unique id.
     *
     * @return unique id.
     */
    public String getUniqueID() { return uniqueID; }

    /**
     * Returns the system clock check period in days.
     *
     * @return systemClockCheckDays.
     */
    public int getSystemClockCheck() { return systemClockCheck; }

    /**
     * Returns the key type of the feature, represented by one of these constants:
     * <br> LMX_KEYTYPE_UNKNOWN (0)
     * <br> LMX_KEYTYPE_LMX (1)
     * <br> LMX_KEYTYPE_HASPHL (2)
     * <br> LMX_KEYTYPE_CMIF (3)
     *
     * @return key type.
     */
    public LmxKeytype getKeyType()
    {
        // Converted on every call, so an unknown native value maps to whatever LmxKeytype.valueOf
        // returns.
        return LmxKeytype.valueOf(keyType);
    }

    /**
     * Returns the HASPHL vendor code for HASPHL keys.
     *
     * @return vendor code.
     */
    public String getHaspHLVendorCode() { return haspHLVendorCode; }

    /**
     * Returns the minimum match rate (for hostid-locked licenses), which needs to be
     * reached between the client license hostids and the current hostids,
     * calculated by the formula (match/available)*100:
     * <br> match = The number of matched license hostids.
     * <br> available = The number of available customer hostids,
     * which are searched for matches with the license hostids.
     *
     * @return The minimum match rate, which needs to be reached.
     */
    public int getHostidLicenseMatchRate() { return hostidLicenseMatchRate; }

    /**
     * Returns the actual match rate (for hostid-locked licenses).
     *
     * @return The hostid-license match rate.
     */
    public int getHostidActualMatchRate() { return hostidActualMatchRate; }

    /**
     * Returns the user-based count of the feature.
     *
     * @return user based count.
     */
    public int getUserBasedCount() { return userBasedCount; }

    /**
     * Returns the host-based count of the feature.
     *
     * @return host based count.
     */
    public int getHostBasedCount() { return hostBasedCount; }

    /**
     * Returns an array of time zones, for which the feature is valid, as integers, which
     * represent the time zone difference to UTC time (0).
     *
     * @return time zones of the feature.
     */
    public int[] getTimeZones() { return timeZones; }

    /**
     * Returns the amount of time zones for which the feature is valid, is also
     * the size of the array from getTimeZones().
     *
     * @return amount of valid time zones of the feature.
     */
    public int getTimeZonesCount() { return timeZonesCount; }

    /**
     * Trial uses of feature. (Increases number of uses of feature).
     *
     * @return trial uses.
     *
     **/
    public int getTrialUses() { return trialUses; }

    /**
     * Returns, whether this feature is blacklisted or not.
     *
     * @return '1' if feature is blacklisted, '0' if feature is not blacklisted.
     */
    public int getBlacklisted() { return blacklisted; }

    /**
     * Returns the list of required token licenses, which gets returned as part of the API call to
     * Lmx.getFeatureInfo, as part of the LmxFeatureInfo object, stored in tokenDependencies.
     *
     * @return List of token dependencies of the feature.
     */
    public List<LmxTokenDependency> getTokenDependecies() { return tokenDependencies; }

    /**
     * Returns the dynamic reservations of the feature.
     *
     * @return List of dynamic reservations of the feature.
     */
    public List<LmxDynamicReservation> getReservations() { return reservations; }

    /**
     * Returns a list of hostids for the currently checked out client-locked license.
     *
     * @return the client license hostids.
     */
    public List<LmxHostid> getClientLicenseHostid() { return clientLicenseHostid; }

    /**
     * Returns a list of hostids for the currently checked out server-locked licenses.
     *
     * @return the server license hostids.
     */
    public List<LmxHostid> getServerLicenseHostid() { return serverLicenseHostid; }
}
