package com.drateno.TowerBloxxNY;

/**
 * Interface for abstracting communication with Twitter.
 * 
 */
public interface ITwitterConnection {
  /**
   * Sets a listener for responses.
   * 
   * @param listener
   */
  void setTwitterListener(ITwitterListener listener);
  
  /**
   * Logs in to the Twitter account that was specified.
   * 
   * @param username
   * @param password
   */
  void login(String username, String password);
  
  /**
   * Logs out of the currently logged in account.
   */
  void logout();
  
  /**
   * Returns the status of the Twitter account.
   * 
   * @return true if logged in, false otherwise
   */
  boolean isLoggedIn();
  
  /**
   * Sends a status update for Twitter.
   * 
   * @param status
   */
  void updateStatus(String status);
  
  /**
   * Returns the currently associated username.
   * 
   * @return username or null
   */
  String getUsername();
  
  /**
   * Returns the currently associated password.
   * 
   * @return password or null
   */
  String getPassword();
}
