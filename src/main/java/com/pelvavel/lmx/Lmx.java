package com.pelvavel.lmx;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Lmx. Bidirectional Java binding for the LMX core library.
 *
 */
public class Lmx {

    //
    // keep a reference to the 64bit pointer passed to JNI.
    //
    private long[] lmxHandle = new long[] { 0 };

    //
    // callback functions
    //
    private static CustomHostidCallback customHostidFunction = null;
    /**
     * Callback slots are static, so every Lmx instance shares them; setting a callback on one
     * instance replaces it for all.
     */
    private static HostidCompareCallback hostidCompareFunction = null;
    private static HeartbeatConnectionLostCallback heartbeatConnectionLostConsumer = null;
    private static HeartbeatCheckoutFailureCallback heartbeatCheckoutFailureConsumer = null;
    private static HeartbeatCheckoutSuccessCallback heartbeatCheckoutSuccessConsumer = null;
    private static HeartbeatRetryFailureCallback heartbeatRetryFailureConsumer = null;
    private static HeartbeatExitCallback heartbeatExitConsumer = null;

    //
    // constants
    //
    public final static String LMX_ALL_FEATURES = "";
    /**
     * Used as the checkin option to return every license held for the feature rather than one.
     */
    public final static int LMX_ALL_LICENSES = 0;
    /**
     * Share flags are bit values, so several can be combined with bitwise OR and tested against
     * getShareCode().
     */
    public final static int LMX_SHARE_NONE = 0x00;
    public final static int LMX_SHARE_HOST = 0x01;
    public final static int LMX_SHARE_USER = 0x02;
    public final static int LMX_SHARE_CUSTOM = 0x04;
    public final static int LMX_SHARE_TS = 0x100;
    public final static int LMX_SHARE_VIRTUAL = 0x1000;
    public final static int LMX_SHARE_SINGLE = 0x2000;
    /**
     * Negative counts are sentinels rather than quantities, so code comparing counts must treat
     * values below zero specially.
     */
    public final static int LMX_UNLIMITED_COUNT = -1;
    public final static int LMX_LOGICAL_CPU_COUNT = -2;
    public final static int LMX_PHYSICAL_CPU_COUNT = -3;
    /**
     * 24 * 365 = 8760 hours, one year of borrowing.
     */
    public final static int LMX_MAX_BORROW_HOURS = 24 * 365;
    /**
     * 24 * 7 = 168 hours, one week of grace.
     */
    public final static int LMX_MAX_GRACE_HOURS = 24 * 7;

    //
    // Load required shared objects
    //
    static {
        // Must run before any native method is bound; LmxException loads the same library so it
        // can be built without Lmx having been loaded.
        System.loadLibrary("lmxjava");
    }

    /**
     * Constructor.
     *
     * Creates a new Lmx object.
     */
    public Lmx() {
        // A zero handle means not initialised; every wrapper passes lmxHandle[0] to native code,
        // so calls made before init() see zero.
        lmxHandle[0] = 0;
    }

    //
    // JNI function, which should not be used directly
    //
    private native int jniCInit(long[] lmxHandle);
    private native void jniCFree(long lmxHandle);
    private native int jniCGetVersion();
    private native int jniCHostidSimple(long lmxHandle, int hostidType, String[] strHostid);
    private native LmxHostid[] jniCHostid(long lmxHandle, LmxHostidType hostidType);
    private native int jniCClientStoreSave(long lmxHandle, String virtualFilename, String content);
    private native int jniCClientStoreLoad(long lmxHandle, String virtualFilename, String[] strContent);
    private native int jniCCheckout(long lmxHandle, String featureName, int verMajor, int verMinor, int option);
    private native int jniCCheckin(long lmxHandle, String featureName, int option);
    private native int jniCHeartbeat(long lmxHandle, String featureName);
    private native int jniCSetOptionInt(long lmxHandle, LmxSettings setting, int option);
    private native int jniCSetOptionStr(long lmxHandle, LmxSettings setting, String option);
    private native int jniCSetOptionEnumHostidType(long lmxHandle, LmxSettings setting, LmxHostidType option);
    private native int jniCGetExpireTime(long lmxHandle, String feature);
    private native int jniCGetFeatureInfo(long lmxHandle, String feature, LmxFeatureInfo featureInfo);
    private native int jniCGetLicenseInfo(long lmxHandle, List<LmxLicenseInfo> licenseInfoList);
    private native int jniCPutenv(String variable);
    private native int jniCServerLog(long lmxHandle, String feature, String message);
    private native int jniCServerFunction(long lmxHandle, String feature, String message, String[] strResponse);

