/*
 * Server stand-in: the images it makes itself. Placeholders are one solid colour picked from the name; a captcha
 * shows its code in a blocky digit font. Both are written as plain PNGs with no imaging library.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Images {

	/** Digits 0-9 in 3x5 cells, row by row. */
	private static final String FONT = "111101101101111" + "010110010010111" + "111001111100111" + "111001111001111"
			+ "101101111001001" + "111100111001111" + "111100111101111" + "111001010010010" + "111101111101111"
			+ "111101111001111";
	private static final int[] COLOURS = { 0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xA1887F,
			0x90A4AE };

	private Images() {
	}

	public static byte[] placeholder(String name) {
		int[] px = new int[120 * 80];
		java.util.Arrays.fill(px, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]);
		return png(120, 80, px);
	}

	/** Dark digits on a light ground, each cell drawn 6 pixels wide, a little up or down. */
	public static byte[] captcha(String code) {
		int w = 24 * code.length() + 8, h = 44, s = 6;
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, 0xEEEEDD);
		for (int i = 0; i < code.length(); i++) {
			int d = code.charAt(i) - '0', x0 = 6 + 24 * i, y0 = 4 + (i % 2) * 6;
			for (int cell = 0; cell < 15; cell++) {
				if (FONT.charAt(d * 15 + cell) == '1') {
					for (int y = 0; y < s; y++) {
						for (int x = 0; x < s; x++) {
							px[(y0 + cell / 3 * s + y) * w + x0 + cell % 3 * s + x] = 0x223366;
						}
					}
				}
			}
		}
		return png(w, h, px);
	}

	static byte[] png(int w, int h, int[] rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						int c = rgb[y * w + x];
						z.write(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c });
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(head);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", head.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		d.writeInt(data.length);
		d.write(type.getBytes());
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
