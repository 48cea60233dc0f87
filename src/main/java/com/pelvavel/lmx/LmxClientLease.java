package com.pelvavel.lmx;

/**
 * LmxClientLease
 *
 */
public class LmxClientLease {
    /**
     * Every field is written by native code, so renaming one breaks population without a compile
     * error.
     */
    private String featureName;
    private String uniqueID;
    private int leaseCount;
    private String checkoutTime;
    /**
     * Set only for pool borrows, per its getter; otherwise it may be null or empty.
     */
    private String borrowExpireTime;
    private String shareUsername;
    private String shareHostname;
    private String shareCustom;
    private String projectName;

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
     * @return Unique ID.
     */
    public String getUniqueID()
    {
        return uniqueID;
    }

    /**
     * Returns the amount of leases.
     *
     * @return Amount of leases.
     */
    public int getLeaseCount()
    {
        return leaseCount;
    }

    /**
     * Returns the lease checkout time.
     *
     * @return Checkout time of the lease.
     */
    public String getCheckoutTime()
    {
        return checkoutTime;
    }
    
    /**
     * Returns the lease borrow expire time, if the lease is a pool borrow.
     *
     * @return Borrow expiration time of the lease.
     */
    public String getBorrowExpireTime()
    {
        return borrowExpireTime;
    }
    
    /**
     * Returns the shared license account, if shared licensing is used.
     *
     * @return Account name.
     */
    public String getShareUsername()
    {
        return shareUsername;
    }

    /**
     * Returns the shared license hostname, if shared licensing is used.
     *
     * @return Hostname.
     */
    public String getShareHostname()
    {
        return shareHostname;
    }
    
    /**
     * Returns the shared license custom string, if shared licensing is used.
     *
     * @return shared custom string.
     */
    public String getShareCustom()
    {
        return shareCustom;
    }
	 
    /**
     * Returns the project license identifier, if project licensing is used.
     *
     * @return project domain.
     */
    public String getProjectName()
    {
        return projectName;
    }
}