    /**
     * Lmx create and init method.
     */
    public void init() throws LmxException {

        // The handle is passed as a one-element array so native code can write the new pointer
        // back into lmxHandle[0].
        LmxStatus error = LmxStatus.valueOf(jniCInit(lmxHandle));
        if (error != LmxStatus.LMX_SUCCESS) {
            // The handle is passed even on failure so the exception can ask native code for the
            // detailed message.
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Lmx free method.
     */
    public void free() {
        // Reset to zero after freeing so a later call passes zero rather than a freed pointer.
        jniCFree(lmxHandle[0]);
        lmxHandle[0] = 0;
    }

    /**
     * Returns the version of the LMX core library.
     *
     * @return An Integer, which represents the version.
     */
    public int getVersion()
    {
        return jniCGetVersion();
    }

    /**
     * Returns the hostid of a specific hostid type.
     *
     * @param hostidType Hostid type.
     *
     * @return A String representing the hostid.
     */
    public String getHostidSimple(LmxHostidType hostidType) throws LmxException
    {
        // One-element array acting as an out parameter filled by native code.
        String[] strHostid = new String[1];

        // Passes the enum's ordinal, not getValue(); this only works while declaration order
        // matches the native numbering.
        LmxStatus error = LmxStatus.valueOf(jniCHostidSimple(lmxHandle[0], hostidType.ordinal(), strHostid));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }

        return strHostid[0];
    }

    /**
     * Returns a list of hostids of a specific hostid type.
     *
     * @param hostidType Hostid type.
     *
     * @return A list of LmxHostid objects.
     */
    public LmxHostid[] getHostid(LmxHostidType hostidType) throws LmxException
    {
        // Unlike the other wrappers, no status is checked here; whatever native code returns,
        // including null, reaches the caller.
        return jniCHostid(lmxHandle[0], hostidType);
    }

    /**
     * Saves a string to a client store file.
     *
     * @param virtualFilename The virtual filename.
     *
     * @param content The content as a string.
     */
    public void clientStoreSave(String virtualFilename, String content) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCClientStoreSave(lmxHandle[0], virtualFilename, content));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Loads a client store file.
     *
     * @param virtualFilename The virtual filename.
     *
     * @return The contents of the client store file as a string.
     */
    public String clientStoreLoad(String virtualFilename) throws LmxException
    {
        // Out parameter; content[0] holds the loaded text only when the status is success.
        String[] content = new String[1];
        LmxStatus error = LmxStatus.valueOf(jniCClientStoreLoad(lmxHandle[0], virtualFilename, content));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
        return content[0];
    }

