package com.drateno.TowerBloxxNY;

/**
 * Interface for hooking up to incoming responses
 * from a Twitter connection.
 */
public interface ITwitterListener {
  /** Type of event. */
  public static final int EVENT_LOGIN = 0;
  /**
   * Event identifies which request a response belongs to; status then says how it ended.
   */
  public static final int EVENT_LOGOUT = 1;
  public static final int EVENT_UPDATE_STATUS = 2;
  
  /** Status code. */
  public static final int STATUS_OK = 0;
  /**
   * Status codes are passed alongside an event in responseReceived; zero always means success.
   */
  public static final int STATUS_NETWORK_ERROR = 1;
  public static final int STATUS_NOT_LOGGED_IN = 2;
  public static final int STATUS_LOGIN_FAILED = 3;
  
  /**
   * Implementation should handle the status received.
   * 
   * @param event
   * @param status
   */
  void responseReceived(int event, int status);
}
