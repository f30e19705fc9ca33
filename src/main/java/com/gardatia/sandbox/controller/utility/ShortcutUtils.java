package com.gardatia.sandbox.controller.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandboxsdk.publish.UUAppLauncher;
import com.gardatia.sandbox.controller.pvd.impl.IconPvdImpl;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Launcher shortcuts of the sandbox apps: their icons, and the rows kept in the "icon" table. */
public class ShortcutUtils {

    /** The icon drawn at the launcher's icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return bitmap;
    }

    public static Drawable getDrawableForDensity(Resources resources, int id, int density) {
        try {
            return resources.getDrawableForDensity(id, density, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** PNG bytes, or null. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /** The stored shortcuts of the given apps; each one's component id is its package. */
    public static List<UUAppLauncher.UUShortcut> loadShortcutInfoFromDb(Context context, Set<String> packageNames) {
        List<UUAppLauncher.UUShortcut> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(IconPvdImpl.getContentUri(),
                    new String[]{"title", "intent", "icon", "package"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String pkg = cursor.getString(3);
                if (!packageNames.contains(pkg)) {
                    continue;
                }
                byte[] iconBytes = cursor.getBlob(2);
                Bitmap icon = iconBytes == null ? null : BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                result.add(new UUAppLauncher.UUShortcut(pkg, cursor.getString(0), icon, Intent.parseUri(cursor.getString(1), 0)));
            }
        } catch (Throwable t) {
            UUSandboxLog.e("ShortcutUtils", t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
