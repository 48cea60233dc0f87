package com.pelvavel.lmx;

/**
 * Binding over the native LM-X WebAdmin library. It holds its own handle, separate from any Lmx
 * instance, following the same init, use, free lifecycle.
 */
public class LmxAdmin
{
	// keeps the native handle; init() has native code write it into slot 0
	private long []lmxHandle = new long[] { 0 };

   	/**
   	 * Loads the same "lmxjava" library as Lmx. Loading the same library from several classes in
   	 * one class loader is allowed.
   	 */
   	static
	{
		System.loadLibrary("lmxjava");
	}

	/**
	 * Only zeroes the handle. init() must succeed before any admin call is made.
	 */
	public LmxAdmin()
	{
		this.lmxHandle[0] = 0;
	}

    /**
     * private native method that initiates LM-X C Webadmin Library.
     *
     * @param handle a long variable that is used as C library handle used by other C lib function
     * @return returns the LmxStatus in LongVal::err
     */
	private native int jniCInit(long []handle);
	
    /**
     * private native method that frees/destroys the LM-X C Webadmin Library (only used with the JNI layer)
     *
     * @param handle a long variable as a reference to be freed
     */
	private native void jniCFree(long handle);

    /**
     * private native method that sets an option in the LM-X C Webadmin Library (only used with the JNI layer)
     *
     * @param handle a long variable as a reference to point to the library
     * @param name the setting to set. See @link Lmx.h
     * @param value the option or value to set, as an int. Depending on the setting, a different set of values may be available.
     * @return returns the LmxStatus in IntVal::err
     */
	private native int jniCSetOptionInt(long handle, LmxSettings name, int value);
	
    /**
     * private native method that sets an option in the LM-X C Webadmin Library (only used with the JNI layer)
     *
     * @param name the setting to set. See @link Lmx.h
     * @param value the option or value to set, as an string. Depending on the setting, a different set of values may be available.
     * @param handle a long variable as a reference to point to the library
     * @return returns the LmxStatus in IntVal::err
     */
	private native int jniCSetOptionStr(long handle, LmxSettings name, String value);
	
    /**
     * private native method that sets an option in the LM-X C Webadmin Library (only used with the JNI layer)
     *
     * @param handle a long variable as a reference to point to the library
     * @param name the setting to set. See @link Lmx.h
     * @param value the option or value to set, as a LmxHostidType
     * @return returns the LmxStatus in IntVal::err
     */
	private native int jniCSetOptionEnumHostidType(long handle, LmxSettings name, LmxHostidType value);
	
    /**
     * private native method that is the wrapper function for the jniCAdminReserve command
     * 
     * @param handle a long variable as a reference to point to the library
     * @param feature the license featureName for which licenses should be reserved:
     * @param major the major version of the license
     * @param minor the minor version of the license
     * @param count how many licenses should be reserved (an be 0)
     * @param duration for how long the license should be reserved
     * @param token the queue for which the reservation is to be activated
     * @return returns the LmxStatus in IntVal::err
     */
	private native int jniCAdminReserve(long handle, String feature, int major, int minor, int count, int duration, String token);
	
    /**
     * private native method that is the wrapper function for the C library
     * 
     * @param handle a long variable as a reference to point to the library
     * @param feature the license feature whose reservation is returned
     * @param token the queue of the reservation
     * @return Returns the LmxStatus in IntVal::err
     */
    private native int jniCAdminReserveEarlyReturn(long handle, String feature, String token);

    /**
     * private native method that is the wrapper function for the C library
     * 
     * function that is used for the upload license functionality
     * @param handle a long variable as a reference to point to the library
     * @param filename the filename of the file to be uploaded
     * @param content the content of the file to be uploaded
     * @return Returns the LmxStatus in IntVal::err
     */
	private native int jniCAdminUploadLicense(long handle, String filename, String content);

    /**
     * private native method that is the wrapper function for the C library
     * 
     * function that is used to restart the server remotely via the WebAdmin Library
     * @param handle a long variable as a reference to point to the library
     * @param hostname the hostname or IP address of the server that is to be restarted
     * @param port the port of the server that is to be restarted
     * @param password to be provided in case if a password has been set on the target server
     * @return Returns the LmxStatus in IntVal::err
     */
	private native int jniCAdminRestartServer(long handle, String hostname, int port, String password);

    /**
     * private native method that is the wrapper function for the C library
     * 
     * function that is used to shutdown the server remotely via the WebAdmin Library
     * @param handle a long variable as a reference to point to the library
     * @param hostname the hostname or IP address of the server that is to be shut down
     * @param port the port of the server that is to be shut down
     * @param password to be provided in case if a password has been set on the target server
     * @return Returns the LmxStatus in IntVal::err
     */
	private native int jniCAdminShutdownServer(long handle, String hostname, int port, String password);
	
