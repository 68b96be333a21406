/*
 * Reads the stream one byte at a time until its end, then decodes all the bytes with the platform
 * default charset; the stream is left open.
 */
package com.alrirex.util.yipay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	
		public static String stream2String(InputStream in) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				bos.write(b);
				}
			return  bos.toString();
			}
}
