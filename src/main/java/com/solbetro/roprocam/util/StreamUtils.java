/*
 * Collects a whole input stream into memory and decodes it as text in one step.
 */
package com.solbetro.roprocam.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	/**
	 * Reads the stream to its end as UTF-8 and closes it.
	 */
	public static String streamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// Bytes are gathered in 1024-byte reads and decoded only once at the end, so a multi-byte
		// UTF-8 character split across two reads still decodes correctly.
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
