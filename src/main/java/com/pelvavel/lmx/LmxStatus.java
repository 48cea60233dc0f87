package com.pelvavel.lmx;

import java.util.Arrays;

/**
 Status error codes
 */
public enum LmxStatus {
    /**
     * No error, successful operation
     */
    LMX_SUCCESS(0),

    /**
     * Unknown error
     */
    LMX_UNKNOWN_ERROR(1),

    /**
     * Invalid parameter, bad user arguments
     */
    LMX_INVALID_PARAMETER(2),

    /**
     * No network software is installed (appears if your product is single machine only)
     */
    LMX_NO_NETWORK(3),

    /**
     * Bad license file format
     */
    LMX_BAD_LICFILE(4),

    /**
     * Out of memory
     */
    LMX_NO_MEMORY(5),

    /**
     * Filesystem error
     */
    LMX_FILE_READ_ERROR(6),

    /**
     * Result-specific bad date (most of the time means that date is invalid)
     */
    LMX_BAD_DATE(7),

    /**
     * When the license key is corrupted or invalid
     */
    LMX_BAD_KEY(8),

    /**
     * This typically happens when a Demo version of your product is being run with the full production license
     */
    LMX_FEATURE_NOT_FOUND(9),

    /**
     * Badly defined hostid type or incorrect hostid, user's hostid does not match hostid in key
     */
    LMX_BAD_HOSTID(10),

    /**
     * Current time is not within the start date/end date of the license. The clock on user’s machine is not set correctly or it is set to a time prior to the Start Date of any of the feature keys
     */
    LMX_TOO_EARLY_DATE(11),

    /**
     * Current time is not within the start date/end date of the license. User’s machine is set to a time later than the Expiration Date of all the feature keys. If the product expiration date is used in conjunction with maintenance, this can be triggered when the Expiration Date has not been reached, but instead, the Maintenance Expiration Date has been passed. This can also mean the clock on user machine is time traveling to a future date.
     */
    LMX_TOO_LATE_DATE(12),

    /**
     * Requested feature version does not match
     */
    LMX_BAD_VERSION(13),

    /**
     * Generic network error
     */
    LMX_NETWORK_ERROR(14),

    /**
     * The next network server could not be contacted and there are no more servers to check
     */
    LMX_NO_NETWORK_HOST(15),

    /**
     * An attempt to access a network feature from a client which is not listed on the INCLUDE list
     */
    LMX_NETWORK_DENY(16),

    /**
     * All licenses for that feature have been used
     */
    LMX_NOT_ENOUGH_LICENSES(17),

    /**
     * The network server detected that the user’s system time is earlier than the creation time of the header file saved locally, therefore making lease validation impossible. This error can also happen if system time was manipulated intentionally
     */
    LMX_BAD_SYSTEMCLOCK(18),

    /**
     * The Admin does not allow terminal server connections
     */
    LMX_TS_DENY(19),

    /**
     * The Admin does not allow usage of virtual machines
     */
    LMX_VIRTUAL_DENY(20),

    /**
     * Borrow period has expired (most of the time happens when the borrowed product is installed on computer which was not mentioned in the request to borrow)
     */
    LMX_BORROW_TOO_LONG(21),

    /**
     * File save error
     */
    LMX_FILE_SAVE_ERROR(22),

    /**
     * Attempt to borrow a product which was already borrowed
     */
    LMX_ALREADY_BORROWED(23),

    /**
     * Unable to return the software when the borrow period did not start or when the system date of the user fooled the check
     */
    LMX_BORROW_RETURN_ERROR(24),

    /**
     * Unable to borrow, if the product is network served
     */
    LMX_SERVER_BORROW_ERROR(25),

    /**
     * Borrow attempt on a feature that has not been set up for borrowing
     */
    LMX_BORROW_NOT_ENABLED(26),

    /**
     * Attempt to return the software, which has not been borrowed
     */
    LMX_NOT_BORROWED(27),

    /**
     * Dongle lock (Sentinel series) not plugged in
     */
    LMX_DONGLE_ERROR(28),

    /**
     * Too many licenses for “grace period” product are in use
     */
    LMX_SOFTLIMIT(29),

    /**
     * Communication with network server is correct, but platform has not been found
     */
    LMX_BAD_PLATFORM(30),

    /**
     * Code 31 is not declared, so valueOf(31) returns LMX_UNKNOWN_ERROR.
     */
    LMX_TOKEN_LOOP(32),

    /**
     * The server hostid is present on the blacklist
     */
    LMX_BLACKLIST(33),

    /**
     * Attempt to return the software, which has been borrowed by different user
     */
    LMX_VENDOR_DENY(34),

    /**
     * GetFeature network operation failed, but the key is standalone (not network)
     */
    LMX_NOT_NETWORK_FEATURE(35),
    /**
     * Codes 38 and 39 are likewise undeclared and map to LMX_UNKNOWN_ERROR.
     */
    LMX_BAD_TIMEZONE(36),

