/*
 * Models the clipboard permission as the base fields plus a mode, a limit mode, a limit size, a
 * paste flag and an optional white list. readJson and writeJson map JSON keys onto differently
 * named fields. writeToParcel sends the fields in a fixed order and may take the limit size from
 * the shared sAdapter. readCompatibleJson patches the paste flag from versioned entries.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionClipBoard extends PermissionBase {
	private int mode = 1;
	private int limit;
	private int lm_size;
	private int pflag;
	/**
	 * Stays null until a "vw_list" key is read, and the WhiteListBean helpers receive it as it is.
	 */
	private ArrayList<WhiteListBean> whiteList;

	static {
		Covode.recordClassIndex(190306);
	}

	public PermissionClipBoard() {
		super(PermissionType.Clipboard);
	}

	@Override
	public void readJson(JsonReader reader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			if (readBaseJson(reader, name)) {
				// read by the base class
			} else {
				// Key mapping: "flag" sets mode and "mode" sets the limit mode; writeJson and
				// toString use the same mapping.
				if ("flag".equals(name)) {
					setMode(reader.nextInt());
				} else if ("mode".equals(name)) {
					setLimitMode(reader.nextInt());
				} else if ("lm_size".equals(name)) {
					setLimitSize(reader.nextInt());
				} else if ("pflag".equals(name)) {
					setPasteFlag(reader.nextInt());
				} else if ("vw_list".equals(name)) {
					whiteList = WhiteListBean.readWhiteList(reader);
				} else {
					reader.skipValue();
				}
			}
		}
		reader.endObject();
	}

	@Override
	public JSONObject writeJson() {
		JSONObject obj = new JSONObject();
		try {
			writeBaseJson(obj);
			obj.put("flag", this.mode);
			obj.put("mode", this.limit);
			obj.put("lm_size", this.lm_size);
			obj.put("pflag", this.pflag);
			WhiteListBean.writeToJson(whiteList, obj, "vw_list");
		} catch (Throwable ignored) {
			throw new IllegalStateException();
		}
		return obj;
	}

	@Override
	public boolean equals(Object o) {
		if (equalsBase(PermissionClipBoard.class, o)) {
			PermissionClipBoard other = (PermissionClipBoard) o;
			// lm_size is not compared, so two objects that differ only in limit size are equal.
			return this.mode == other.mode && this.limit == other.limit
					&& this.pflag == other.pflag
					&& WhiteListBean.whiteListEquals(this.whiteList, other.whiteList);
		} else {
			return false;
		}
	}

	@Override
	public void writeToParcel(Parcel dest) {
		super.writeToParcel(dest);
		// Field order is mode, limit, lm_size, pflag, then the white list, and the receiving side
		// must read them in this order.
		dest.writeInt(this.mode);
		dest.writeInt(this.limit);
		// When the limit mode is 1 and an adapter is set, the adapter's size replaces the stored
		// lm_size before it is written, so later getters also see the new value.
		if (1 == this.limit && null != sAdapter) {
			this.lm_size = sAdapter.getClipboardLimitSize(this.lm_size);
		}
		dest.writeInt(this.lm_size);
		dest.writeInt(this.pflag);
		WhiteListBean.writeToParcel(this.whiteList, dest);
	}

	@Override
	public String toString() {
		return super.toString()
				+ "\tflag:" + this.mode
				+ "\tmode:" + this.limit
				+ "\tlm_size:" + getLimitSize()
				+ "\tpflag:" + getPasteFlag()
				+ "\tvw_list:" + this.whiteList;
	}

	@Override
	public void readCompatibleJson(int hostVersion, JSONArray list) throws Exception {
		// Each entry must carry an int "ver", or getInt throws. Only an entry whose version is 38
		// and above hostVersion applies its "pflag": hostVersion 30 with ver 38 sets the paste
		// flag, while hostVersion 40 leaves it unchanged.
		for (int i = 0; i < list.length(); ++i) {
			JSONObject obj = list.getJSONObject(i);
			int version = obj.getInt("ver");
			if ((hostVersion < version)
					&& version == 38) {
				setPasteFlag(obj.getInt("pflag"));
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	public void setLimitMode(int mode) {
		this.limit = mode;
	}

	public int getLimitMode() {
		return this.limit;
	}

	public void setLimitSize(int size) {
		this.lm_size = size;
	}

	public int getLimitSize() {
		return this.lm_size;
	}

	public void setPasteFlag(int flag) {
		this.pflag = flag;
	}

	public int getPasteFlag() {
		return this.pflag;
	}
}
