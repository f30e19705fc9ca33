/*
 * Exposes the sandbox controller as a content provider. Each query, insert, update, delete,
 * getType and bulkInsert call checks authentication and runs LoadingManager.syncCheck. It then
 * uses the URI's first path segment to pick a handler from mPvdImplList and delegates to it.
 * call() instead dispatches on a numeric method string to the protocol classes, moving Parcel
 * bytes in and out through Bundle keys and always reporting a status code. openFile routes its own
 * fixed first segments without the handler list, and the list must be filled by onCreateInternal
 * before any request and is closed on shutdown.
 */
package com.gardatia.sandbox.controller.pvd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ProcessUtils2;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.log.Log;
import com.suite.lark.component.logger.trace.ComponentLogger;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.loading.LoadingManager;
import com.gardatia.sandbox.controller.model.AuthenManager;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.protocol.ProtocolAdapter;
import com.gardatia.sandbox.controller.protocol.ProtocolBundleable;
import com.gardatia.sandbox.controller.protocol.ProtocolCrash;
import com.gardatia.sandbox.controller.protocol.ProtocolFile;
import com.gardatia.sandbox.controller.protocol.ProtocolReport;
import com.gardatia.sandbox.controller.protocol.ProtocolSync;
import com.gardatia.sandbox.controller.pvd.impl.AppBWPvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.AppPvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.DatabasePvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.IconPvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.MsgPvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.OpenFilePvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.PvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.RecordPvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.TaskPvdImpl;
import com.gardatia.sandbox.controller.pvd.impl.VpnBWPvdImpl;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 每一个功能实体建立成单独类操作
 * 通过协商出总协议{@link ProtocolBundleable}
 * 整合处理数据返回数据,这个是实现数据处理具体入口
 */
public class ProviderReceiver extends ContentProvider {

    private static final String TAG;

    /**
     * Registry searched by getImpl in insertion order, so if two handlers report the same
     * getImplType the earlier one always wins. Only onCreateInternal adds to it; dump and shutdown
     * walk it in the same order.
     */
    final List<PvdImpl> mPvdImplList = new LinkedList<>();

    static {
        Covode.recordClassIndex(191422);
        TAG = ProviderReceiver.class.getSimpleName();
    }

    // Times the real onCreate and reports it as a launch task.
    public static boolean launchTaskOnCreate(ProviderReceiver receiver) {
        // elapsedRealtime is monotonic, so a wall-clock change cannot distort the cost; for
        // example start 1000 and end 1012 log cost=12 milliseconds.
        long start = SystemClock.elapsedRealtime();
        boolean result = receiver.onCreateInternal();
        long cost = SystemClock.elapsedRealtime() - start;
        String message = "Task execute, name=" + receiver.getClass().getSimpleName() + ", cost=" + cost
                + ", thread=" + Thread.currentThread();
        ComponentLogger.record("com.suite.lark.alchemy.sankdpyz:gardatia-sandbox-library", "ProviderReceiver", "52");
        Log.i("LaunchTask", message);
        return result;
    }

