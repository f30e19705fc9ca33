/*
 * Encrypts or decrypts a file for a client through IsolateSetup, either synchronously with a
 * boolean result or asynchronously, sending a result Bundle back over the caller's Messenger
 * through RemoteCallbackList.execute. Source paths come from "s" for encryption and "e" for
 * decryption, and the destination comes from "d".
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.os.Messenger;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.isolate.IsolateSetup;
import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.client.RemoteCallbackList;
import com.gardatia.sandbox.controller.control.ControllerContext;

import java.util.concurrent.Callable;

public class EncryptFileUC {
	static {
		Covode.recordClassIndex(190855);
	}

	public static boolean encryptFileSync(final ControllerContext ctrl, final Bundle input) {
		if (!ctrl.getLoginManager().checkLogin()) {
			return false;
		}
		final String srcFile = input.getString("s");
		final String desFile = input.getString("d");
		int result = IsolateSetup.encrypt(srcFile, desFile);
		// IsolateSetup reports failure with a negative code, which is logged and turned into
		// false.
		if (result < 0) {
			UUSandboxLog.info("EncryptFileUC", "encryptFileSync fail, error code: " + result);
			return false;
		}
		return true;
	}

	/**
	 * Same flow as encryptFileSync, with the encrypted source under "e".
	 */
	public static boolean decryptFileSync(final ControllerContext ctrl, final Bundle input) {
		if (!ctrl.getLoginManager().checkLogin()) {
			return false;
		}
		final String srcFile = input.getString("e");
		final String desFile = input.getString("d");
		int result = IsolateSetup.decrypt(srcFile, desFile);
		if (result < 0) {
			UUSandboxLog.info("EncryptFileUC", "decryptFileSync fail, error code: " + result);
			return false;
		}
		return true;
	}

	/**
	 * Login is checked only when the callable runs, and a caller that is not logged in gets a
	 * Bundle without "r".
	 */
	public static void encryptFileAsync(final UCContext cc, final Bundle input) {
		final String srcFile = input.getString("s");
		final String desFile = input.getString("d");
		final Boolean state = input.getBoolean("s_r");
		final Messenger msg = input.getParcelable("call_messenger");
		final Callable<Bundle> callable;
		// "s_r" defaults to false when absent; in that case the file is left untouched and the
		// callable reports -101 instead of running the encryption.
		if (state) {
			callable = new Callable<Bundle>() {
				@Override
				public Bundle call() {
					Bundle rBundle = new Bundle();
					if (cc.checkLogin()) {
						int result = IsolateSetup.encrypt(srcFile, desFile);
						rBundle.putInt("r", result);
					}
					return rBundle;
				}
			};
		} else {
			callable = new Callable<Bundle>() {
				@Override
				public Bundle call() {
					Bundle rBundle = new Bundle();
					if (cc.checkLogin()) {
						rBundle.putInt("r", -101);
					}
					return rBundle;
				}
			};
		}
		RemoteCallbackList.execute(msg, callable);
	}

	/**
	 * Mirrors encryptFileAsync, reading the source from "e" and calling IsolateSetup.decrypt.
	 */
	public static void decryptFileAsync(final UCContext cc, final Bundle input) {
		final String srcFile = input.getString("e");
		final String desFile = input.getString("d");
		final Boolean state = input.getBoolean("s_r");
		final Messenger msg = input.getParcelable("call_messenger");
		final Callable<Bundle> callable;
		if (state) {
			callable = new Callable<Bundle>() {
				@Override
				public Bundle call() {
					Bundle rBundle = new Bundle();
					if (cc.checkLogin()) {
						int result = IsolateSetup.decrypt(srcFile, desFile);
						rBundle.putInt("r", result);
					}
					return rBundle;
				}
			};
		} else {
			callable = new Callable<Bundle>() {
				@Override
				public Bundle call() {
					Bundle rBundle = new Bundle();
					if (cc.checkLogin()) {
						rBundle.putInt("r", -101);
					}
					return rBundle;
				}
			};
		}
		RemoteCallbackList.execute(msg, callable);
	}
}
