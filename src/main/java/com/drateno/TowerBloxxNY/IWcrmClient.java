package com.drateno.TowerBloxxNY;

/**
 * Tracks analytics events after one of the two initialize methods has set up identity, app version
 * and request timeout.
 */
public interface IWcrmClient {
  /** WCRM environment. */
  public static final int ENVIRONMENT_DEV = 0;
  /**
   * Environment identifiers are plain ints; only these three values are defined here.
   */
  public static final int ENVIRONMENT_STAGE = 1;
  public static final int ENVIRONMENT_PRODUCTION = 2;

  /**
   * Initializes the client with Facebook parameters.
   * @param fbAppId
   * @param fbAccessToken
   * @param fbSignedRequest
   * @param appVersionCode
   * @param timeoutInSeconds
   */
  void initializeWithFbParameters(String fbAppId,
      String fbAccessToken,
      String fbSignedRequest,
      int appVersionCode,
      int timeoutInSeconds);

  /**
   * Initializes the client with a Facebook user id.
   * @param fbUserId
   * @param appVersionCode
   * @param timeoutInSeconds
   */
  void initializeWithFbUserId(String fbUserId,
      int appVersionCode,
      int timeoutInSeconds);

  /**
   * Creates a new wcrm params object.
   * @return
   */
  IWcrmParams createNewParams();
  
  /** 
   * Tracks an event using the given WCRM params.
   * @param location
   * @param action
   * @param object
   * @param value
   * @param jsonPayload
   * @param params
   */
  void trackEvent(String location,
      String action,
      String object,
      String value,
      String jsonPayload,
      IWcrmParams params);
}
