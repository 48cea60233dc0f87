package com.pelvavel.lmx;

import java.util.List;

/**
 * Information about server
 */
public class LmxLicenseInfo {
    /** License type values
     */
    private int licenseType;

    /**
     * The path to use to acquire a license.
     */
    private String path;

    /**
     * Status of the LmxLicenseInfo object
     */
    private int lmxStatus;

    /**
     * The IP port that the network server is running on.
     */
    private int port;

    /**
     * Name of server vendor
     */
    private String vendorName;

    /**
     * LmxX string with information about version
     */
    private String version;

    /**
     * Number of seconds the network server has been running.
     */
    private int serverUptimeSeconds;

    /**
     * Array of strings, containing paths to user HALs
     */
    private String[] halPaths;

    /**
     * list of objects LmxFeatureInfo
     */
    private List<LmxFeatureInfo> features;

    /**
     * list of objects LmxClientUser
     */
    private List<LmxClientUser> users;

    /**
     * Type of license file
     * @return the type of license
     */
    public LmxLicenseType getLicenseType() { return LmxLicenseType.valueOf(licenseType); }

    /**
     *  Return the path which was used to get this server information
     * @return: path
     */
    public String getPath() { return path; }

    /**
     * Return the status of the server info
     * @return status of server result
     */
    public LmxStatus getLmxStatus() { return LmxStatus.valueOf(lmxStatus); }

    /**
     * The IP port that the network server is running on.
     * @return port number
     */
    public int getPort() { return port; }

    /**
     * Return vendor name
     * @return vendor name
     */
    public String getVendorName() { return vendorName; }

    /**
     * Returns information about server version
     * @return version information
     */
    public String getVersion() { return version; }

    /**
     * Returns current uptime of server in seconds
     * @return uptime of server
     */
    public int getServerUptimeSeconds() { return serverUptimeSeconds; }

    /**
     * Returns array of strings, containing paths to HALs or imported libraries
     * @return array of strings
     */
    public String[] getHalPaths() { return halPaths; }

    /**
     * Property for features
     * @return list of LmxFeatureInfo objects
     */
    public List<LmxFeatureInfo> getFeatures() { return features; }

    /**
     * Returns user information
     * @return list of LmxClientUser
     */
    public List<LmxClientUser> getUsers() { return users; }
}
