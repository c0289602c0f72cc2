package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader and writer (org.json is not on the stand-in's class path outside Robolectric).
 * Objects are LinkedHashMap, arrays ArrayList, numbers BigDecimal.
 */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	/** Parses a JSON text; throws IllegalArgumentException on bad input. */
	static Object parse(String text) {
		Json p = new Json(text.trim());
		Object v = p.value();
		if (p.ws() != p.s.length()) throw new IllegalArgumentException("trailing text at " + p.i);
		return v;
	}

	/** Parses a JSON object text, or returns null when it is not one. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> parseObject(String text) {
		try {
			Object o = parse(text);
			return o instanceof Map ? (Map<String, Object>) o : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private int ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		return i;
	}

	private boolean eat(char c) {
		if (ws() < s.length() && s.charAt(i) == c) { i++; return true; }
		return false;
	}

	private Object value() {
		if (ws() >= s.length()) throw new IllegalArgumentException("unexpected end");
		if (eat('{')) {
			Map<String, Object> m = new LinkedHashMap<>();
			if (eat('}')) return m;
			do {
				ws();
				String k = string();
				if (!eat(':')) throw new IllegalArgumentException("expected : at " + i);
				m.put(k, value());
			} while (eat(','));
			if (!eat('}')) throw new IllegalArgumentException("expected } at " + i);
			return m;
		}
		if (eat('[')) {
			List<Object> l = new ArrayList<>();
			if (eat(']')) return l;
			do l.add(value()); while (eat(','));
			if (!eat(']')) throw new IllegalArgumentException("expected ] at " + i);
			return l;
		}
		char c = s.charAt(i);
		if (c == '"' || c == '\'') return string();
		for (Object lit : new Object[]{true, false, null})
			if (s.startsWith(String.valueOf(lit), i)) { i += String.valueOf(lit).length(); return lit; }
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		return new BigDecimal(s.substring(st, i)); // NumberFormatException is an IllegalArgumentException
	}

	private String string() {
		char q = s.charAt(i++);
		if (q != '"' && q != '\'') throw new IllegalArgumentException("expected string at " + i);
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(i++)) != q; ) {
			if (c == '\\') {
				c = s.charAt(i++);
				int k = "nrtbf".indexOf(c);
				if (k >= 0) c = "\n\r\t\b\f".charAt(k);
				else if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
			}
			b.append(c);
		}
		return b.toString();
	}

	/** Writes maps, lists, strings, numbers, booleans and null as compact JSON. */
	static String write(Object v) {
		if (v == null || v instanceof Boolean) return String.valueOf(v);
		if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
		if (v instanceof Number) return v.toString();
		StringBuilder b = new StringBuilder();
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
				b.append(b.length() == 0 ? "{" : ",").append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (v instanceof List) {
			for (Object o : (List<?>) v) b.append(b.length() == 0 ? "[" : ",").append(write(o));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : v.toString().toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	/** A value as text, the way org.json's optString gives it ("" for absent or null). */
	static String str(Object v) {
		return v == null ? "" : v instanceof String ? (String) v : write(v);
	}

	/** An ordered map from key/value pairs. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}
}
