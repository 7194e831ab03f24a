/*
 * Exposes a native zbar decode of raw frame bytes, loading the library at class load.
 */
package com.quavarel.shangyunke.scanning;

public class ZbarManager {
	static {
		System.loadLibrary("zbar");
	}

	public native String decode(byte[] data, int width, int height,
			boolean isCrop, int x, int y, int cwidth, int cheight);
}
