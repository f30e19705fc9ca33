/*
 * Contract for objects that write themselves to a Parcel and report a type and a size for that
 * write.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.os.Parcel;

import com.bytedance.covode.number.Covode;

public interface IUUParcelable {
	boolean COVERAGE_INDEX_RECORDED = recordCoverageIndex();

	static boolean recordCoverageIndex() {
		Covode.recordClassIndex(190284);
		return true;
	}

	public int typeToParcel();
	public int sizeToParcel();
	public void writeToParcel(Parcel outParcel);
}
