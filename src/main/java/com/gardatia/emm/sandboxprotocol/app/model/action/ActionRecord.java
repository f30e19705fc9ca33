/*
 * Holds a list of record items under the record action type and moves it through a Parcel as a
 * count followed by that many items, each with its fields in a fixed order. Items enter through
 * addRecord or the Parcel constructor, and both paths go through addWithSizeCheck. Items compare
 * equal when their other fields match and their timestamps are close together.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;
import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionProtect;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Locale;

public class ActionRecord extends ActionAppBase {
	static {
		Covode.recordClassIndex(190272);
	}

	public ActionRecord(Parcel inParcel) {
		super(ActionAppType.EActionAppRecord);
		readFromParcel(inParcel);
	}

	public ActionRecord() {
		super(ActionAppType.EActionAppRecord);
	}

	// Adds the element after handing the list to the big-collection detector.
	public static boolean addWithSizeCheck(ArrayList list, Object o) {
		BigCollectionDetectHook.detect(list, null);
		return list.add(o);
	}
	
	@Override
	protected void readFromParcel(Parcel inParcel) {
		int count = inParcel.readInt();
		// A zero or negative count leaves the list unchanged; otherwise capacity is reserved once
		// before the items are read in order.
		if (count <= 0) {
			return;
		}
		records.ensureCapacity(count);
		for (int i = 0; i < count; ++i) {
			addWithSizeCheck(records, new RecordItem(inParcel));
		}
	}

	@Override
	public void writeToParcel(Parcel outParcel) {
		// The size goes first so a reader knows how many items follow; each item then appends its
		// own fields.
		outParcel.writeInt(records.size());
		for(RecordItem r : records) {
			r.writeToParcel(outParcel);
		}
	}
	

	public void addRecord(RecordItem recordItem) {
		addWithSizeCheck(records, recordItem);
	}

	@Override
	public String toString() {
		return records.toString();
	}

	/**
	 * One immutable entry; ts is held in milliseconds.
	 */
	public static class RecordItem {
		public final int pType;
		public final int gType;
		public final int cType;
		public final long ts; /*ms*/
	    public final String desc;

		static {
			Covode.recordClassIndex(190273);
		}
		
		public RecordItem(int pType, int gType, int cType, long ts, String desc) {
			super();
			this.pType = pType;
			this.gType = gType;
			this.cType = cType;
			this.ts = ts;
			this.desc = desc;
		}

		public RecordItem(Parcel inParcel) {
			pType = inParcel.readInt();
			// The raw group value is mapped through GroupSubControl, and the item keeps that
			// entry's valueForServer rather than the number read.
			gType = GroupSubControl.getTypeByGroupSubValue(inParcel.readInt()).valueForServer;
			cType = inParcel.readInt();
			// The stored value is multiplied by 1000, so reading 5 gives a ts of 5000.
			ts = inParcel.readLong()*1000;
			desc = ProtocolWrapper.readCString(inParcel);
			
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof RecordItem)) return false;
			RecordItem ri = (RecordItem)o;

			if (pType != ri.pType) return false;
			if (gType != ri.gType) return false;
			if (cType != ri.cType) return false;
			if (!TextUtils.equals(desc, ri.desc)) return false;
			// Timestamps match when they differ by less than the unique delay; with a delay of
			// 1000, ts 5000 and 5800 (gap 800) are equal while 5000 and 6000 are not.
			if (Math.abs(ts - ri.ts) >= PermissionProtect.getUniqueDelay()) return false;
			return true;
		}

		@Override
		public String toString() {
			// A null desc prints as an empty string.
			return String.format(Locale.getDefault(), "{pType:%d,gType:%d,cType:%d,ts:%d,desc:%s}", pType, gType, cType, ts, (desc == null) ? "" : desc);
		}

		public void writeToParcel(Parcel outParcel) {
			outParcel.writeInt(pType);
			outParcel.writeInt(gType);
			outParcel.writeInt(cType);
			outParcel.writeLong(ts);
			ProtocolWrapper.writeCString(outParcel, desc);
		}
	}

	/**
	 * Filled by readFromParcel and addRecord; it is public and final, so callers can change its
	 * contents but cannot replace the list.
	 */
	public final ArrayList<RecordItem> records = new ArrayList<>();
}
