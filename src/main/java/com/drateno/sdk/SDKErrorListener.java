package com.drateno.sdk;

/**
 * The implementation of this interface must be able to handle errors which occur within the whole running cycle of the
 * SNS application.
 * 
 * <p>
 * This interface should be implemented by the user while using SDK, together with {@link SDKEventListener}. The
 * implementations should be registered to a {@link SDKManager} for receiving events.
 * </p>
 * 
 * <p>
 * Here the {@code errorCode} is dispatched to the {@link SDKErrorListener} implementation, so the implementation must
 * recognize appropriate error codes and action accordingly(Logging or popup something remarkable to User).
 * </p>
 * 
 * @see SDKManager
 * @see SDKError
 */
public interface SDKErrorListener {

    /**
     * Called when the SNS application has encountered an error.
     * 
     * <p>
     * This method MUST NOT throw the RuntimeException!
     * </p>
     * <p>
     * The implementation of this method may do anything to handle the error.
     * </p>
     * 
     * @param error The {@link SDKError} object, describing an error code and additional info.
     * 
     * @see SDKError
     */
    public void onSDKError(SDKError error);
}
