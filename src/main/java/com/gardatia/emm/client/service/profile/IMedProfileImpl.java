package com.gardatia.emm.client.service.profile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.gardatia.wrapper.binder.pipe.IMedProfileInterface;

/**
 * The pipe a sandbox app in a profile uses to reach the controller's provider: each call is
 * handed on to that provider as if the app had called it.
 */
public class IMedProfileImpl extends IMedProfileInterface.Stub {
    private static IMedProfileImpl sInstance;
    private final ContentProvider mProvider;

    private IMedProfileImpl(ContentProvider provider) {
        mProvider = provider;
    }

    public static synchronized IMedProfileImpl getInstance(ContentProvider provider) {
        if (sInstance == null || sInstance.mProvider != provider) {
            sInstance = new IMedProfileImpl(provider);
        }
        return sInstance;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return mProvider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mProvider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] selectionArgs) {
        return mProvider.update(uri, values, whereClause, selectionArgs);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return mProvider.bulkInsert(uri, values);
    }

    @Override
    public String getType(Uri uri) {
        return mProvider.getType(uri);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return mProvider.call(method, arg, extras);
    }
}
