/*
 * Contract for objects that update themselves from a string and report the result as a boolean.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

public interface IUpdatable {
	boolean COVERAGE_INDEX_RECORDED = recordCoverageIndex();

	static boolean recordCoverageIndex() {
		Covode.recordClassIndex(190285);
		return true;
	}

	public boolean update(String newOne);

}