    /**
     * ProtocolBundleable.init runs before any handler is built, and the method always returns
     * true, so provider creation never reports failure from here.
     */
    public boolean onCreateInternal() {
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "onCreate >>>");
        }
        ProtocolBundleable.init();
        mPvdImplList.add(new AppPvdImpl(getContext()));
        mPvdImplList.add(new IconPvdImpl(getContext()));
        mPvdImplList.add(new RecordPvdImpl(getContext()));
        mPvdImplList.add(new TaskPvdImpl(getContext()));
        mPvdImplList.add(new MsgPvdImpl(getContext()));
        // The same VpnBWPvdImpl instance is registered and also handed to AppBWPvdImpl, so both
        // handlers work on one shared object.
        VpnBWPvdImpl bw = new VpnBWPvdImpl(getContext());
        mPvdImplList.add(bw);
        mPvdImplList.add(new AppBWPvdImpl(getContext(), bw));
        mPvdImplList.add(new DatabasePvdImpl(getContext()));
        mPvdImplList.add(new OpenFilePvdImpl(getContext()));
        return true;
    }

    @Override
    public boolean onCreate() {
        return launchTaskOnCreate(this);
    }

    /**
     * Returns 0 when no handler matches the first path segment or when the handler throws; the
     * throwable is logged, not rethrown.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        AuthenManager.checkAuthenticationStatus();
        UUSandboxLog.log(TAG, "bulkInsert >>> uri: " + uri
                + ", puid=" + Binder.getCallingUid()
                + ", values.length: " + values.length);
        LoadingManager.syncCheck();
        try {
            PvdImpl impl = getImpl(uri.getPathSegments());
            if (null != impl) {
                return impl.bulkInsert(uri, values);
            }
        } catch (Throwable t) {
            NativeCall.logException(t);
        }
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "call >>> a:\t" + method + "  b:\t" + arg + "  Bundle\t" + extras);
        }
        // This shortcut skips the authentication check here, but getType performs its own mode and
        // authentication checks; if parsing or getType throws, the returned Bundle simply lacks
        // the "getType" key.
        if (!TextUtils.isEmpty(method) && "classWrapperGetType".equals(method)) {
            if (!TextUtils.isEmpty(arg) && arg.startsWith("content://")) {
                Bundle ret = new Bundle();
                try {
                    Uri uri = Uri.parse(arg);
                    ret.putString("getType", getType(uri));
                } catch (Throwable e) {
                    UUSandboxLog.debug(TAG, e);
                }
                if (UUSandboxLog.INFO) {
                    UUSandboxLog.info(TAG, "call >>>" + ret);
                }
                return ret;
            }
        }
        AuthenManager.checkAuthenticationStatus();
        if (UUSandboxLog.INFO) {
            if (extras != null) {
                // The return value is discarded; calling size() makes the Bundle unpack its
                // contents.
                extras.size();
            }
        }
        LoadingManager.syncCheck();
        Bundle result = null;
        if (method != null && extras != null) {
            result = new Bundle();
            // -100 stays as the result for any action other than 1, 4 or 6, so an unknown numeric
            // method returns an otherwise empty Bundle with u2aerrcode -100.
            int ret = -100;
            // Caller pid and uid must be read before clearCallingIdentity, because afterwards
            // Binder reports this process's own identity; the identity is restored in finally even
            // on failure.
            int pid = Binder.getCallingPid();
            int puid = Binder.getCallingUid();
            Parcel parcel = null;
            Parcel realInput = null;
            final long _id = Binder.clearCallingIdentity();
            try {
                final String pkgName;
                // A non-numeric method throws NumberFormatException, which the catch below turns
                // into error code -109.
                final int action = Integer.parseInt(method, 10);
                String pkg = extras.getString("a2upkg");
                pkgName = extras.getString("a2uh5pkg");
                String h5Label = extras.getString("a2uh5label");
                String fromPkg = extras.getString("a2upkgfrom");

                // The h5 package wins when present; for example a2upkg "p1" with an empty a2uh5pkg
                // gives realPkg "p1", while a2uh5pkg "p2" gives "p2".
                String realPkg = TextUtils.isEmpty(pkgName) ? pkg : pkgName;
                String pName = extras.getString("a2uprocname");
                if (!TextUtils.isEmpty(pName)) {
                    // When the calling process name ends with ":UUComponent" and the reported
                    // package is the host's own, both pkg and realPkg are replaced by
                    // ProcessUtils2.getLastPkgName, unless that is empty.
                    if (pName.endsWith(":UUComponent")) {
                        if (TextUtils.equals(pkg, AppEnv.getPackageName())) {
                            String pkg1 = ProcessUtils2.getLastPkgName();
                            android.util.Log.i("xxx", "safe component fix pkg: " + pkg + ", last: " + pkg1);
                            if (!TextUtils.isEmpty(pkg1)) {
                                pkg = pkg1;
                                realPkg = pkg1;
                            }
                        }
                    }
                }
                // The sandbox info record and the app binder are updated before dispatch, so every
                // action sees the package resolved above.
                ControllerContext.getCtrl().getSandBoxInfoManager().updateOrSave(realPkg, pkg, h5Label);
                ProtocolBundleable.parseAppBinder(realPkg, puid, pid, extras);
                // Action 1 unpacks a2upcldata into realInput, lets ProtocolAdapter write its reply
                // into parcel, and returns that reply as u2apcldata.
                if (action == 1) {
                    realInput = Parcel.obtain();
                    parcel = Parcel.obtain();
                    parseParcelData(extras, realInput);
                    ret = ProtocolAdapter.adapterAction(getContext(), pid, puid, realPkg, realInput, parcel, result, fromPkg);
                    // Marshalling must happen inside the try, because finally recycles the parcel.
                    result.putByteArray("u2apcldata", parcel.marshall());
                } else if (action == 4) {
                    realInput = Parcel.obtain();
                    parcel = Parcel.obtain();
                    // Action 4 first tries the Bundle-based report; on success ret is 0 and
                    // u2apcldata carries the bytes of an empty parcel.
                    if (ProtocolReport.tryAdapterInputReportFirst(getContext(), realPkg, extras)) {
                        ret = 0;
                    } else {
                        parseParcelData(extras, realInput);
                        ret = ProtocolReport.adapterReport(getContext(), realPkg, realInput, parcel);
                    }
                    result.putByteArray("u2apcldata", parcel.marshall());
                } else if (action == 6) {
                    // Action 6 works on the Bundle directly and receives arg and this provider
                    // instead of parcel data.
                    ret = ProtocolBundleable.handleProviderCall(
                            getContext(), arg, pid, puid, realPkg, extras, result, ProviderReceiver.this);
                }
            } catch (Throwable t) {
                // Clearing drops any partial output so a failed call returns only the error code
                // -109.
                result.clear();
                NativeCall.logException(t);
                ret = -109;
            } finally {
                if (realInput != null) {
                    realInput.recycle();
                }
                if (parcel != null) {
                    parcel.recycle();
                }
                Binder.restoreCallingIdentity(_id);
            }
            // The code is written on both success and failure, so callers always find u2aerrcode
            // when the Bundle is non-null.
            result.putInt("u2aerrcode", ret);
            if (UUSandboxLog.INFO) {
                UUSandboxLog.info(TAG, "call <<< Bundle:\t" + result);
            }
        } else {
            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.debug(TAG, "call <<< (null)");
            }
        }
        return result;
    }

    /**
     * Unknown first segments, missing second segments and any thrown exception all end with a null
     * descriptor; exceptions in the outer try are logged.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        AuthenManager.checkAuthenticationStatus();
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "openFile >>> uri: " + uri + ", mode:" + mode);
        }
        LoadingManager.syncCheck();
        ParcelFileDescriptor pfd = null;
        try {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() > 0) {
                String ret = pathSegments.get(0);
                if ("crash".equals(ret)) {
                    if (1 < pathSegments.size()) {
                        pfd = ProtocolCrash.openFile(pathSegments.get(1), mode);
                    }
                } else if ("sync".equals(ret)) {
                    if (1 < pathSegments.size()) {
                        // ret is reused for the optional third segment; /sync/a yields
                        // ProtocolSync.openFile("a", null, caller) and /sync/a/b passes "b".
                        ret = null;
                        if (2 < pathSegments.size()) {
                            ret = pathSegments.get(2);
                        }
                        pfd = ProtocolSync.openFile(pathSegments.get(1), ret, getCallingPackage());
                    }
                } else if ("install".equals(ret)) {
                    if (1 < pathSegments.size()) {
                        // The whole URI is handed over, not the individual segments.
                        pfd = ProtocolFile.parseInstall(uri);
                    }
                } else if ("open_file_by_path".equals(ret)) {
                    if (!TextUtils.isEmpty(pathSegments.get(1))) {
                        // For path "/open_file_by_path/data/f.txt", removing the first 18
                        // characters leaves "/data/f.txt".
                        try {
                            // strip the leading "/open_file_by_path" segment
                            ret = uri.getPath().substring(18);
                            if (ret.contains("..")) {
                                // 防止目录遍历
                                return null;
                            }
                            // Mode "r" opens read-only; any other mode string, including "w",
                            // opens read-write.
                            pfd = ParcelFileDescriptor.open(new File(ret), "r".equals(mode) ? ParcelFileDescriptor.MODE_READ_ONLY : ParcelFileDescriptor.MODE_READ_WRITE);
                        } catch (Throwable ignored) {
                            // open failures are silently ignored
                        }
                    }
                }
            }
        } catch (Throwable e) {
            NativeCall.logException(e);
        }
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "openFile <<< ParcelFileDescriptor fd:\t" + pfd);
        }
        return pfd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AuthenManager.checkAuthenticationStatus();
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG,
                    "query >>> uri: " + uri + ", proj: " + Arrays.toString(projection)
                            + ", sel: " + selection
                            + ", selArgs: " + Arrays.toString(selectionArgs)
                            + "  sortOrder:\t" + sortOrder);
        }
        LoadingManager.syncCheck();
        Cursor cs = null;
        try {
            List<String> paths = uri.getPathSegments();
            PvdImpl impl = getImpl(paths);
            if (null != impl) {
                cs = impl.query(uri, paths, projection, selection, selectionArgs, sortOrder);
            }
        } catch (Throwable t) {
            NativeCall.logException(t);
        }
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.debug(TAG, "query <<< Cursor cs: " + cs);
        }
        return cs;
    }

    @Override
    public String getType(Uri uri) {
        if (AppEnv.isModeRemoteOnlySelf()) {
            String rPkg = getCallingPackage();
            if (!TextUtils.equals(rPkg, AppEnv.getPackageName())) {
                android.util.Log.e(TAG, "remote only self: " + getCallingPackage());
                return "";
            }
        }
        AuthenManager.checkAuthenticationStatus();
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "getType >>> uri:\t" + uri);
        }
        LoadingManager.syncCheck();
        String ret = null;
        try {
            List<String> paths = uri.getPathSegments();
            PvdImpl impl = getImpl(paths);
            if (null != impl) {
                ret = impl.getType(uri, paths);
            }
        } catch (Throwable t) {
            NativeCall.logException(t);
        }
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "getType <<< String type:\t" + ret);
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        AuthenManager.checkAuthenticationStatus();
        UUSandboxLog.log(TAG, "insert >>> uri: " + uri
                + ", puid=" + Binder.getCallingUid()
                + ", values: " + values);
        LoadingManager.syncCheck();
        Uri u = null;
        try {
            PvdImpl impl = getImpl(uri.getPathSegments());
            if (null != impl) {
                u = impl.insert(uri, values);
            }
        } catch (Throwable t) {
            NativeCall.logException(t);
        }
        UUSandboxLog.log(TAG, "insert <<< Uri u:\t" + u);
        return u;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AuthenManager.checkAuthenticationStatus();
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.log(TAG, "delete >>> uri: " + uri
                    + ", selection: " + selection
                    + ", String[] selectionArgs: " + Arrays.toString(selectionArgs));
        }
        LoadingManager.syncCheck();
        int ret = -1;
        try {
            List<String> paths = uri.getPathSegments();
            PvdImpl impl = getImpl(paths);
            if (null != impl) {
                ret = impl.delete(uri, selection, selectionArgs);
            }
        } catch (Throwable t) {
            NativeCall.logException(t);
        }
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "delete <<< int id:" + ret);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        AuthenManager.checkAuthenticationStatus();
        if (UUSandboxLog.INFO) {
            UUSandboxLog.info(TAG, "update >>> uri: " + uri
                    + ", values: " + values
                    + "  selection:\t" + selection
                    + "  String[] selectionArgs:\t" + Arrays.toString(selectionArgs));
        }
        LoadingManager.syncCheck();
        int ret = -1;
        try {
            List<String> paths = uri.getPathSegments();
            PvdImpl impl = getImpl(paths);
            if (null != impl) {
                ret = impl.update(uri, values, selection, selectionArgs);
            }
        } catch (Throwable t) {
            NativeCall.logException(t);
        }
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.debug(TAG, "update <<< ret: " + ret);
        }
        return ret;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        AuthenManager.checkAuthenticationStatus();
        for (PvdImpl item : mPvdImplList) {
            writer.println("Begin dump pvd: " + item);
            item.dump(fd, writer, args);
            writer.println();
        }
    }

    @Override
    public void shutdown() {
        AuthenManager.checkAuthenticationStatus();
        for (PvdImpl item : mPvdImplList) {
            try {
                item.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        super.shutdown();
    }

    private PvdImpl getImpl(List<String> paths) {
        if (null != paths && paths.size() > 0) {
            String function = paths.get(0);
            if (!TextUtils.isEmpty(function)) {
                for (PvdImpl item : mPvdImplList) {
                    if (function.equals(item.getImplType())) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The position is reset to 0 because unmarshall leaves it at the end, so later reads would
     * find no data; a missing or empty a2upcldata leaves the parcel empty.
     */
    private void parseParcelData(Bundle bundle, Parcel parcel) {
        byte[] data = bundle.getByteArray("a2upcldata");
        if (null != data && data.length > 0) {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
        }
    }
}
