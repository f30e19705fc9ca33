/*
 * Callbacks the download code reads from DownloadConfig.env: one encrypts a file with a key and
 * returns a file, and the other runs on database creation.
 */
package com.velnetec.platform.network.download;

import android.database.sqlite.SQLiteDatabase;

import com.bytedance.covode.number.Covode;

import java.io.File;
import java.io.IOException;

public interface IDownloadEnv {
	boolean CLASS_INDEX_RECORDED = recordClassIndex();

	static boolean recordClassIndex() {
		Covode.recordClassIndex(193943);
		return true;
	}

	File encrypt(File file, String key) throws IOException;
	void onDatabaseCreate(SQLiteDatabase db);
}
