package com.gardatia.sandbox.controller.view;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.ToastUtil;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.lark.kacrc.R;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDocument;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.utility.InstallUtils;
import com.gardatia.sandbox.controller.utility.UUSettingHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens documents of sandboxed apps in WPS.
 */
public class WPSOpenFileActivity extends BaseActivity {
    private static final String TAG = "WPSOpenFileActivity";

    static {
        // The index value is opaque here; keep it as is, since another class in this file records
        // its own, different index.
        Covode.recordClassIndex(191540);
    }

    // ContentResolver.query routed through the Helios static hook
    private static Cursor queryWithHook(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        d result = new c().a(240004, "android/content/ContentResolver", "query", contentResolver,
                new Object[]{uri, projection, selection, selectionArgs, sortOrder}, "android.database.Cursor",
                new b_2(false,
                        "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;",
                        "2773211555196423324"));
        return result.a() ? (Cursor) result.b() : contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Static so it can be used from onStop; it reaches the framework onStop through superOnStop,
     * because a static method cannot call super directly.
     */
    public static void onStopWithLancet(WPSOpenFileActivity activity) {
        // The framework onStop always runs first, before the extra pre-draw dispatch.
        activity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any Throwable from the forced pre-draw is swallowed, so onStop never fails
                // because of this step.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Configuration parameters that need to be passed when WPS opens a document
     *
     * @param pkgName        third-party package name
     * @param flagsDocPermisson Document permission
     * @return bundle
     */
    private Bundle configBundle(String pkgName, int flagsDocPermisson) {
        // ThirdPackage is always set; a flag outside 0 to 7 (for example 8 or -1) returns a bundle
        // holding only that key.
        Bundle bundle = new Bundle();
        // Used to specify the package name of the opener
        bundle.putString("ThirdPackage", pkgName);
        // Document permissions
        if (1 == flagsDocPermisson) {
            bundle.putString("OpenMode", "ReadOnly");
            // Clear user-related data
            bundle.putBoolean("ClearTrace", false);
            // The file cache area needs to be invisible when it is opened again.
            bundle.putBoolean("CacheFileInvisible", false);
            UUSandboxLog.a(TAG, "第三方调用WPS参数：OpenMode -> ReadOnly, ClearTrace -> false, " +
                    "CacheFileInvisible -> false");
        } else if (0 == flagsDocPermisson) {
            bundle.putString("OpenMode", "Normal");
            // Clear user-related data
            bundle.putBoolean("ClearTrace", false);
            // The file cache area needs to be invisible when it is opened again.
            bundle.putBoolean("CacheFileInvisible", false);
            UUSandboxLog.a(TAG, "第三方调用WPS参数：OpenMode -> Normal, ClearTrace -> false,  " +
                    "CacheFileInvisible -> false");
        } else if (2 == flagsDocPermisson) {
            bundle.putString("OpenMode", "Normal");
            // Clear user-related data
            bundle.putBoolean("ClearTrace", true);
            // The file cache area needs to be invisible when it is opened again.
            bundle.putBoolean("CacheFileInvisible", true);
            // Clear system data when closing
            bundle.putBoolean("ClearBuffer", true);
            UUSandboxLog.a(TAG, "第三方调用WPS参数：OpenMode -> Normal, ClearTrace -> true, " +
                    "CacheFileInvisible -> true");
        } else if (3 == flagsDocPermisson) {
            bundle.putString("OpenMode", "ReadOnly");
            // Clear user related data
            bundle.putBoolean("ClearTrace", true);
            // The file cache area needs to be invisible when it is opened again.
            bundle.putBoolean("CacheFileInvisible", true);
            // Clear system data when closing
            bundle.putBoolean("ClearBuffer", true);
            UUSandboxLog.a(TAG, "第三方调用WPS参数：OpenMode -> ReadOnly, ClearTrace -> true, " +
                    "CacheFileInvisible -> true");
        } else if (4 == flagsDocPermisson || 6 == flagsDocPermisson) {
            bundle.putString("OpenMode", "Normal");
            // Clear user-related data
            bundle.putBoolean("ClearTrace", true);
            // The file cache area needs to be invisible when it is opened again.
            bundle.putBoolean("CacheFileInvisible", true);
            // Clear system data when closing
            bundle.putBoolean("ClearBuffer", true);
            // Delete file
            bundle.putBoolean("ClearFile", true);
            UUSandboxLog.a(TAG, "第三方调用WPS参数：OpenMode -> Normal, ClearTrace -> true, " +
                    "CacheFileInvisible -> true, ClearFile -> true");
        } else if (5 == flagsDocPermisson || 7 == flagsDocPermisson) {

            bundle.putString("OpenMode", "ReadOnly");
            // Clear user related data
            bundle.putBoolean("ClearTrace", true);
            // The file cache area needs to be invisible when it is opened again.
            bundle.putBoolean("CacheFileInvisible", true);
            // Delete file
            bundle.putBoolean("ClearFile", true);
            // Clear system data when closing
            bundle.putBoolean("ClearBuffer", true);

            UUSandboxLog.a(TAG, "第三方调用WPS参数：OpenMode -> ReadOnly, ClearTrace -> true, " +
                    "CacheFileInvisible -> true, ClearFile -> true");
        }

        return bundle;
    }

    /**
     * Configure intents. It mainly includes the package name and class name needed to start WPS
     * activity, uri and Bundle.
     *
     * @param bundle parameters passed to WPS
     * @param uri    document to open
     * @return the intent, or null if no supported WPS edition is installed
     */
    private Intent configIntent(Bundle bundle, Uri uri) {
        Intent intent = new Intent();

        // Editions are tried in this fixed order and the first installed one wins, so reordering
        // changes which app opens the document when several are present.
        String wpsPkgName = "com.kingsoft.moffice_pro";
        if (isSandboxAppInstalled("com.kingsoft.moffice_pro")) {

            intent.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");

        } else if (isSandboxAppInstalled("com.kingsoft.moffice_ent")) {
            wpsPkgName = "com.kingsoft.moffice_ent";
            intent.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isSandboxAppInstalled("cn.wps.moffice_ent")) {
            wpsPkgName = "cn.wps.moffice_ent";
            intent.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isSandboxAppInstalled("cn.wps.moffice_eng")) {
            wpsPkgName = "cn.wps.moffice_eng";
            intent.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        }

        else if (isSandboxAppInstalled("cn.wps.moffice")) {
            wpsPkgName = "cn.wps.moffice";
            intent.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isSandboxAppInstalled("com.kingsoft.moffice_pro_hw")) {
            wpsPkgName = "com.kingsoft.moffice_pro_hw";
            intent.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            // No supported edition is installed: the user sees a toast and the caller gets null,
            // so nothing is started.
            ToastUtil.showToast(this,getResources().getString(R.string.open_fail_wrong_wps_edition));
            UUSandboxLog.b(TAG, "文件打开失败，请安装指定WPS");
            return null;
        }

        intent.setData(uri);
        intent.putExtras(bundle);
        // This activity calls finish right after startActivity, so the viewer is started in its
        // own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        UUSandboxLog.a(TAG, "WPS Open file, uri: " + uri.toString());
        UUSandboxLog.a(TAG, "沙箱调用WPS打开文档，WPS包名: " + wpsPkgName);
        return intent;
    }

    /**
     * Copies the document behind an EverNote content URI into the external cache directory
     * and, below Android N, returns a file URI to the copy; otherwise returns the given uri.
     *
     * @param uri document uri passed by EverNote
     * @return file uri of the copy, or the original uri
     */
    private Uri handleEverNoteFile(Uri uri) {
        UUSandboxLog.a(TAG, "EverNote start WPS to open doc, uri: " + uri.toString());
        String scheme = uri.getScheme();
        UUSandboxLog.a(TAG, "EverNote start WPS to open doc, scheme: " + scheme);
        // Only content URIs are copied, and only while external storage is mounted; any other URI
        // is returned unchanged.
        if (android.content.ContentResolver.SCHEME_CONTENT.equals(scheme) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            android.content.ContentResolver resolver = getContentResolver();
            String mimeType = resolver.getType(uri);
            String filename = null;
            int filesize = 0;

            Cursor cursor = null;
            try {
                cursor = queryWithHook(resolver, uri, new String[]{OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE}, null, null, null);
                // Column 0 is DISPLAY_NAME and column 1 is SIZE, matching the projection order
                // above.
                if (cursor != null && cursor.moveToFirst()) {
                    filename = cursor.getString(0);
                    filesize = cursor.getInt(1);
                    UUSandboxLog.a(TAG, "fileName: " + filename
                            + ", fileType: " + mimeType
                            + ", fileSize: " + filesize);
                }

                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }

                // An empty name or a size of 0 or less keeps the original uri; for example a
                // provider reporting size 0 is not copied.
                if (!TextUtils.isEmpty(filename) && filesize > 0) {
                    File file = null;

                    File dir = getExternalCacheDir();
                    // With no external cache dir, file stays null and the original uri is returned
                    // below.
                    if (dir != null) {
                        dir = new File(dir, ("EverNote" + File.separator + "files"));
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        file = new File(dir, filename);
                        // The display name comes from the provider and may hold path parts such as
                        // "../"; a name that leaves the EverNote/files dir keeps the original uri.
                        if (!isInsideDir(dir, file)) {
                            UUSandboxLog.b(TAG, "EverNote file's fileName illegal !");
                            return uri;
                        }

                        ParcelFileDescriptor parcelFileDescriptor = null;
                        FileInputStream inputStream = null;
                        FileOutputStream outputStream = null;

                        try {
                            // Any earlier copy with the same name is removed before the new copy
                            // is written.
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }

                            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();

                            inputStream = new FileInputStream(fd);
                            outputStream = new FileOutputStream(file);

                            // The stream is copied in 1024-byte chunks until read returns -1.
                            byte[] data = new byte[1024];
                            int nbread = 0;

                            while ((nbread = inputStream.read(data)) != -1) {
                                outputStream.write(data, 0, nbread);
                            }

                        } catch (Exception e) {
                            UUSandboxLog.b(TAG, e.getMessage());
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(cursor);
                            IOUtils.closeQuietly(inputStream);
                            IOUtils.closeQuietly(outputStream);

                            if (parcelFileDescriptor != null) {
                                try {
                                    parcelFileDescriptor.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(filename) && filesize > 0 && file != null) {
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                uri = Uri.parse("file://" + file.getAbsolutePath());
                            }
                        }
                    }
                } else {
                    UUSandboxLog.b(TAG, "EverNote file's fileName or fileSize illegal !");
                }
            } catch (Exception e) {
                UUSandboxLog.b(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(cursor);
            }
        }

        return uri;
    }

    /**
     * Judging whether the sandboxed application exists
     *
     * @param pkgName package name to check
     * @return true if the sandboxed application is installed
     */
    private boolean isSandboxAppInstalled(String pkgName) {
        return InstallUtils.isSandboxAppInstall(this, pkgName);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling with the same prefix from matching: with base /c/files, /c/files2/x is
     * rejected, and so is the dir itself.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }


    /**
     * Open document
     *
     * @param pkgName        Third-party package name
     * @param uri            document to open
     * @param flagsDocPermisson WPS open permission
     */
    private boolean openFile(String pkgName, Uri uri, int flagsDocPermisson) {
        // onCreate checks both values before calling, so this exception is not reached from there.
        if (TextUtils.isEmpty(pkgName) || uri == null) {
            throw new IllegalArgumentException();
        }

        // EverNote content URIs are copied to a local file first
        if ("com.evernote".equals(pkgName)) {
            uri = handleEverNoteFile(uri);
        }

        Bundle bundle = configBundle(pkgName, flagsDocPermisson);
        Intent intent = configIntent(bundle, uri);

        if (intent == null) {
            return false;
        }

        try {
            // A missing target activity is reported as false rather than crashing; onCreate
            // ignores the result either way.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        // Any other action just logs; the activity still finishes below.
        if ("com.gardatia.sandbox.action.DOCUMENT".equals(action)) {
            UUSandboxLog.a(TAG, "WPSOpenFileActivity: intent received! action:" + action);
            // Package name of the app that requests the document
            String pkgName = intent.getStringExtra("a2upkg");
            Uri uri = intent.getData();

            // Every early exit calls finish itself, so the activity never stays open after a
            // rejected request.
            if (TextUtils.isEmpty(pkgName)) {
                UUSandboxLog.b(TAG, "pkgName should not be NULL!");
                finish();
                return;
            }

            if (uri == null) {
                UUSandboxLog.b(TAG, "Uri should not be NULL!");
                finish();
                return;
            }

            // Strategy of the sandboxed app
            SandboxPermission sandboxPermission = UUSettingHelper.getSandboxPermission(this, pkgName);
            if (sandboxPermission == null) {
                UUSandboxLog.b(TAG, pkgName + ": AppStrategy should not be NULL!");
                finish();
                return;
            }

            // If document permissions are not set, they will not be opened
            final PermissionDocument permissionDocument =
                    (PermissionDocument)
                            sandboxPermission.getPermission(PermissionType.Document);
            if (permissionDocument == null) {
                UUSandboxLog.b(TAG, pkgName + ": permissionDocument is not setted!");
                finish();
                return;
            }

            // Opening goes ahead only when isActiveForbidden() returns true.
            if (!permissionDocument.isActiveForbidden()) {
                UUSandboxLog.b(TAG, pkgName + ": permissionDocument not allow to open file!");
                finish();
                return;
            }

            // The flags value picks the bundle built by configBundle; values outside 0 to 7 still
            // open the document with only ThirdPackage set.
            openFile(pkgName, uri, permissionDocument.getFlagsDoc());
        } else {
            UUSandboxLog.a(TAG, "WPSOpenFileActivity: intent not received! action:" + action);
        }
        // Reached on both the handled and the unhandled action, so this activity never shows its
        // own content.
        finish();
    }

    @Override
    protected void onStop() {
        // Delegates so the extra pre-draw step runs after the framework onStop.
        onStopWithLancet(this);
    }

    public void superOnStop() {
        super.onStop();
    }

    public class Define {
        static {
            Covode.recordClassIndex(191541);
        }
    }

}
