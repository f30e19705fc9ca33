/*
 * Talks to the sandbox client content provider at AppEnv.getClientUri(). Permission details are
 * requested with ContentResolver.getType on the client URI with the permission name appended.
 * getPermissionDetail returns that string as it is, and getSandboxPermission parses it as JSON
 * into a SandboxPermission. dumpHprof only issues a query on the base URI. Failures are reported
 * or logged rather than thrown.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.JsonReader;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandboxsdk.publish.LogException;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.StringReader;

public class UUSettingHelper {
	
	static {
		Covode.recordClassIndex(191507);
	}
	
	/**
	 * 输出Hprof内存信息。
	 */	
	public static void dumpHprof(Context context) {
		Cursor csr = null;
        try {
        	Uri clientUri = AppEnv.getClientUri();
            // The query result is never read; the cursor is closed in finally right after the call
            // returns.
            csr = queryResolverHooked(context.getContentResolver(), clientUri, null, null, null, null);
        }catch(Throwable e){
        	// Any Throwable, including a missing provider, is reported as SANDBOX_INVOKE_FAILED
        	// instead of reaching the caller.
        	LogException.report(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.buildInfo("dumpHprof", context), e);
        }finally {
            IOUtils.closeQuietly(csr);
        }
	}
	
	//获取SandboxPermission详情
	public static String getPermissionDetail(Context context, String perm){
		try {
			// perm is encoded and appended as one path segment of the client URI.
			Uri uri = Uri.withAppendedPath(AppEnv.getClientUri(), perm);
			return context.getContentResolver().getType(uri);
		}catch(Throwable e){
        	LogException.report(LogException.ErrorType.SANDBOX_INVOKE_FAILED, LogException.buildInfo("getPermissionDetail", context, perm), e);
        }
		return null;
	}
	
	public static SandboxPermission getSandboxPermission(Context context, String perm){
		JsonReader reader  = null;		
		// Created first, so callers always get a non-null object carrying perm even when the
		// lookup or the parse fails.
		SandboxPermission sandboxPermission = new SandboxPermission(perm);
		
		try{
			Uri uri = Uri.withAppendedPath(AppEnv.getClientUri(), perm);
			String type = context.getContentResolver().getType(uri);
			// With no detail from the provider, the object is returned with only perm set.
			if(null==type){
				return sandboxPermission;
			}
			
			reader = new JsonReader(new StringReader(type));
			// A malformed JSON string throws inside readJson. The error is logged, and the object
			// is returned with whatever fields were read before the failure.
			sandboxPermission.readJson(reader);			
		} catch(Throwable e){
        	UUSandboxLog.logException("UUSettingHelper", "getPermissionDetail", e);
		} finally {
			IOUtils.closeQuietly(reader);
        }
		return sandboxPermission;
	}
	
	private static Cursor queryResolverHooked(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns result.b() when result.a() is true; only otherwise does ContentResolver.query
        // run with the given arguments.
        d result = new c().a(240004, "android/content/ContentResolver", "query", contentResolver, new Object[]{uri, projection, selection, selectionArgs, sortOrder}, "android.database.Cursor", new b_2(false, "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", "8679047146971192228"));
        if (result.a()) {
            return (Cursor) result.b();
        }
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
