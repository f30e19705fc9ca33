/*
 * Reads one JSON value as a long, int or double, accepting either a number token or a numeric
 * string and returning the caller's default for anything else. Each call consumes exactly one
 * value, so the reader stays positioned on the next name or element.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.util.JsonReader;
import android.util.JsonToken;

import com.bytedance.covode.number.Covode;

import java.io.IOException;

public class JsonUtils {
	static {
		Covode.recordClassIndex(190286);
	}

	public static long nextLong(JsonReader jR, long defaultValue) throws IOException {
		JsonToken jT = jR.peek();
		if (jR.peek() == JsonToken.NUMBER) {
			return jR.nextLong();
		} else if (jT == JsonToken.STRING) {
			String sD = jR.nextString();
			try {
				return Long.parseLong(sD);
			} catch (NumberFormatException nfe) {
				return defaultValue;
			}
		} else {
			// Null, booleans and whole objects or arrays are skipped as one value, and the default
			// is returned.
			jR.skipValue();
			return defaultValue;
		}	
	}
	
	public static int nextInt(JsonReader jR, int defaultValue) throws IOException {
		JsonToken jT = jR.peek();
		if (jR.peek() == JsonToken.NUMBER) {
			return jR.nextInt();
		} else if (jT == JsonToken.STRING) {
			String sD = jR.nextString();
			try {
				return Integer.parseInt(sD);
			} catch (NumberFormatException nfe) {
				return defaultValue;
			}
		} else {
			jR.skipValue();
			return defaultValue;
		}	
	}

	public static double nextDouble(JsonReader jR, double defaultValue) throws IOException {
		JsonToken jT = jR.peek();
		if (jR.peek() == JsonToken.NUMBER) {
			return jR.nextDouble();
		} else if (jT == JsonToken.STRING) {
			String sD = jR.nextString();
			try {
				return Double.parseDouble(sD);
			} catch (NumberFormatException nfe) {
				return defaultValue;
			}
		} else {
			jR.skipValue();
			return defaultValue;
		}	
	}

}
