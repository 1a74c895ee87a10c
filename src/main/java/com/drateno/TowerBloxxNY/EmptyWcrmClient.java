/*
 * IWcrmClient whose initializers and trackEvent discard every argument, createNewParams yields
 * null instead of a params object, and whose static accessor returns null.
 */
package com.drateno.TowerBloxxNY;

/**
 * This class is a dummy implementation of the WCRM client dynamicPlugIn.
 */
public class EmptyWcrmClient implements IWcrmClient {
  public static IWcrmClient getWcrmClient() {return null;}

  public IWcrmParams createNewParams() {return null;}
  public void initializeWithFbParameters(String aAppID, String aAdID, String aAppName, int aAuth, int aDebug) {}
  public void initializeWithFbUserId(String aAppID, int aAuth, int aDebug) {}
  public void trackEvent(String aCategory, String aAction, String aLabel, String aStringValue, String aProductSKU, IWcrmParams aCustomParams) {}
}
