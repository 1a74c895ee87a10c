/*
 * Format string for an oversized image, with two integer arguments filling %1$d and %2$d.
 */
package com.drateno.sdk;

public interface ErrorMessage {
	String IMAGESIZE_OUTOF_LIMIT = "Image size out out limit,max enable image size is %1$dx%2$d";

}
