/*
 * ContentProvider that serves only call(); its table methods are no-ops. onCreate goes through
 * timeOnCreate, which times onCreateImpl and logs the cost. call passes the method, argument and
 * extras, with the provider's Context, to ConfigProviderImpl and returns its Bundle. When that
 * Bundle is null, it falls back to the platform's default call. Request and response are logged
 * only when UUSandboxLog.DEBUG is set.
 */
package com.gardatia.sandboxsdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.sandbox.controller.UUSandboxLog;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;

public class ConfigProvider extends ContentProvider
{
    static {
        Covode.recordClassIndex(191714);
        // TAG is assigned in this earlier static block; Java permits assigning a static final
        // declared further down.
        TAG = ConfigProvider.class.getSimpleName();
    }

    private final ConfigProviderImpl configImpl;
    private static final String TAG;
    
    public ConfigProvider() {
        this.configImpl = new ConfigProviderImpl();
    }
    
    /**
     * elapsedRealtime is monotonic, so the cost is in milliseconds: start 1000 and end 1012 log
     * "cost=12". onCreateImpl's result is returned unchanged.
     */
    public static boolean timeOnCreate(final ConfigProvider configProvider) {
        final long start = SystemClock.elapsedRealtime();
        final boolean created = configProvider.onCreateImpl();
        final long end = SystemClock.elapsedRealtime();
        StringBuilder stringBuilder = new StringBuilder()
        .append("Task execute, name=");
        final String simpleName = configProvider.getClass().getSimpleName();
        final StringBuilder nameBuilder = stringBuilder.append(simpleName).append(", cost=");
        final StringBuilder costBuilder = nameBuilder.append(end - start).append(", thread=");
        final Thread currentThread = Thread.currentThread();
        final StringBuilder threadBuilder = costBuilder.append(currentThread);
        final String message = threadBuilder.toString();
        ComponentLogger.record("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "ConfigProvider", "52");
        Log.i("LaunchTask", message);
        return created;
    }
    
    /**
     * Table access is not served: delete and update report -1, while query, insert and getType
     * return null.
     */
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return -1;
    }
    
    public String getType(final Uri uri) {
        return null;
    }
    
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        return null;
    }
    
    public boolean onCreate() {
        return timeOnCreate(this);
    }
    
    public boolean onCreateImpl() {
        return true;
    }
    
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }
    
    public int update(final Uri uri, final ContentValues contentValues, final String selection, final String[] selectionArgs) {
        return -1;
    }
    
    /**
     * A null result from the implementation falls back to super.call, so callers see the platform
     * default reply.
     */
    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        if (UUSandboxLog.DEBUG) {
            final String tag = ConfigProvider.TAG;
            final StringBuilder message = new StringBuilder().append("call >>> method:\t").append(method).append("  arg:\t").append(arg);
            UUSandboxLog.a(tag, message.toString());
        }
        final Bundle result = this.configImpl.call(this.getContext(), method, arg, extras);
        Bundle response;
        if (result != null) {
            response = result;
            if (UUSandboxLog.DEBUG) {
                final String tag = ConfigProvider.TAG;
                final StringBuilder message = new StringBuilder().append("call <<< Bundle b:\t").append(response);
                UUSandboxLog.a(tag, message.toString());
                response = result;
            }
        }
        else {
            if (UUSandboxLog.DEBUG) {
                final String tag = ConfigProvider.TAG;
                final String message = "call <<< (null)";
                UUSandboxLog.a(tag, message);
            }
            response = super.call(method, arg, extras);
        }
        return response;
    }
}
