/*
 * Reports external music as supported while start and stop perform no action.
 */
package com.drateno.TowerBloxxNY;

public class ExternalMusicWrapper {
  private static Object lock = new Object();
  
  public static boolean isSupported() { return true; }

  public static void start() {
	  //no code
  }

  public static void stop() {
	  //no code
  }

}
