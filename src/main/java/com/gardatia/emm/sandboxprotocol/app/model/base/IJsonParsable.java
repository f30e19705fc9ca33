/*
 * Contract for types that read their state from a streaming JsonReader and write it out as a
 * JSONObject.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.util.JsonReader;

import com.bytedance.covode.number.Covode;

import java.io.IOException;

import org.json.JSONObject;

public interface IJsonParsable {
	boolean COVERAGE_INDEX_RECORDED = recordCoverageIndex();

	static boolean recordCoverageIndex() {
		Covode.recordClassIndex(190282);
		return true;
	}

	public void readJson(JsonReader jR) throws IOException;
	public JSONObject writeJson();
}
