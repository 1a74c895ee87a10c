package com.drateno.sdk;

/**
 * A composite interface which contains both of {@link SDKEventListener} and {@link SDKErrorListener}.
 * 
 * <p>
 * This interface should be implemented by the user while using SDK.
 * </p>
 * 
 * @see SDKManager
 */
public interface SDKListener extends SDKErrorListener, SDKEventListener {
}
