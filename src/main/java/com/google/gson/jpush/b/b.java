/*
 * Updates a reader's cached state for one token kind. Readers of type h are passed to their o()
 * method; for any other reader the state in field i is remapped, or an IllegalStateException is
 * thrown whose text combines the msgs strings with values from the reader.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2 {
	@Override
	public final void a(a paramJsonReader) {
		if ((paramJsonReader instanceof h)) {
			((h) paramJsonReader).o();
			return;
		}
		// When i is 0 the result of k() is used instead; then 13 becomes 9, 12 becomes 8 and 14
		// becomes 10, and any other value reaches the throw.
		int i = paramJsonReader.i;
		if (i == 0)
			i = paramJsonReader.k();
		if (i == 13) {
			paramJsonReader.i = 9;
			return;
		}
		if (i == 12) {
			paramJsonReader.i = 8;
			return;
		}
		if (i == 14) {
			paramJsonReader.i = 10;
			return;
		}
		throw new IllegalStateException(msgs[2] + paramJsonReader.f()
				+ msgs[0] + paramJsonReader.j() + msgs[1] + paramJsonReader.u()
				+ msgs[3] + paramJsonReader.q());
	}

	// Repeating mask the message strings are XOR-ed with.
	private static final int[] KEY = new int[] { 27, 32, 76, 35, 44 };

	private static final String[] msgs = new String[] { decode(""), decode(""), decode(""), decode("") };

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Key positions cycle every five characters, so index 7 uses KEY[2], which is 76.
			chars[i] = (char) (KEY[i % 5] ^ chars[i]);
		}
		return new String(chars).intern();
	}
}
