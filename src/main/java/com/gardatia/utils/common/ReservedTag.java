/*
 * Marker interface with no methods; its field runs Covode.recordClassIndex at interface
 * initialization.
 */
package com.gardatia.utils.common;

import com.bytedance.covode.number.Covode;

public interface ReservedTag {

	boolean marker = registerMarker();

	static boolean registerMarker() {
		Covode.recordClassIndex(192716);
		return true;
	}
}