    /**
     * Reads a license key from a file and checks out a specific feature/MAC.
     *
     * @param featureName The feature to checkout.
     * @param verMajor The minimum major version of the license.
     * @param verMinor The minimum minor version of the license.
     * @param option The checkout option.
     */
    public void checkout(String featureName, int verMajor, int verMinor, int option) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCCheckout(lmxHandle[0], featureName, verMajor, verMinor, option));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Checks in a feature/MAC.
     *
     * @param featureName The feature to check in.
     *
     * @param option
     *     <br> LMX_ALL_LICENSES (0) will check in all licenses for feature.
     *     <br> 1 will check in one license for feature.
     */
    public void checkin(String featureName, int option) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCCheckin(lmxHandle[0], featureName, option));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Executes a heartbeat for a feature.
     *
     * @param featureName The feature name of the feature to heartbeat.
     */
    public void heartbeat(String featureName) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCHeartbeat(lmxHandle[0], featureName));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Sets a settings option of type string.
     *
     * @param setting The setting.
     *
     * @param strOption The option.
     */
    public void setOption(LmxSettings setting, String strOption) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCSetOptionStr(lmxHandle[0], setting, strOption));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Sets a settings option of type integer.
     *
     * @param setting The setting.
     *
     * @param option The option.
     */
    public void setOption(LmxSettings setting, int option) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCSetOptionInt(lmxHandle[0], setting, option));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Sets a settings option of type boolean.
     *
     * @param setting The setting.
     *
     * @param option The option.
     */
    public void setOption(LmxSettings setting, boolean option) throws LmxException
    {
        // Booleans travel as the integer options 1 and 0.
        setOption(setting, option ? 1 : 0);
    }

    /**
     * Sets a settings option of type hostid type.
     *
     * @param setting The setting.
     *
     * @param option The option.
     */
    public void setOption(LmxSettings setting, LmxHostidType option) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCSetOptionEnumHostidType(lmxHandle[0], setting, option));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Retrieves the number of days until the feature expires (LMX_UNLIMITED_COUNT = unlimited)
     * @param featureName Feature name.
     * @return Days until expiration
     */
    public int getExpireTime(String featureName)
    {
        // The raw result is returned with no status check, so callers cannot tell an error from a
        // day count; LMX_UNLIMITED_COUNT means no expiry.
        return jniCGetExpireTime(lmxHandle[0], featureName);
    }

    /**
     * Get license infos for a feature.
     *
     * @param featureName Feature name.
     * @return LmxFeatureInfo object, containing the result
     */
    public LmxFeatureInfo getFeatureInfo(String featureName) throws LmxException
    {
        // Native code fills this object's private fields in place, so field names must stay in
        // step with it.
        LmxFeatureInfo featureInfo = new LmxFeatureInfo();

        LmxStatus error = LmxStatus.valueOf(jniCGetFeatureInfo(lmxHandle[0], featureName, featureInfo));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
        return featureInfo;
    }

    /**
     * Puts an environment variable
     *
     * @param variable The variable that must conform to the name=value requirements. Supplying a null
     * value for the variable will remove it from the environment.
     */
    public void putEnv(String variable) throws LmxException
    {
        // Does not use the handle to run, but still passes it so the error message can be looked
        // up.
        LmxStatus error = LmxStatus.valueOf(jniCPutenv(variable));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Writes a message to the server log.
     *
     * @param featureName Feature name.
     * @param message Message string to print out.
     */
    public void serverLog(String featureName, String message) throws LmxException
    {
        LmxStatus error = LmxStatus.valueOf(jniCServerLog(lmxHandle[0], featureName, message));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
    }

    /**
     * Calls the function for the provided feature and returns the response string.
     *
     * @param featureName Feature name (or server alias)
     * @param message The request string, which gets sent to the lmx-server.
     */
    public String serverFunction(String featureName, String message) throws LmxException
    {
        String[] response = new String[1];

        LmxStatus error = LmxStatus.valueOf(jniCServerFunction(lmxHandle[0], featureName, message, response));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
        return response[0];
    }

    /**
     * Use the generic request to retrieve a list of license informations.
     *
     * @return List of license details.
     */
    public List<LmxLicenseInfo> getLicenseInfo() throws LmxException
    {
        // Native code appends entries to this list; on success it may still be empty.
        List<LmxLicenseInfo> licenseInfoList = new ArrayList<>();
        LmxStatus error = LmxStatus.valueOf(jniCGetLicenseInfo(lmxHandle[0], licenseInfoList));
        if (error != LmxStatus.LMX_SUCCESS) {
            throw new LmxException(error, lmxHandle[0]);
        }
        return licenseInfoList;
    }

    /**
     * Set the custom hostid callback.
     *
     * Constraints:
     * <br>- Disables input from LMX_OPT_HOSTID_* and LMX_OPT_CUSTOM_HOSTID_STRING options.
     * <br>- Only one hostid may be returned through the list.
     * <br>- The hostid owner must be set to LMX_HOSTID_CUSTOM.
     * <br>- The hostid is valid both on client and server side.
     *
     * Note: setCustomHostidCallback should only be called once.
     *
     * @param function Object that implements the CustomHostidCallback interface.
     */
    public void setCustomHostidCallback(CustomHostidCallback function) throws LmxException {
        // The static slot is set before the native option is turned on, so native code never calls
        // back into an empty slot; null both clears the slot and turns the option off.
        customHostidFunction = function;
        setOption(LmxSettings.LMX_OPT_CUSTOM_HOSTID_FUNCTION, function != null);
    }

    /**
     * A callback function which can implement custom hostid compare logic.
     *
     * @param function Object that implements the HostidCompareCallback interface.
     */
    public void setHostidCompareCallback(HostidCompareCallback function) throws LmxException {
        hostidCompareFunction = function;
        setOption(LmxSettings.LMX_OPT_HOSTID_COMPARE_FUNCTION, function != null);
    }

    /**
     * Set the heartbeat connection lost callback.
     *
     * Note: setHeartbeatConnectionLostCallback should only be called once.
     *
     * @param consumer Object that implements the Lmx.HeartbeatConnectionLostCallback
     * interface, which can be created as a lambda expression.
     *
     */
    public void setHeartbeatConnectionLostCallback(HeartbeatConnectionLostCallback consumer) throws LmxException {
        heartbeatConnectionLostConsumer = consumer;
        setOption(LmxSettings.LMX_OPT_HEARTBEAT_CONNECTION_LOST_FUNCTION, consumer != null);
    }

    /**
     * Set the heartbeat checkout failure callback.
     *
     * Note: setHeartbeatCheckoutFailureCallback should only be called once.
     *
     * @param consumer Object that implements the Lmx.HeartbeatCheckoutFailureCallback interface,
     * which can be created as a lambda expression.
     *
     */
    public void setHeartbeatCheckoutFailureCallback(HeartbeatCheckoutFailureCallback consumer) throws LmxException {
        heartbeatCheckoutFailureConsumer = consumer;
        setOption(LmxSettings.LMX_OPT_HEARTBEAT_CHECKOUT_FAILURE_FUNCTION, consumer != null);
    }

    /**
     * Set the heartbeat checkout success callback.
     *
     * Note: setHeartbeatCheckoutSuccessCallback should only be called once.
     *
     * @param consumer Object that implements the Lmx.HeartbeatCheckoutSuccessCallback interface,
     * which can be created as a lambda expression.
     *
     */
    public void setHeartbeatCheckoutSuccessCallback(HeartbeatCheckoutSuccessCallback consumer) throws LmxException {
        heartbeatCheckoutSuccessConsumer = consumer;
        setOption(LmxSettings.LMX_OPT_HEARTBEAT_CHECKOUT_SUCCESS_FUNCTION, consumer != null);
    }

    /**
     * Set the heartbeat retry failure callback.
     *
     * Note: setHeartbeatRetryFailureCallback should only be called once.
     *
     * @param consumer Object that implements the Lmx.HeartbeatRetryFailureCallback interface,
     * which can be created as a lambda expression.
     *
     */
    public void setHeartbeatRetryFailureCallback(HeartbeatRetryFailureCallback consumer) throws LmxException {
        heartbeatRetryFailureConsumer = consumer;
        setOption(LmxSettings.LMX_OPT_HEARTBEAT_RETRY_FEATURE_FUNCTION, consumer != null);
    }

    /**
     * Set the heartbeat exit callback.
     *
     * Note: setHeartbeatExitCallback should only be called once.
     *
     * @param consumer Object that implements the Lmx.HeartbeatExitCallback interface,
     * which can be created as a lambda expression.
     *
     */
    public void setHeartbeatExitCallback(HeartbeatExitCallback consumer) throws LmxException {
        heartbeatExitConsumer = consumer;
        setOption(LmxSettings.LMX_OPT_HEARTBEAT_EXIT_FUNCTION, consumer != null);
    }

    //
    // These methods get called from native code.
    //
    static LmxStatus customHostidCallback(List<LmxHostid> hostidList)
    {
        // With no callback registered, the native side gets LMX_NOT_IMPLEMENTED instead of an
        // exception.
        if (customHostidFunction != null) {
            return customHostidFunction.apply(hostidList);
        }
        return LmxStatus.LMX_NOT_IMPLEMENTED;
    }

    /**
     * Called from native code by name and signature; renaming it, including its capital B, breaks
     * that lookup.
     */
    static LmxStatus hostidCompareCallBack(LmxKeyHostidType hostidType, LmxHostid[] licenseHostids, LmxHostid[] systemHostids)
    {
        if (hostidCompareFunction != null) {
            return hostidCompareFunction.apply(hostidType, licenseHostids, systemHostids);
        }
        return LmxStatus.LMX_NOT_IMPLEMENTED;
    }

    static void heartbeatConnectionLost(String host, int port, int failedHeartbeats)
    {
        if (heartbeatConnectionLostConsumer != null) {
            heartbeatConnectionLostConsumer.accept(host, port, failedHeartbeats);
        }
    }

    /**
     * The native status arrives as an int and is converted here, before the consumer sees it.
     */
    static void heartbeatCheckoutFailure(String featureName, int usedLicCount, int lmxStat)
    {
        if (heartbeatCheckoutFailureConsumer != null) {
            heartbeatCheckoutFailureConsumer.accept(featureName, usedLicCount, LmxStatus.valueOf(lmxStat));
        }
    }

    static void heartbeatCheckoutSuccess(String featureName, int usedLicCount)
    {
        if (heartbeatCheckoutSuccessConsumer != null) {
            heartbeatCheckoutSuccessConsumer.accept(featureName, usedLicCount);
        }
    }

    static void heartbeatRetryFailure(String featureName, int usedLicCount)
    {
        if (heartbeatRetryFailureConsumer != null) {
            heartbeatRetryFailureConsumer.accept(featureName, usedLicCount);
        }
    }

    static void heartbeatExit()
    {
        if (heartbeatExitConsumer != null) {
            heartbeatExitConsumer.accept();
        }
    }

    //
    // internal functional interfaces taking three arguments, used by the callbacks.
    //
    @FunctionalInterface
    private interface TriFunction<A, B, C, T> {
        /**
         * Kept private so the public callback interfaces can extend it without exposing a general
         * three-argument type.
         */
        T apply(A a, B b, C c);
    }
    @FunctionalInterface
    private interface TriConsumer<A, B, C> {
        void accept(A a, B b, C c);
    }

    /**
     * Interface: custom hostid callback
     *
     * @param hostidList List of hostids.
     */
    @FunctionalInterface
    public interface CustomHostidCallback extends Function<List<LmxHostid>, LmxStatus> {}

    /**
     * Interface: hostid compare callback
     *
     * @param hostidType Hostid type.
     * @param licenseHostids License hostids.
     * @param systemHostids System hostids.
     */
    @FunctionalInterface
    public interface HostidCompareCallback extends TriFunction<LmxKeyHostidType, LmxHostid[], LmxHostid[], LmxStatus> {}

    /**
     * Interface: heartbeat connection lost callback
     *
     * @param host Hostname.
     * @param port Port.
     * @param failedHeartbeats Amount of failed heartbeat attempts.
     */
    @FunctionalInterface
    public interface HeartbeatConnectionLostCallback extends TriConsumer<String, Integer, Integer> {}

    /**
     * Interface: heartbeat checkout failure callback
     *
     * @param featureName Feature name.
     * @param usedLicCount Amount of licenses which were returned from server.
     * @param error LMX_ERROR_CODE (not LMX_SUCCESS)
     */
    @FunctionalInterface
    public interface HeartbeatCheckoutFailureCallback extends TriConsumer<String, Integer, LmxStatus> {}

    /**
     * Interface: heartbeat checkout success callback
     *
     * @param featureName Feature name.
     * @param usedLicCount The number of checked out licenses.
     */
    @FunctionalInterface
    public interface HeartbeatCheckoutSuccessCallback extends BiConsumer<String, Integer> {}

    /**
     * Interface: heartbeat retry failure callback
     *
     * @param featureName Feature name.
     * @param usedLicCount The number of used licenses.
     */
    @FunctionalInterface
    public interface HeartbeatRetryFailureCallback extends BiConsumer<String, Integer> {}

    /**
     * Interface: heartbeat exit callback
     */
    @FunctionalInterface
    public interface HeartbeatExitCallback {
        /**
         * Has no arguments, so it cannot reuse Runnable-style helpers defined here; it is a
         * separate interface.
         */
        public void accept();
    }
}
