package com.drateno.sdk;

/**
 * A class which implements this interface contains several events which may be emitted while the user interacts with the
 * SNS application.
 */
public interface SDKEventListener {
    /**
     * Called when some event emitted.
     * 
     * <p>
     * This method MUST NOT throw the RuntimeException!
     * </p>
     * <p>
     * The implementation of this method may do anything to handle the event.
     * </p>
     * 
     * @param event The current event.
     * 
     * @see SDKEvent
     */
    public void onSDKEvent(SDKEvent event);
}
