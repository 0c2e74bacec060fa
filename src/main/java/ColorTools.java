/**
 * 换色：改索引色 PNG 的调色板（PLTE），一张图可以有多种颜色。
 */
public class ColorTools {
	/** PNG 块的 CRC-32 表（多项式 0xEDB88320），CLDC 1.1 没有 java.util.zip.CRC32 */
	private static int[] crcTable;

	/** b[off..off+len) 的 CRC-32，同 PNG 块尾的 CRC */
	private static int crc32(byte[] b, int off, int len) {
		// The table is built on the first call and then kept; each entry is the byte value run
		// through 8 reflected shift-and-xor steps.
		if (crcTable == null) {
			int[] t = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				}
				t[n] = c;
			}
			crcTable = t;
		}
		// Starts with all bits set and inverts at the end, as the PNG chunk CRC requires.
		int c = 0xFFFFFFFF;
		for (int i = off; i < off + len; i++) {
			c = crcTable[(c ^ b[i]) & 0xff] ^ (c >>> 8);
		}
		return ~c;
	}

	/**
	 * 返回 png 的副本，调色板中颜色 from[i]（0xRRGGBB）换成 to[i]，并重算 PLTE 块的 CRC。
	 * 没有 PLTE 块时返回 null（调用者改用原图）。
	 */
	public static byte[] changePalette(byte[] png, int[] from, int[] to) {
		// PNG: 8 字节文件头，之后每块 = 长度(4) 类型(4) 数据 CRC(4)
		for (int pos = 8; png != null && pos + 12 <= png.length;) {
			// The length is big-endian, and each byte is masked with 0xff because Java bytes are
			// signed.
			int len = ((png[pos] & 0xff) << 24) | ((png[pos + 1] & 0xff) << 16)
					| ((png[pos + 2] & 0xff) << 8) | (png[pos + 3] & 0xff);
			if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E') {
				byte[] out = new byte[png.length];
				System.arraycopy(png, 0, out, 0, png.length);
				// Entries are 3-byte RGB triples. When a colour appears twice in from, only its
				// first replacement applies.
				for (int p = pos + 8; p + 2 < pos + 8 + len; p += 3) {
					int rgb = ((png[p] & 0xff) << 16) | ((png[p + 1] & 0xff) << 8) | (png[p + 2] & 0xff);
					for (int i = 0; i < from.length; i++) {
						if (from[i] == rgb) {
							out[p] = (byte) (to[i] >> 16);
							out[p + 1] = (byte) (to[i] >> 8);
							out[p + 2] = (byte) to[i];
							break;
						}
					}
				}
				// The CRC covers the 4 type bytes plus the data but not the length field, hence
				// pos+4 and len+4.
				int c = crc32(out, pos + 4, len + 4);
				int q = pos + 8 + len;
				out[q] = (byte) (c >> 24);
				out[q + 1] = (byte) (c >> 16);
				out[q + 2] = (byte) (c >> 8);
				out[q + 3] = (byte) c;
				return out;
			}
			// Skips length(4), type(4), data and CRC(4); for example, a 48-byte chunk advances pos
			// by 60.
			pos += len + 12;
		}
		return null;
	}
}
