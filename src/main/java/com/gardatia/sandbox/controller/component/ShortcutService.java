/*
 * Stores shortcut requests from sandboxed apps as rows in the IconPvdImpl content provider.
 * SandboxCoreService routes types 2 (create) and 3 (delete) here and calls onHandleIntent on its
 * worker thread. The static createShortcut and deleteShortcut only forward the intent to that
 * service. Creation resolves a title and icon, skips the insert if a row with the same title and
 * intent URI exists, then writes the row. Deletion removes rows whose stored intent filter-equals
 * the request. Every provider query goes through queryResolver.
 */
package com.gardatia.sandbox.controller.component;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.pvd.impl.IconPvdImpl;
import com.gardatia.sandbox.controller.utility.ShortcutUtils;
import com.gardatia.sandbox.controller.view.FastBitmapDrawable;

import java.net.URISyntaxException;

public class ShortcutService implements IStubService {

    /**
     * Taken from AppEnv at construction and used for package manager, system service and content
     * resolver calls.
     */
    private final Context context;

    static {
        Covode.recordClassIndex(190912);
    }

    public ShortcutService() {
        context = AppEnv.getContext();
    }

    /**
     * Sends the shortcut as a launcher INSTALL_SHORTCUT broadcast with duplicates disallowed,
     * rather than writing a provider row.
     */
    public static void addShortcut(Context context, String title, Intent intent, Bitmap bmp) {
        Intent intentx = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intentx.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        intentx.putExtra("duplicate", false);
        intentx.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        intentx.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
        context.sendBroadcast(intentx);
    }

