package com.pelvavel.lmx;

import java.util.List;

/**
 * LmxClientUser
 *
 */
public class LmxClientUser {
    /**
     * Filled by native code; the lists may be null if native code does not set them.
     */
    private String ip;
    private String username;
    private String hostname;
    private String loginTime;
    private List<LmxClientLease> leases;
    private List<LmxClientQueue> queues;
    private List<LmxClientDenial> denials;

    /**
     * Returns the IP.
     *
     * @return IP.
     */
    public String getIP()
    {
        return ip;
    }

    /**
     * Returns the username.
     *
     * @return username.
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * Returns the hostname.
     *
     * @return hostname.
     */
    public String getHostname()
    {
        return hostname;
    }

    /**
     * Returns the login time.
     *
     * @return login time.
     */
    public String getLoginTime()
    {
        return loginTime;
    }

    /**
     * Returns the leases.
     *
     * @return leases.
     */
    public List<LmxClientLease> getLeases()
    {
        return leases;
    }

    /**
     * Returns the queues.
     *
     * @return queues.
     */
    public List<LmxClientQueue> getQueues()
    {
        return queues;
    }

    /**
     * Returns the denials.
     *
     * @return denials.
     */
    public List<LmxClientDenial> getDenials()
    {
        return denials;
    }
}
