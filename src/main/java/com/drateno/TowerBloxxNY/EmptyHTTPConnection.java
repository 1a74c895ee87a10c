/*
 * No-op IHTTPConnection: requests and listeners are ignored, and the static accessor returns null.
 */
package com.drateno.TowerBloxxNY;

public class EmptyHTTPConnection implements IHTTPConnection {
  public static IHTTPConnection getHTTPConnection() { return null; }

  public void sendRequest(HTTPRequest aRequest) {}
  public void setResponseListener(IHTTPResponseListener aListener) {}
}
