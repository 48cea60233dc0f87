package com.pelvavel.lmx;

/**
 * LmxDynamicReservation
 *
 */
public class LmxDynamicReservation {
    /**
     * Written directly by native code; no constructor or setters exist.
     */
    private String token;
    private long actualExpireTimeStamp;
    private int licCount;
    /**
     * licCount falls as leases are taken, while startingLicCount keeps the count before the first
     * lease.
     */
    private int startingLicCount;

    /**
     * Returns the token.
     *
     * @return token.
     */
    public String getToken()
    {
        return token;
    }

    /**
     * Returns the actual expiration of the token in timestamp format.
     *
     * @return actual expiration in timestamp format.
     */
    public long getActualExpireTimeStamp()
    {
        return actualExpireTimeStamp;
    }

    /**
     * Returns the number of available (as long as no leases are checked out) licenses, which can be checked out
     * from this token.
     *
     * @return number of available licenses.
     */
    public int getLicCount()
    {
        return licCount;
    }

    /**
     * Returns how many licenses were available before the first lease was checked out from this token.
     *
     * @return the starting number of available licenses.
     */
    public int getStartingLicCount()
    {
        return startingLicCount;
    }
}
