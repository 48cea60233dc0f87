package com.pelvavel.lmx;

/**
 * List of option values, that can be turned on or off by LmxX.
 */
public enum LmxSettings {

    /**
     * When borrowing a feature in which the company uses version ranges, LmxLicenseInfo class ignores MaxMajorVer and MaxMinorVer fields when calculating returned data.
     * When this option is enabled, LmxLicenseInfo verifies that the feature and MaxMajorVer/MaxMinorVer intersect, and reports an error if they do not intersect.
     */
    LMX_OPT_EXACT_VERSION,

    /**
     * These options carry no explicit numeric codes, so their identity depends on name or
     * declaration order; inserting or reordering constants changes ordinal().
     */
    LMX_OPT_LICENSE_PATH,
    /**
     * Borrowing is controlled by this option.
     */
    LMX_OPT_ALLOW_BORROW,
    /**
     * Grace use is controlled by this option.
     */
    LMX_OPT_ALLOW_GRACE,
    /**
     * The LMX_OPT_TRIAL_ constants below are the options named for trial settings.
     */
    LMX_OPT_TRIAL_DAYS,
    LMX_OPT_TRIAL_USES,
    /**
     * Trial option named for virtual machines; compare the LMX_VIRTUAL_DENY status.
     */
    LMX_OPT_TRIAL_VIRTUAL_MACHINE,
    /**
     * Trial option named for terminal servers; compare the LMX_TS_DENY status.
     */
    LMX_OPT_TRIAL_TERMINAL_SERVER,
    /**
     * Custom share string option.
     */
    LMX_OPT_CUSTOM_SHARE_STRING,
    /**
     * License string option.
     */
    LMX_OPT_LICENSE_STRING,
    /**
     * Server-side request string option.
     */
    LMX_OPT_SERVERSIDE_REQUEST_STRING,
    /**
     * License idle option.
     */
    LMX_OPT_LICENSE_IDLE,
    /**
     * Custom user name, an identity value; compare the LMX_HOSTID_USERNAME hostid type.
     */
    LMX_OPT_CUSTOM_USERNAME,
    /**
     * Custom host name, an identity value; compare the LMX_HOSTID_HOSTNAME hostid type.
     */
    LMX_OPT_CUSTOM_HOSTNAME,
    /**
     * Blacklist option; compare the blacklisted field of LmxFeatureInfo and the LMX_BLACKLIST
     * status.
     */
    LMX_OPT_BLACKLIST,

    /**
     * Due to the way LmxX is architected, it is possible to [*] for network server name,
     * scan all nodes in a segment to check if any of them are running a network server for the desired feature.
     * Under normal circumstances, if more than 1 server is found, an error is reported.
     * For the development or testing scenarios this option can be set to allow multiple servers,
     * in this case the server list will contain both (all) of the available servers.
     */
    LMX_OPT_ALLOW_MULTIPLE_SERVERS,

    /**
     * Determines how much passed time will remove not used hostid counters from the HostidCache.
     */
    LMX_OPT_HOSTID_CACHE_CLEANUP_INTERVAL,

    /**
     * Allows to reserve token based feature saved in additive key to use only as local.
     * Specifies token that should be added to all tokens for included into key features.
     */
    LMX_OPT_RESERVATION_TOKEN,

    /**
     * Set IP address string to bind sockets to.
     * All network operations (server broadcast, use of network feature,
     * use of "License String" feature) will be performed only on hostids connected to this IP address
     */
    LMX_OPT_BIND_ADDRESS,

    /**
     * Specifies that Client hostids should be transferred into server along with checkout request
     */
    LMX_OPT_CLIENT_HOSTIDS_TO_SERVER,

    /**
     * Enables usage of hostid of client type.
     * The client type doesn't imply any special changes, this is just to tell LmxX that hostid is client.
     * To check validity of opposite relations (server hostid is specified in key and tested againist hostid of server machine),
     * CUSTOM_HOSTID_FUNCTION and HOSTID_COMPARE_FUNCTION must be defined
     */
    LMX_OPT_HOSTID_ENABLED,

    /**
     * Disables usage of hostid of client type.
     * It can be useful to include client\server hostids into key, but do not use them, in evaluation builds, for example.
     */
    LMX_OPT_HOSTID_DISABLED,

    /**
     * This option allows to engage built-in notification mechanism for checkout less licenses.
     * LMX_HEARTBEAT_CHECKOUT_SUCCESS, LMX_HEARTBEAT_RETRY_FEATURE,
     * LMX_HEARTBEAT_CHECKOUT_FAILURE, LMX_HEARTBEAT_EXIT hooks used during execution of this functionality, include some extra API calls
     * for each licensed instance of your product.
     * These calls are suppressed for product instances that use regular, not checkout less, licensing procedures.
     * Usage of this feature, regardless of the hook's definition, has a negligible overhead in checkout less scenarios.
     */
    LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES,

    /**
     * Allows to define two functions. First function is used to request user-defined hostid.
     * Second one is used to compare two hostids on client and server side.
     */
    LMX_OPT_CUSTOM_HOSTID_FUNCTION,

    /**
     * Allows to define two functions. First function is used to request user-defined hostid.
     * Second one is used to compare two hostids on client and server side.
     */
    LMX_OPT_HOSTID_COMPARE_FUNCTION,

    /**
     * Allows to define hooks for reporting license checkout failure on the client side.
     * Failed checkout usually leads to aborting/crashing of your application.
     * Used together with LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES only.
     */
    LMX_OPT_HEARTBEAT_CHECKOUT_FAILURE_FUNCTION,

    /**
     * Allows to define hooks for reporting successful license checkout on the client side.
     * Used together with LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES only.
     */
    LMX_OPT_HEARTBEAT_CHECKOUT_SUCCESS_FUNCTION,

    /**
     * Allows to define hooks for reporting automatic checkout retries on the client side.
     * Used together with LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES only.
     * Client application never sees the checkout retry mechanism, so it is not obligatory to define this hook.
     */
    LMX_OPT_HEARTBEAT_RETRY_FEATURE_FUNCTION,

    /**
     * Allows to define hooks for reporting license connection loss on the client side.
     * Used together with LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES only.
     */
    LMX_OPT_HEARTBEAT_CONNECTION_LOST_FUNCTION,

    /**
     * Allows to define hooks for reporting application exit on the client side.
     * Used together with LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES only.
     */
    LMX_OPT_HEARTBEAT_EXIT_FUNCTION,

    /**
     * Sets up the number of retry attempts for automatic checkout retry mechanism.
     * Automatic checkout retry mechanism is engaged when the LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES option is set and required feature is already reserved.
     */
    LMX_OPT_AUTOMATIC_HEARTBEAT_ATTEMPTS,

    /**
     * Sets up the interval between automatic checkout attempts.
     * Automatic checkout retry mechanism is engaged when the LMX_OPT_ALLOW_CHECKOUT_LESS_LICENSES option is set and required feature is already reserved.
     */
    LMX_OPT_AUTOMATIC_HEARTBEAT_INTERVAL

}
