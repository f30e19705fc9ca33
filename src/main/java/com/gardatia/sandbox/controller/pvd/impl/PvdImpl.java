package com.gardatia.sandbox.controller.pvd.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * One table of the controller's provider (ProviderReceiver), chosen by the first path segment,
 * which getImplType names. What a table does not serve gives null or 0.
 */
public abstract class PvdImpl {
    protected final Context mContext;

    public PvdImpl(Context context) {
        mContext = context;
    }

    public abstract String getImplType();

    public Cursor query(Uri uri, List<String> segments, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public String getType(Uri uri, List<String> segments) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues value : values) {
            if (insert(uri, value) != null) {
                count++;
            }
        }
        return count;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(getImplType());
    }

    public void close() {
    }
}
