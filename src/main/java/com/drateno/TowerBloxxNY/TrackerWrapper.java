/*
 * Reports a tracker event by printing it to standard output.
 */
package com.drateno.TowerBloxxNY;

public class TrackerWrapper {
	public static void sendTrackerLogEntry(String event){
		
		System.out.println("REGISTERING Tracker ENTRY:"+event);
	}
}
