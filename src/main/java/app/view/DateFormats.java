/*
 * Gathers date helpers together with small Bundle, reflection and null-safe utilities. Formatters
 * live in a per-thread holder, because SimpleDateFormat keeps mutable state. formatTokyo and
 * formatUtc format with the holder's formatters, and parseDate tries each parser in turn. Below
 * API 24, OffsetDateFormat rewrites the offset text itself, in place of the XXX pattern used on
 * newer levels.
 */
package app.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateFormats {

	public static final class DateFormatHolder {
		/**
		 * The parsers are tried in array order, and the first one that parses without throwing
		 * wins, so their order sets precedence.
		 */
		public final SimpleDateFormat[] parsers = {
				createUtcFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
				createUtcFormat(""),
				createUtcFormat(""),
				createUtcFormat("yyyy-MM-dd'T'HH:mm:ss")
		};
		public final SimpleDateFormat utcFormat = createUtcFormat("");
		public final SimpleDateFormat tokyoFormat;

		public DateFormatHolder() {
			if (Build.VERSION.SDK_INT >= 24) {
				SimpleDateFormat tokyoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
				tokyoFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
				this.tokyoFormat = tokyoFormat;
			} else {
				SimpleDateFormat tokyoFormat = new OffsetDateFormat();
				tokyoFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
				this.tokyoFormat = tokyoFormat;
			}
		}

		/**
		 * Locale.ROOT keeps the output free of locale-specific digits and names.
		 */
		public static SimpleDateFormat createUtcFormat(String pattern) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format;
		}
	}

	public static final Pattern colonPattern = Pattern.compile("");

	public static final Pattern timezonePattern = Pattern.compile("");

	public static final class OffsetDateFormat extends SimpleDateFormat {
		public OffsetDateFormat() {
			super("", Locale.ROOT);
		}

		@Override
		public StringBuffer format(Date date, StringBuffer out, FieldPosition pos) {
			// When the output matches timezonePattern, an offset of "0000" in group 1 is cut
			// together with the character before it and everything after it; any other offset gets
			// a colon inserted where group 2 starts.
			StringBuffer result = super.format(date, out, pos);
			String str = result.toString();
			Matcher m = timezonePattern.matcher(str);
			if (m.matches()) {
				if (m.group(1).equals("0000")) {
					result = result.replace(m.start(1) - 1, result.length(), "");
				} else {
					result = result.insert(m.start(2), ":");
				}
			}
			return result;
		}

		@Override
		public Date parse(String text, ParsePosition pos) {
			text = text.trim();
			if (text.endsWith("")) {
				text = text.substring(0, (text.length() - 1)) + "+0000";
				return super.parse(text, pos);
			}
			// When colonPattern matches, the single character at the start of group 1 is removed
			// before the base parser runs.
			Matcher m = colonPattern.matcher(text);
			if (m.matches()) {
				text = text.substring(0, m.start(1)) + text.substring(m.start(1) + 1);
			}
			return super.parse(text, pos);
		}
	}

	/**
	 * Two nulls are equal, and null against a non-null value is false; otherwise the result comes
	 * from x.equals(y).
	 */
	public static boolean equalsNullSafe(Object x, Object y) {
		if (x == y) {
			return true;
		}
		if (x == null) {
			return false;
		}
		return x.equals(y);
	}

	/**
	 * Each thread builds its own holder on its first get and reuses it afterwards.
	 */
	public static final ThreadLocal<DateFormatHolder> formats = new ThreadLocal<DateFormatHolder>() {
		@Override
		public DateFormatHolder initialValue() {
			return new DateFormatHolder();
		}
	};

	public static final Runnable EMPTY_RUNNABLE = new Runnable() {
		@Override
		public void run() {
		}
	};

	public static String formatTokyo(Date date) {
		return date != null ? formats.get().tokyoFormat.format(date) : null;
	}

	public static String formatUtc(Date date) {
		return date != null ? formats.get().utcFormat.format(date) : null;
	}

	public static Calendar tokyoCalendar(long timeInMillis) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
		calendar.setTimeInMillis(timeInMillis);
		return calendar;
	}

	@Nullable
	public static Serializable getSerializable(@NonNull Class clazz, @NonNull Bundle bundle, @Nullable String key) {
		// API 33 and above use the typed lookup; older levels read the value untyped and return
		// null for a missing key or a value of another class.
		if (Build.VERSION.SDK_INT >= 33) {
			return bundle.getSerializable(key, clazz);
		} else {
			Serializable object = bundle.getSerializable(key);
			if (clazz.isInstance(object)) {
				return (Serializable) clazz.cast(object);
			}
			return null;
		}
	}


	public static Date parseDate(String value) {
		if (TextUtils.isEmpty(value)) return null;
		Matcher m = colonPattern.matcher(value);
		if (m.matches()) {
			value = value.substring(0, m.start(1)) + value.substring(m.start(1) + 1);
		}
		// A parse failure is swallowed and the next parser is tried; the method returns null if
		// none succeeds, or if the input is null or empty.
		for (SimpleDateFormat parser : formats.get().parsers) {
			try {
				return parser.parse(value);
			} catch (Exception e) {
			}
		}
		return null;
	}


	/**
	 * Only fields declared on this exact class are found; setAccessible opens private ones, and
	 * any Throwable gives null.
	 */
	public static Field findField(Class<?> clazz, String name) {
		try {
			Field field = clazz.getDeclaredField(name);
			if (field != null) {
				field.setAccessible(true);
				return field;
			}
		} catch (Throwable ex) {
		}
		return null;
	}

	public static Field findFieldInHierarchy(Class<?> clazz, String name, final Class<?> bottom) {
		// Searches upward from clazz through its superclasses and stops before bottom, so bottom
		// itself is never searched; a null bottom searches all the way up to Object.
		for (; clazz != null && clazz != bottom; clazz = clazz.getSuperclass()) {
			Field field = findField(clazz, name);
			if (field != null) {
				return field;
			}
		}
		return null;
	}
}
