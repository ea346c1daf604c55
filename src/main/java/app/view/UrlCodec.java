/*
 * Percent-encodes the UTF-8 bytes of strings, builds uppercase hexadecimal SHA-1 digests, and
 * offers small null and empty checks for strings. urlEncode keeps letters, digits, '-', '_', '.'
 * and '*', and writes a space as '+'.
 */
package app.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;
import java.util.regex.Pattern;

/**
 * 文字列・URLなどをエンコードするクラス
 */
public final class UrlCodec {

	/**
	 * 数字のみの文字列に一致するパターン
	 */
	public static final Pattern digitsPattern = Pattern.compile("^[0-9]+$");

	public static final char[] EMPTY_CHARS = {};

	public static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * The set bits mark letters, digits, '-', '_', '.', '*' and space, which are the bytes
	 * urlEncode leaves unescaped.
	 */
	public static final BitSet SAFE_CHARS = new BitSet(256);

	static {
		for (int i = 'a'; i <= 'z'; i++) {
			SAFE_CHARS.set(i);
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			SAFE_CHARS.set(i);
		}
		for (int i = '0'; i <= '9'; i++) {
			SAFE_CHARS.set(i);
		}
		BitSet safeChars = SAFE_CHARS;
		safeChars.set('-');
		safeChars.set('_');
		safeChars.set('.');
		safeChars.set('*');
		safeChars.set(' ');
	}

	/**
	 * Returns null if the SHA-1 algorithm is unavailable; getBytes() uses the platform default
	 * charset.
	 */
	public static String sha1Hex(@NonNull String data) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] byteData = null;
		if (digest != null) {
			byteData = digest.digest(data.getBytes());
		}
		char[] result = null;
		if (byteData != null) {
			if (byteData.length == 0) {
				result = new char[0];
			} else {
				result = new char[byteData.length * 2];
				final char[] hexDigits = HEX_DIGITS;
				// Each byte becomes two hex characters, high nibble first; the masks ignore the
				// sign, so byte -1 (0xFF) gives "FF".
				for (int i = 0, j = 0; i < byteData.length; i++, j += 2) {
					byte b = byteData[i];
					result[j] = hexDigits[(b & 0xf0) >>> 4];
					result[j + 1] = hexDigits[b & 0x0f];
				}
			}
		}
		if (result != null) {
			return String.valueOf(result);
		}
		return null;
	}

	public static final String urlEncode(String original, boolean ssStream) {
		// Null or empty input is returned unchanged.
		if (TextUtils.isEmpty(original)) {
			return original;
		}
		byte[] buffer = original.getBytes(StandardCharsets.UTF_8);
		String result = null;
		int ch;
		if (buffer != null) {
			StringBuilder sb = new StringBuilder(buffer.length * 2);
			for (int i = 0, len = buffer.length; i < len; i++) {
				// Java bytes are signed, and adding 256 maps -128..-1 to 128..255 for the lookups;
				// for example "é" is the bytes C3 A9 and becomes "%C3%A9".
				ch = buffer[i];
				if (ch < 0) {
					ch += 256;
				}
				boolean safe = SAFE_CHARS.get(ch);
				// With ssStream set, '.' and '*' are escaped as %2E and %2A.
				if (safe && ssStream && (ch == '.' || ch == '*')) {
					safe = false;
				}
				if (!safe) {
					sb.append('%');
					sb.append(HEX_DIGITS[(ch & 0xf0) >>> 4]);
					sb.append(HEX_DIGITS[ch & 0xf]);
				} else {
					// Space is safe but is written as '+', so "a b" becomes "a+b".
					if (ch == ' ') {
						ch = '+';
					}
					sb.append((char) ch);
				}
			}
			result = sb.toString();
		}
		return result;
	}

	public static boolean equalsString(final String a, final String b)
	{
		// A null a gives false, even when b is null as well.
		return a != null && a.equals(b);

	}

	public static boolean isNullOrEmpty(@Nullable String string) {
		return string == null || string.isEmpty();
	}

	/** A page without an app URI cannot be opened again from a saved route. */
	public static boolean isUnrestorable(@Nullable String uri) {
		return isNullOrEmpty(uri) || !uri.startsWith("app://");
	}

	public static String emptyToNull(@Nullable String string) {
		if (isNullOrEmpty(string)) {
			return null;
		}
		return string;
	}

	public static String trimToNull(@Nullable String string) {
		if (string == null) {
			return null;
		}
		string = string.trim();
		// Input made only of whitespace gives null.
		return !string.isEmpty() ? string : null;
	}
}
