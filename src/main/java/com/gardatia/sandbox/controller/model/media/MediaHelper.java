/*
 * Wraps hidden or non-public Android media and storage calls in static methods that find each
 * target by name through ReflectUtils and run it through invokeReflectively, where a static hook
 * may supply the result instead. Most wrappers first check isSDKAboveP; at API level P or later
 * they skip reflection and return a fixed fallback such as null, 0, an empty string or the
 * external storage directory. Any Throwable from lookup or invocation is caught and turned into
 * the same kind of neutral value, so callers must test for null or 0 rather than expect
 * exceptions. The version flag is the only shared state.
 */
package com.gardatia.sandbox.controller.model.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ReflectUtils;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.sandbox.controller.utility.ArrayUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MediaHelper {

    static {
        Covode.recordClassIndex(191348);
    }

    /**
     * Evaluated once when the class loads; true when SDK_INT is P or higher, including P itself,
     * and it selects the fallback branch in most wrappers below.
     */
    private static boolean isSDKAboveP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Calls the static MediaScanner.clearMediaPathCache with both flags, so the receiver is null;
     * the result is whatever that call or the hook returns, and null on P+ or on failure.
     */
    public static Object clearMediaPathCache(boolean clearMediaPaths, boolean clearVolumeNames) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Class<?> mediaScanner = Class.forName("android.media.MediaScanner");
            Method clearMediaPathCache = ReflectUtils.findMethodIn(mediaScanner, "clearMediaPathCache", new Class[]{boolean.class, boolean.class});

            return invokeReflectively(clearMediaPathCache, null, clearMediaPaths, clearVolumeNames);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    // Method.invoke routed through the Helios static hook, which may supply the result instead
    private static Object invokeReflectively(Method method, Object receiver, Object... args) throws IllegalAccessException, InvocationTargetException {
        // The receiver and the varargs array are packed as the two arguments of Method.invoke, so
        // the hook sees the same shape as a direct invoke call.
        d hr = new c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{receiver, args}, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "8313854748786197610"));
        if(hr.a()){
            return hr.b();
        }
        // Reached only when the hook declines; an exception thrown by the target arrives as
        // InvocationTargetException and is caught by the Throwable handler at each call site in
        // this class.
        return method.invoke(receiver, args);
    }

    /**
     * Uses the two-argument ThumbnailUtils.createImageThumbnail(path, kind) and passes kind
     * unchanged; null on P+, on failure, or when the call itself yields null.
     */
    public static Bitmap createImageThumbnail(String filePath, int kind) {
        try {
            if (isSDKAboveP) {
                return null;
            }

            Method m = ReflectUtils.findMethodIn(ThumbnailUtils.class, "createImageThumbnail", new Class[]{String.class, int.class});
            return (Bitmap) invokeReflectively(m, null, filePath, kind);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On P+ microseconds are approximated from wall-clock milliseconds, e.g. 1500 ms becomes
     * 1500000, so precision below a millisecond is lost; before P, SystemClock.currentTimeMicro is
     * called, and 0 signals failure.
     */
    public static long currentTimeMicro() {
        try {
            if (isSDKAboveP) {
                return System.currentTimeMillis() * 1000L;
            }
            Method currentTimeMicro = ReflectUtils.findMethodIn(SystemClock.class, "currentTimeMicro", new Class[0]);
            // The cast unboxes a Long; a null result would throw NullPointerException, which the
            // catch turns into 0.
            return (long) invokeReflectively(currentTimeMicro, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Instance call on a MiniThumbFile object such as one from getMiniThumbFile; does nothing on
     * P+.
     */
    public static void deactivate(Object miniThumbFile) {
        try {
            if (isSDKAboveP) {
                return;
            }
            Class<?> miniThumbFileClz = Class.forName("android.media.MiniThumbFile");
            Method deactivate = ReflectUtils.findMethodIn(miniThumbFileClz, "deactivate", new Class[0]);
            invokeReflectively(deactivate, miniThumbFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by the display density through TypedValue, e.g. 8 dp at density 2.0 gives 16.0 px;
     * there is no SDK check here.
     */
    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * 0 is returned both on P+ and on failure, so callers cannot tell either case apart from a
     * real id of 0.
     */
    public static int getFatVolumeId(String volume) {
        try {
            if (isSDKAboveP) {
                return 0;
            }
            Class<?> fileUtilsClz = Class.forName("android.os.FileUtils");
            Method getFatVolumeId = ReflectUtils.findMethodIn(fileUtilsClz, "getFatVolumeId", new Class[]{String.class});
            return (int) invokeReflectively(getFatVolumeId, null, volume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Wraps a raw descriptor number in a FileDescriptor without opening anything. Up to M it
     * writes the private descriptor field; after M it calls the private int constructor after
     * making it accessible. Null on failure.
     */
    public static FileDescriptor getFileDescriptor(int value) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                FileDescriptor fileDescriptor = new FileDescriptor();
                ReflectUtils.setFieldValue(fileDescriptor, "descriptor", value);
                return fileDescriptor;
            } else {
                Constructor<FileDescriptor> constructor = FileDescriptor.class.getDeclaredConstructor(int.class);
                constructor.setAccessible(true);
                return constructor.newInstance(value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the static MediaFile.getFormatCode with both strings; 0 on P+ or failure.
     */
    public static int getFormatCode(String mediaFileType, String mimeType) {
        try {
            if (isSDKAboveP) {
                return 0;
            }
            Class<?> mediaFile = Class.forName("android.media.MediaFile");
            Method getFormatCode = ReflectUtils.findMethodIn(mediaFile, "getFormatCode", new Class[]{String.class, String.class});

            return (int) invokeReflectively(getFormatCode, null, mediaFileType, mimeType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Before P reads VolumeInfo's static ID_EMULATED_INTERNAL field; from P on returns the literal
     * "emulated" without reflection.
     */
    public static String getID_EMULATED_INTERNAL() {
        try {
            if (isSDKAboveP) {
                return "emulated";
            }
            Class<?> volumeInfoClz = Class.forName("android.os.storage.VolumeInfo");
            return (String) ReflectUtils.getStaticFieldValue(volumeInfoClz, "ID_EMULATED_INTERNAL");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty string on P+ but null on failure, so callers see two different empty results.
     */
    public static String getId(Object storageVolume) {
        try {
            if (isSDKAboveP) {
                return "";
            }
            Method getId = ReflectUtils.findMethodOf(storageVolume, "getId", new Class[0]);
            return (String) invokeReflectively(getId, storageVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance call on the MiniThumbFile object passed as files, with the thumbnail id; 0 on P+ or
     * failure.
     */
    public static long getMagic(Object files, long id) {
        try {
            if (isSDKAboveP) {
                return 0;
            }
            Class<?> miniThumbFile = Class.forName("android.media.MiniThumbFile");
            Method getMagic = ReflectUtils.findMethodIn(miniThumbFile, "getMagic", new Class[]{long.class});

            return (long) invokeReflectively(getMagic, files, id);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Takes the extension from the URI string and maps it through MimeTypeMap, e.g.
     * "a/b/photo.jpg" gives extension "jpg"; null when there is no extension or no mapping. No SDK
     * check.
     */
    public static String getMimeType(String uri) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(extension);

        return type;
    }

    /**
     * Calls the static MiniThumbFile.instance(Uri) found by class name; the object it returns is
     * the receiver that deactivate, getMagic, saveMiniThumbToFile and invokeMiniThumbFileMethod
     * expect.
     */
    public static Object getMiniThumbFile(Uri uri) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Method currentTimeMicro = ReflectUtils.findMethodByClass("android.media.MiniThumbFile", "instance", new Class[]{Uri.class});
            return invokeReflectively(currentTimeMicro, null, uri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls the static MtpStorage.getStorageId(index); 0 on P+ or failure.
     */
    public static int getMtpStorageId(int index) {
        try {
            if (isSDKAboveP) {
                return 0;
            }
            Class<?> mtpStorage = Class.forName("android.mtp.MtpStorage");
            Method getStorageId = ReflectUtils.findMethodIn(mtpStorage, "getStorageId", new Class[]{int.class});

            return (int) invokeReflectively(getStorageId, null, index);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a ParcelFileDescriptor around getFileDescriptor(value) through its private
     * FileDescriptor constructor; not gated by SDK level.
     */
    public static ParcelFileDescriptor getParcelFileDescriptor(int value) {
        try {
            Constructor<ParcelFileDescriptor> constructor = ParcelFileDescriptor.class.getDeclaredConstructor(FileDescriptor.class);
            constructor.setAccessible(true);
            return constructor.newInstance(getFileDescriptor(value));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls ParcelFileDescriptor.fromData(data, name) statically; null on P+ or failure.
     */
    public static Object getParcelfromData(byte[] data, String name) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Method fromData = ReflectUtils.findMethodIn(ParcelFileDescriptor.class, "fromData", new Class[]{byte[].class, String.class});
            return invokeReflectively(fromData, null, data, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On P+ every volume maps to the external storage directory path, whatever storageVolume is.
     */
    public static String getPath(Object storageVolume) {
        try {
            if (isSDKAboveP) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            Method getPath = ReflectUtils.findMethodOf(storageVolume, "getPath", new Class[0]);
            return (String) invokeReflectively(getPath, storageVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same fallback as getPath but as a File.
     */
    public static File getPathFile(Object storageVolume) {
        try {
            if (isSDKAboveP) {
                return Environment.getExternalStorageDirectory();
            }
            Method getPathFile = ReflectUtils.findMethodOf(storageVolume, "getPathFile", new Class[0]);
            return (File) invokeReflectively(getPathFile, storageVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike most wrappers, a failure here is swallowed without printing; null on P+ or failure.
     */
    public static Object getPrimaryPhysicalVolume(Object storageManager) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Method getPrimaryPhysicalVolume = ReflectUtils.findMethodOf(storageManager, "getPrimaryPhysicalVolume", new Class[0]);
            return invokeReflectively(getPrimaryPhysicalVolume, storageManager);
        } catch (Throwable e) {

        }
        return null;
    }

    public static Object getPrimaryVolume(Object storageManager) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Method getPrimaryVolume = ReflectUtils.findMethodOf(storageManager, "getPrimaryVolume", new Class[0]);
            return invokeReflectively(getPrimaryVolume, storageManager);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the name FLAG_EMPTY maps to 0x10000; every other name, null included, gives 0, with no
     * reflection.
     */
    public static int getRootFlags(String name) {
        try {
            if ("FLAG_EMPTY".equals(name)) {
                return 0x10000;
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the volume's storage id reflectively; 0 on P+ or failure.
     */
    public static int getStorageId(Object storageVolume) {
        try {
            if (isSDKAboveP) {
                return 0;
            }
            Method getStorageId = ReflectUtils.findMethodOf(storageVolume, "getStorageId", new Class[0]);
            return (int) invokeReflectively(getStorageId, storageVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Gathers paths of primary volumes from StorageManager.getVolumeList. On P+ returns one fixed
     * emulated path; null if the list is empty, if no volume qualifies, or on any failure, in
     * which case paths already found are dropped.
     */
    public static String[] getStorageList() {
        String[] paths = null;
        try {
            if (isSDKAboveP) {
                return new String[]{"/storage/emulated/0"};
            }
            StorageManager storageManager = (StorageManager) AppEnv.getContext().getSystemService(Context.STORAGE_SERVICE);
            Method getVolumeList = ReflectUtils.findMethodOf(storageManager, "getVolumeList", new Class[0]);
            StorageVolume[] list = (StorageVolume[]) invokeReflectively(getVolumeList, storageManager);
            if (list == null || list.length <= 0) {
                return null;
            }

            Class<?> storageVolumeClz = Class.forName("android.os.storage.StorageVolume");

            Method getStorageId = null;
            // Before O_MR1 primary status comes from the storage id; later StorageVolume.isPrimary
            // is used, so getStorageId stays null and is never invoked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                getStorageId = ReflectUtils.findMethodIn(storageVolumeClz, "getStorageId", new Class[0]);
            }
            Method getPath = ReflectUtils.findMethodIn(storageVolumeClz, "getPath", new Class[0]);

            List<String> pathList = new ArrayList<>();
            for (StorageVolume storageVolume : list) {
                String path = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    int storageId = (int) invokeReflectively(getStorageId, storageVolume);

                    // A volume counts when its id contains every bit of any one of three masks;
                    // e.g. id 65537 passes because 65537 & 65537 == 65537, while id 1 fails all
                    // three tests.
                    boolean primary = ((65537 == (storageId & 65537)) || (131073 == (storageId & 131073)) || (196609 == (storageId & 196609)));

                    if (primary) {
                        path = (String) invokeReflectively(getPath, storageVolume);
                        pathList.add(path);
                    }
                } else {
                    boolean primary = storageVolume.isPrimary();
                    if (primary) {
                        path = (String) invokeReflectively(getPath, storageVolume);
                        pathList.add(path);
                    }
                }
            }

            // paths stays null unless at least one path was added.
            if (pathList.size() > 0) {
                int count = pathList.size();
                paths = pathList.toArray(new String[count]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return paths;
    }

    public static Object getStorageVolume(Object storageManager, File file) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Method getStorageVolume = ReflectUtils.findMethodOf(storageManager, "getStorageVolume", new Class[]{File.class});
            return invokeReflectively(getStorageVolume, storageManager, file);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads any static field of StorageVolume by name; on P+ returns the boxed Integer 0 for every
     * name.
     */
    public static Object getStorageVolumeFiledValue(String name) {
        try {
            if (isSDKAboveP) {
                return 0;
            }
            Class<?> storageVolumeClz = Class.forName("android.os.storage.StorageVolume");
            return ReflectUtils.getStaticFieldValue(storageVolumeClz, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On P+ returns 96 for every name without reading ThumbnailUtils.
     */
    public static Object getThumbnailUtilsField(String name) {
        try {
            if (isSDKAboveP) {
                return 96;
            }
            return ReflectUtils.getStaticFieldValue(ThumbnailUtils.class, name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty string on P+, null on failure.
     */
    public static String getUuid(Object storageVolume) {
        try {
            if (isSDKAboveP) {
                return "";
            }
            Method getUuid = ReflectUtils.findMethodOf(storageVolume, "getUuid", new Class[0]);
            return (String) invokeReflectively(getUuid, storageVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On failure returns ArrayUtils.STRING rather than null; on P+ a one-element array with the
     * external storage path.
     */
    public static String[] getVolumePaths(Object storageVolume) {
        try {
            if (isSDKAboveP) {
                return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
            }
            Method getVolumePaths = ReflectUtils.findMethodOf(storageVolume, "getVolumePaths", new Class[0]);
            return (String[]) invokeReflectively(getVolumePaths, storageVolume);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ArrayUtils.STRING;
    }

    /**
     * Before P invokes any no-argument static Environment method by name; on P+ the result is the
     * external storage directory whatever methodName is.
     */
    public static Object invokeEnvironmentMethod(String methodName) {
        try {
            if (isSDKAboveP) {
                return Environment.getExternalStorageDirectory();
            }
            Method method = ReflectUtils.findMethodIn(Environment.class, methodName, new Class[0]);
            return invokeReflectively(method, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no SDK check, so the reflective lookup is attempted on every version; null on failure.
     */
    public static Object invokeMiniThumbFileMethod(Object miniThumbFile, String methodName) {
        try {
            Class<?> miniThumbFileClz = Class.forName("android.media.MiniThumbFile");
            Method method = ReflectUtils.findMethodIn(miniThumbFileClz, methodName, new Class[0]);
            return invokeReflectively(method, miniThumbFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Invokes any no-argument method on receiver by name; null on P+ or failure.
     */
    public static Object invokeStorageVolume(Object receiver, String name) {
        try {
            if (isSDKAboveP) {
                return null;
            }
            Method method = ReflectUtils.findMethodOf(receiver, name, new Class[0]);
            return invokeReflectively(method, receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On P+ the argument is ignored and the external storage directory is returned.
     */
    public static File maybeTranslateEmulatedPathToInternal(File path) {
        try {
            if (isSDKAboveP) {
                return Environment.getExternalStorageDirectory();
            }
            Method maybeTranslateEmulatedPathToInternal = ReflectUtils.findMethodIn(Environment.class, "maybeTranslateEmulatedPathToInternal", new Class[]{File.class});
            return (File) invokeReflectively(maybeTranslateEmulatedPathToInternal, null, path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Instance call on the MiniThumbFile object files with the thumbnail bytes, magic value and
     * position; does nothing on P+.
     */
    public static void saveMiniThumbToFile(Object files, byte[] data, long magic, long pos) {
        try {
            if (isSDKAboveP) {
                return;
            }
            Class<?> miniThumbFileClz = Class.forName("android.media.MiniThumbFile");
            Method saveMiniThumbToFile = ReflectUtils.findMethodIn(miniThumbFileClz, "saveMiniThumbToFile", new Class[]{byte[].class, long.class, long.class});
            invokeReflectively(saveMiniThumbToFile, files, data, magic, pos);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void test(){

    }
}
