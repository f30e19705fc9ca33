/*
 * Wraps a result Bundle and reads the error code, error message, session id and marshalled Parcel
 * bytes from fixed keys. The constructor rejects a null Bundle, so every getter can read _data
 * directly.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

import android.os.Bundle;
import android.os.Parcel;

import com.bytedance.covode.number.Covode;

public class ProtocolResult {

	final Bundle _data;

	static {
		Covode.recordClassIndex(190367);
	}


	public ProtocolResult(Bundle data) {
		if (data == null) {
			throw new RuntimeException("ProtocolResult b = null");
		}
		_data = data;

	}


	/**
	 * Returns -1 when the key is absent.
	 */
	public int getErrorCode() {

		return _data.getInt("a2uerrcode", -1);
	}

	public String getErrorMessage() {

		return _data.getString("a2uerrmsg");
	}


	/**
	 * Rebuilds a Parcel from the stored bytes and rewinds it to position 0 so reads start at the
	 * beginning. Returns null when there are no bytes or unmarshalling fails; the caller must
	 * recycle a returned Parcel.
	 */
	public Parcel getParcel() {
		Parcel ret = null;
		try {
			byte[] data = _data.getByteArray("a2upcldata");
			if (data != null && data.length > 0) {
				ret = Parcel.obtain();
				ret.unmarshall(data, 0, data.length);
				ret.setDataPosition(0);
			}
		} catch (Throwable e) {
			if (ret != null) {
				ret.recycle();
			}
			ret = null;
		}
		return ret;
	}


	public byte[] getParcelData() {
		return _data.getByteArray("a2upcldata");
	}


	/**
	 * Returns 0 when the key is absent.
	 */
	public int getSessionId() {
		return _data.getInt("a2utkn", 0);
	}

	/**
	 * Shows only the byte count of the parcel data, 0 when absent.
	 */
	public String toString() {
		byte[] pcl = getParcelData();
		return "ProtocolResult:{errCode: " + getErrorCode() + ", errMsg: " + getErrorMessage() + ", sid: " + getSessionId() + ", pcl: " + (pcl != null ? pcl.length : 0) + "}";
	}

}
