package com.pelvavel.lmx;

/**
 * Lmx exception class.
 *
 */
public class LmxException extends Exception {

    private LmxStatus status;
    private String errMessage;
    private String errMessageSimple;

    //
    // load jni library.
    //
    static {
        // Loaded here too, so an exception can call native code even when Lmx has not been loaded
        // first.
        System.loadLibrary("lmxjava");
    }

    //
    // jni native methods for gathering error messages.
    //
    private native String jniCGetErrorMessage(long lmxHandle);
    private native String jniCGetErrorMessageSimple(int err);

    /**
     * LmxException constructor.
     *
     * @param err LMX_STATUS error code.
     * @param lmxHandle Address of the reference to the LMX object in c.
     */
    public LmxException(LmxStatus err, long lmxHandle) {
        status = err;
        // Both messages are fetched at construction time, so they reflect native state at the
        // moment of failure.
        errMessage = jniCGetErrorMessage(lmxHandle);
        errMessageSimple = jniCGetErrorMessageSimple(err.getValue());
    }

    /**
     * LmxException constructor.
     *
     * @param err LMX_STATUS error code as an integer.
     * @param lmxHandle Address of the reference to the LMX object in c.
     */
    public LmxException(int err, long lmxHandle) {
        // The int constructor converts the raw code, but the simple message still uses the
        // original int.
        status = LmxStatus.valueOf(err);
        errMessage = jniCGetErrorMessage(lmxHandle);
        errMessageSimple = jniCGetErrorMessageSimple(err);
    }

    /**
     * Returns the detailed error string.
     *
     * @return Detailed error string.
     */
    public String getErrorStr() {
        return errMessage;
    }

    /**
     * Returns the simple error string
     *
     * @return Simple error string.
     */
    public String getErrorStrSimple() {
        return errMessageSimple;
    }

    /**
     * Returns the complete error message.
     *
     * @return The complete error message.
     */
    @Override
    public String getMessage() {
        // getMessage returns the detailed native text, not the simple one.
        return errMessage;
    }

    /**
     * Returns the error code.
     *
     * @return The error code.
     */
    public LmxStatus getErrorCode() {
        return status;
    }

}