    private static Cursor queryResolver(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        // The query and its arguments are first handed to a c instance; when the returned d's a()
        // is true, its b() value is used as the cursor, otherwise the resolver is queried
        // directly.
        c hookBuilder = new c();
        d result = hookBuilder
                .a(240004, "android/content/ContentResolver", "query",
                        resolver,
                        new Object[]{uri, projection, selection, selectionArgs, sortOrder},
                        "android.database.Cursor",
                        new b_2(false, "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;", "-6067417675136461050"));
        if (result.a()) {
            return (Cursor) result.b();
        }else {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    public static void createShortcut(Context context, Intent intent) {
        SandboxCoreService.startService(context, intent, 2);
    }

    private void createShortcut(Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bmp = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Parcelable bmpx = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        String pkgname = data.getStringExtra("a2upkg");
        UUSandboxLog.a("ShortcutService", title + "\tintent:" + intent + "\tpkgname:" + pkgname);
        // Nothing is stored without a target intent and a non-empty "a2upkg" package name.
        if (intent != null && !TextUtils.isEmpty(pkgname)) {
            // A missing title falls back to the target activity's label; if that activity cannot
            // be found the request is dropped.
            if (title == null) {
                try {
                    PackageManager pm = context.getPackageManager();
                    title = pm.getActivityInfo(intent.getComponent(), 0).loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
            }

            if (title != null) {
                Bitmap ret = null;
                // A bitmap extra wins over an icon resource, which is loaded from its package at
                // the launcher's large-icon density. If loading fails the icon stays null and the
                // row is still stored without icon bytes.
                if (bmp instanceof Bitmap) {
                    ret = ShortcutUtils.createIconBitmap(new FastBitmapDrawable((Bitmap) bmp), this.context);
                } else if (bmpx instanceof Intent.ShortcutIconResource) {
                    try {
                        Intent.ShortcutIconResource beanx = (Intent.ShortcutIconResource) bmpx;
                        Resources resources = context.getPackageManager().getResourcesForApplication(beanx.packageName);
                        int id = resources.getIdentifier(beanx.resourceName, null, null);
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        int density = activityManager.getLauncherLargeIconDensity();
                        Drawable icon = ShortcutUtils.getDrawableForDensity(resources, id, density);
                        if (icon != null) {
                            ret = ShortcutUtils.createIconBitmap(icon, context);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The same URI string is used both for the duplicate lookup and for the stored
                // "intent" column, so later lookups match exactly.
                String uriStr = intent.toUri(0);
                Cursor cursor = null;

                // Breaking out of this labelled block skips the insert when a matching row already
                // exists; the finally closes the cursor on both paths.
                label98:
                {
                    try {
                        cursor = queryResolver(
                                context.getContentResolver(),
                                IconPvdImpl.getContentUri(),
                                null, "title=? AND intent=?",
                                new String[]{title, uriStr},
                                null);
                        if (cursor != null && cursor.getCount() > 0) {
                            UUSandboxLog.a("ShortcutService", "duplicate");
                            break label98;
                        }
                    } finally {
                        IOUtils.closeQuietly(cursor);
                    }

                    ContentValues vs = new ContentValues();
                    vs.put("title", title);
                    vs.put("intent", uriStr);
                    byte[] iconBytes = null;
                    if (ret != null) {
                        iconBytes = ShortcutUtils.flattenBitmap(ret);
                    }

                    vs.put("icon", iconBytes);
                    vs.put("package", pkgname);
                    context.getContentResolver().insert(IconPvdImpl.getContentUri(), vs);
                }
            }
        }
    }

    public static void deleteShortcut(Context context, Intent intent) {
        SandboxCoreService.startService(context, intent, 3);
    }

    private void deleteShortcut(Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        // Defaults to true, so without the extra every matching row is deleted; false stops after
        // the first one removed.
        boolean duplicate = data.getBooleanExtra("duplicate", true);
        if (intent != null && title != null) {
            Cursor cursor = null;

            try {
                // Rows are picked by title only; each stored URI is parsed back and compared with
                // filterEquals, which ignores extras, so rows differing only in extras still
                // match.
                cursor = queryResolver(context.getContentResolver(),
                        IconPvdImpl.getContentUri(),
                        new String[]{"_id", "intent"},
                        "title=?", new String[]{title},
                        null);
                if (cursor == null) {
                    return;
                }

                while (cursor.moveToNext()) {
                    try {
                        Intent pvdObj = Intent
                                .parseUri(cursor.getString(cursor.getColumnIndex("intent")), 0);
                        if (intent.filterEquals(pvdObj)) {
                            Uri uri = IconPvdImpl
                                    .getContentUri(cursor.getLong(cursor.getColumnIndex("_id")));
                            context.getContentResolver().delete(uri, null, null);
                            if (!duplicate) {
                                break;
                            }
                        }
                    } catch (URISyntaxException ignored) {
                    }
                }
            } catch (Exception ignored) {
                // query and delete failures are silently ignored
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * Counts rows with exactly this title and intent URI; a null cursor counts as zero, and the
     * count is read before finally closes the cursor.
     */
    public static int getShortcutCount(Context context, String title, Intent intent) {
        String uriStr = intent.toUri(0);
        Cursor cursor = null;

        int count;
        try {
            cursor = queryResolver(context.getContentResolver(),
                    IconPvdImpl.getContentUri(),
                    null,
                    "title=? AND intent=?",
                    new String[]{title, uriStr},
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    UUSandboxLog.a("ShortcutService", "duplicate");
                }

                return cursor.getCount();
            }

            count = 0;
        } finally {
            IOUtils.closeQuietly(cursor);
        }

        return count;
    }

    @Override
    public boolean match(int serviceType) {
        // Type 2 means create and 3 means delete; other types are left for other sub-services.
        return serviceType == 2 || (serviceType == 3);
    }

    /**
     * No work runs on the calling thread; everything happens in onHandleIntent.
     */
    @Override
    public void onStart(Service service, Intent intent, int serviceType) {
    }

    @Override
    public void onHandleIntent(Intent data, int serviceType) {
        if (data == null) {
            return;
        }
        // Any error, including provider failures, is logged with the service type and not
        // rethrown, so it never reaches the worker Handler.
        try {
            if (2 == serviceType) {
                createShortcut(data);
            } else if (3 == serviceType) {
                deleteShortcut(data);
            }
        } catch (Throwable t) {
            UUSandboxLog.b("ShortcutService", String.valueOf(serviceType), t);
        }
    }

    @Override
    public IBinder onBind(Intent intent, int serviceType) {
        // Binding gives no interface for these types.
        return null;
    }
}
