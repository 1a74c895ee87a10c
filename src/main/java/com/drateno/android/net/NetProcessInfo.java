package com.drateno.android.net;

/**
 * Plain progress holder: process takes one of the PROCESS_ stage constants, while the int fields
 * count bytes transferred and expected.
 */
public class NetProcessInfo {
	public static final int PROCESS_PREPARE = 0;
	public static final int PROCESS_UPLOAD = 1;
	public static final int PROCESS_DOWNLOAD = 2;
	public static final int PROCESS_ALLDONE = 3;

	public int downloadBytes;
	public int bytes2Download;
	public int bytes2Upload;
	public int uploadedBytes;
	public int process;
}