    /**
     * Server with specified name has been seen on the network for the first time
     */
    LMX_SERVER_NOT_IN_USE(37),
    /**
     * Status with no description; its native code is 40.
     */
    LMX_NOT_IMPLEMENTED(40),
    /**
     * Status with no description; its native code is 41.
     */
    LMX_BORROW_LIMIT_EXCEEDED(41),

    /**
     * If the server is exiting
     */
    LMX_SERVER_FUNC_ERROR(42),

    /**
     * An attempt has been made to heartbeat a network feature that was never reserved or checked in, or a heartbeat attempt after failure outside of the reconnect period.
     */
    LMX_HEARTBEAT_LOST_LICENSE(43),
    /**
     * Undocumented statuses keep their explicit native codes; only the value matters for mapping.
     */
    LMX_SINGLE_LOCK(44),
    /**
     * Status with no description; its native code is 45.
     */
    LMX_AUTH_ERROR(45),
    /**
     * Send and receive failures have their own codes apart from the generic LMX_NETWORK_ERROR
     * (14).
     */
    LMX_NETWORK_SEND_ERROR(46),
    LMX_NETWORK_RECEIVE_ERROR(47),

    /**
     * When the license is in the queue, the server may occasionally report this status
     */
    LMX_QUEUE(48),
    /**
     * The statuses from here to the end have no descriptions; they follow consecutive native
     * codes.
     */
    LMX_BAD_SECURITY_CONFIG(49),
    /**
     * Status with no description; its native code is 50.
     */
    LMX_FEATURE_HAL_MISMATCH(50),
    /**
     * Status with no description; its native code is 51.
     */
    LMX_NOT_LOCAL_FEATURE(51),
    /**
     * Status with no description; its native code is 52.
     */
    LMX_FEATURE_NOT_REPLACEABLE(52),
    /**
     * Status with no description; its native code is 53.
     */
    LMX_HOSTID_NOT_AVAILABLE(53),
    /**
     * Status with no description; its native code is 54.
     */
    LMX_FEATURE_ALREADY_RESERVED(54),
    /**
     * Status with no description; its native code is 55.
     */
    LMX_FEATURE_ALREADY_CHECKED_OUT(55),
    /**
     * Status with no description; its native code is 56.
     */
    LMX_RESERVATION_NOT_FOUND(56),
    /**
     * Status with no description; its native code is 57.
     */
    LMX_API_NOT_REENTRANT(57),
    /**
     * Status with no description; its native code is 58.
     */
    LMX_LICENSE_UPLOAD_ERROR(58),
    /**
     * Status with no description; its native code is 59.
     */
    LMX_INTERNAL_LICENSE_NOT_EMBEDDED(59),
    /**
     * Status with no description; its native code is 60.
     */
    LMX_SYSTEM_INTERPROCESS(60),
    /**
     * Status with no description; its native code is 61.
     */
    LMX_CANNOT_LOAD_SHARED_LIBRARY(61),
    /**
     * Status with no description; its native code is 62.
     */
    LMX_SERVER_VERSION_TOO_LOW(62),
    /**
     * Status with no description; its native code is 63.
     */
    LMX_VENDOR_NAME_MISMATCH(63),
    /**
     * Status with no description; its native code is 64.
     */
    LMX_SECURITY_CONFIG_NOT_EMBEDDED(64),
    /**
     * Status with no description; its native code is 65.
     */
    LMX_FEATURE_DUPLICATED(65),
    /**
     * Status with no description; its native code is 66.
     */
    LMX_NOT_INITIALIZED(66),
    /**
     * Status with no description; its native code is 67.
     */
    LMX_USER_SESSION_NOT_FOUND(67),
    /**
     * Status with no description; its native code is 68.
     */
    LMX_MINIMUM_REMOVAL_TIME_NOT_PASSED(68),
    /**
     * Status with no description; its native code is 69.
     */
    LMX_USER_REMOVAL_DISABLED(69),
    /**
     * Status with no description; its native code is 70.
     */
    LMX_TOKEN_DOUBLE_SHARING(70),
    /**
     * Highest declared code; anything above 71 maps to LMX_UNKNOWN_ERROR.
     */
    LMX_LICENSE_IS_TOO_NEW(71);

    /**
     * Native code, separate from ordinal(); gaps in the sequence mean ordinal cannot stand in for
     * it.
     */
    private final int value;

    /**
     * Stores the code given in the constant's declaration.
     */
    LmxStatus(int value) {
        this.value = value;
    }

    /**
     * Return native LmxStatus value
     * @return value of element
     */
    public int getValue() { return value; }

    /**
     * Convert native integer to LmxStatus value
     * @param status extern native value
     * @return LmxStatus enum
     */
    public static LmxStatus valueOf(int status) {
        // Unknown codes become LMX_UNKNOWN_ERROR (1), so a caller cannot tell an undeclared code
        // from a real code 1.
        return Arrays.stream(LmxStatus.values())
                .filter(x -> x.getValue() == status)
                .findFirst()
                .orElse(LmxStatus.LMX_UNKNOWN_ERROR);
    }
}