	/**
	 * is used to initialize the C library.
	 * Called once before using the admin/webadmin library API.
	 * 
	 * @throws LmxException when error occur
	 */
	public void init() throws LmxException
	{
		// The handle array is passed so the native side can store the new handle in slot 0.
		LmxStatus error;
		
		// init the LM-X C Lib
		error = LmxStatus.valueOf(jniCInit(lmxHandle));
		
		// Any status other than LMX_SUCCESS becomes an LmxException built from the handle, as in
		// all the methods below.
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
	
	/**
	 * frees/destroys the LM-X C  Library. Called once when finished using the WebAdmin API.
	 */
	public void free()
	{
		// No guard against a zero handle or a double free. The native side receives whatever is in
		// slot 0.
		jniCFree(lmxHandle[0]);

		// Reset to 0 so later calls do not pass a handle that has been freed.
		lmxHandle[0] = 0;
	}
	
	/**
	 * Sets an option in the LM-X C WebAdmin Library.
	 * 
	 * @param setting the setting to set. See LmxSettings
	 * @param strOption the option or value to set, as an String 
	 * @throws LmxException when error occur
	 */
	public void setOption(LmxSettings setting, String strOption) throws LmxException
	{
		// set option in C Lib
		LmxStatus error = LmxStatus.valueOf(jniCSetOptionStr(lmxHandle[0], setting, strOption));
		// A failed option setting throws, and no partial state is kept on the Java side.
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
	
	/**
	 * Sets an option in the LM-X C WebAdmin Library.
	 * 
	 * @param setting the setting to set. See LmxSettings
	 * @param option the option or value to set, as an int.
	 * @throws LmxException when error occur
	 */
	public void setOption(LmxSettings setting, int option) throws LmxException
	{
		// set option in C Lib
		LmxStatus error = LmxStatus.valueOf(jniCSetOptionInt(lmxHandle[0], setting, option));
		// Booleans also arrive here, as 1 or 0.
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
	
	/**
	 * Sets an option in the LM-X C WebAdmin Library.
	 * 
	 * @param setting the setting to set. See LmxSettings
	 * @param option the option or value to set, as boolean value. 
	 * @throws LmxException when error occur
	 */
	public void setOption(LmxSettings setting, boolean option) throws LmxException
	{
		// set option in C Lib
		setOption(setting, option ? 1 : 0);
	}
	
	/**
	 * Sets an option in the LM-X C WebAdmin Library. 
	 * 
	 * @param setting the setting to set. See LmxSettings
	 * @param option the option or value to set, as a LmxHostidType
	 * @throws LmxException when error occur
	 */
	public void setOption(LmxSettings setting, LmxHostidType option) throws LmxException
	{
		// set option in C Lib
		LmxStatus error = LmxStatus.valueOf(jniCSetOptionEnumHostidType(lmxHandle[0], setting, option));
		// The enum object is passed to native code, not its ordinal.
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
	
	/**
	 * reserves a predetermined amount of a license feature for a generic queue. Once switched on, 
	 * the queue behaves just like a normal queue from the POV of the LM-X Server and associates 
	 * reservations with the selected queue number.
	 * 
	 * @param featureName the license feature to be reserved
	 * @param majorVer the major version of the license feature to be reserved
	 * @param minorVer the minor version of the license feature to be reserved
	 * @param count the number of licenses to be reserved
	 * @param duration for how long the license should be reserved
	 * @param token the queue for which the reservation is to be activated
	 * @throws LmxException when error occur
	 */
	public void reserve(String featureName, int majorVer, int minorVer, int count, int duration, String token) throws LmxException
	{
		LmxStatus error;
		
		// All arguments go to native code unchanged. The Java side does not check count, duration
		// or token.
		error = LmxStatus.valueOf(jniCAdminReserve(lmxHandle[0], featureName, majorVer, minorVer, count, duration, token));
		
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
	
    /**
     * Returns a reservation of a license feature before it expires.
     * 
     * @param featureName the license feature of the reservation
     * @param token the queue of the reservation
     * @throws LmxException when error occur
     */
    public void reserveEarlyReturn(String featureName, String token) throws LmxException
    {
        LmxStatus error;
        
        // Features and tokens are matched only by native code.
        error = LmxStatus.valueOf(jniCAdminReserveEarlyReturn(lmxHandle[0], featureName, token));
        
        if (error != LmxStatus.LMX_SUCCESS)
        {
            throw new LmxException(error, lmxHandle[0]);
        }
    }
	
	/**
	 * used for the upload license functionality.
	 * 
	 * @param licenseFilename the filename of the file to be uploaded.
	 * @param licenseContent the content of the file to be uploaded
	 * @throws LmxException when error occur
	 */
	public void uploadLicense(String licenseFilename, String licenseContent) throws LmxException
	{
		LmxStatus error;
		
		// The file content is passed as a String, not bytes, and sent as given.
		error = LmxStatus.valueOf(jniCAdminUploadLicense(lmxHandle[0], licenseFilename, licenseContent));
		
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
	
	/**
	 * Restarts the server remotely via the WebAdmin Library
	 * 
	 * @param hostname the hostname or IP address of the server that is to be restarted.
	 * @param port the port of the server that is to be restarted.
	 * @param password to be provided in case if a password has been set on the target server
	 * @throws LmxException when error occur
	 */
	public void restartServer(String hostname, int port, String password) throws LmxException
	{
		LmxStatus error;
		
		// The password is handed to native code as a Java String. It may be null when the server
		// has no password.
		error = LmxStatus.valueOf(jniCAdminRestartServer(lmxHandle[0], hostname, port, password));
		
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}

	/**
	 * Shutdown the server remotely via the WebAdmin Library
	 * 
	 * @param hostname the hostname or IP address of the server that is to be shut down.
	 * @param port the port of the server that is to be shut down.
	 * @param password to be provided in case if a password has been set on the target server
	 * @throws LmxException when error occur
	 */
	public void shutdownServer(String hostname, int port, String password) throws LmxException
	{
		LmxStatus error;
		
		// Same calling pattern as restartServer, with a different native action.
		error = LmxStatus.valueOf(jniCAdminShutdownServer(lmxHandle[0], hostname, port, password));
		
		if (error != LmxStatus.LMX_SUCCESS)
		{
			throw new LmxException(error, lmxHandle[0]);
		}
	}
}
