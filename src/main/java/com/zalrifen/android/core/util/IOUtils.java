/*
 * Drain a DataInputStream into one String and close the stream afterwards, whether reading ends
 * normally or with an error; a null stream gives an empty string. The two methods differ only in
 * how they read: modified-UTF-8 strings versus text lines.
 */
package com.zalrifen.android.core.util;

import com.zalrifen.android.core.common.ZalriFenLogger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class IOUtils {


	public static String readDataInputStream(final DataInputStream input) {
		StringBuilder data = new StringBuilder();
		ZalriFenLogger.debug("input", "input=[" + input + "] " );
		if (input != null) {
			try {
				// The loop ends only through an exception: readUTF throws EOFException at the end
				// of the stream, which is the normal exit, and the strings are joined with no
				// separator.
				while (true) {
					data.append(input.readUTF());
				}
			} catch (EOFException ex) {
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch(Exception ex) {
						ex.printStackTrace();
					}

				}
			}
		}
		ZalriFenLogger.debug("IOUtils", "readDataInputStream=["
                + data.toString() + "]");
		return data.toString();
	}
	public static String readLineDataInputStream(final DataInputStream input) {
		String tmp = null;
		StringBuilder data = new StringBuilder();
		ZalriFenLogger.debug("input", "input=[" + input + "] " );
		if (input != null) {
			try {
				// readLine drops line terminators, so the lines "a" and "b" come back as "ab".
				while ( (tmp = input.readLine()) != null) {
					data.append(tmp);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch(Exception ex) {
						ex.printStackTrace();
					}

				}
			}
		}
		ZalriFenLogger.debug("IOUtils", "readDataInputStream=["
                + data.toString() + "]");
		return data.toString();
	}
}
