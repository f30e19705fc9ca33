package com.gardatia.sandbox.controller.pvd.impl;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.gardatia.sandbox.controller.control.app.AppSessionManager;

/**
 * "a2utask": a sandbox app answers a session the controller began with it (an erase, for one):
 * insert {"a2utkn": session id, "a2uret": result} ends the session with that result.
 */
public class TaskPvdImpl extends PvdImpl {

    public TaskPvdImpl(Context context) {
        super(context);
    }

    @Override
    public String getImplType() {
        return "a2utask";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Integer sid = values.getAsInteger("a2utkn");
        if (sid == null) {
            return null;
        }
        Boolean result = values.getAsBoolean("a2uret");
        AppSessionManager.endSession(sid, result != null && result);
        return Uri.withAppendedPath(uri, String.valueOf(sid));
    }
}
