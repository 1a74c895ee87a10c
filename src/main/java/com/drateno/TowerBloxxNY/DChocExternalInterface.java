/*
 * External interface that always reports itself available and returns null for every call.
 */
package com.drateno.TowerBloxxNY;

public class DChocExternalInterface {
	
	public static boolean isAvailable() {
		return true;
	}

	public static Object call(String method, Object[] arguments) {
		return null;
	}
}
