/*
 * Reports a fixed version number and writes it to a Parcel as a single int; the class cannot be
 * instantiated.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;

import com.bytedance.covode.number.Covode;

public class VersionManager {

	static {
		Covode.recordClassIndex(190359);
	}

	private VersionManager() {
	}

	/**
	 * @return 制品版本
	 */
	public static int getCurrentVersion() {
		return 32819;
	}


	public static void writeToParcel(Parcel dest) {
		dest.writeInt(getCurrentVersion());
		return;
	}
}
