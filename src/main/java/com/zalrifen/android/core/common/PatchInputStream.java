/*
 * Stream wrapper whose skip keeps calling the wrapped skip and falls back to a one-byte read when
 * skip makes no progress. It returns the count it actually passed.
 */
package com.zalrifen.android.core.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the stream handed to BitmapFactory.decodeStream. A network stream may skip fewer bytes
 * than asked, so skip keeps going until n bytes are skipped or the stream ends.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0L;
		while (skipped < n) {
			long step = in.skip(n - skipped);
			if (step <= 0L) {
				// skip gives 0 both at the end and when no bytes are ready; a read tells which.
				if (in.read() < 0) {
					break;
				}
				step = 1L;
			}
			skipped += step;
		}
		// This is less than n only when the stream ended; an n of zero or below returns 0.
		return skipped;
	}
}
