package com.drateno.TowerBloxxNY;

public class IConfig {
	/*
	 * Config class
	 * Contains necessary values for your game.
	 */

	/* Be sure to use a valid key and secret */

	public static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * Both values must be replaced with real credentials before any service that uses them can
	 * authenticate.
	 */
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	
	/**
	 * Number of friends to grab from a user's friend list.
	 */
	public static final int FRIENDS_GET_COUNT = 20;
}
