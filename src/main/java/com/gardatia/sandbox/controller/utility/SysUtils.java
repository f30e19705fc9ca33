/*
 * Static helpers that read device and package state from the Android platform: package manager
 * lookups (wallpaper services, icons, default call, home and input apps, requested permissions),
 * the running task and process lists, a secure setting, the build fingerprint, reflective
 * SystemProperties reads and the current process name from /proc. The methods share no mutable
 * state and can be called in any order. Many of them catch every exception and return null, false
 * or an empty list instead of throwing. Three private wrappers at the end send
 * getRunningAppProcesses, Settings.Secure.getString and Method.invoke through the c and d objects
 * before making the plain platform call.
 */
package com.gardatia.sandbox.controller.utility;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.utility.AppEnv;
import com.android.sandbox.controller.utility.ReflectUtils;
import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.a.b_2;
import com.bytedance.helios.statichook.a.c;
import com.bytedance.helios.statichook.a.d;
import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SysUtils {
	/**
	 * Used both as the modulus and as the multiplier in getProcessRange, so each pid maps to its
	 * own block of 32767 consecutive ints.
	 */
	private static final int PID_RANGE = 32767;
	
	static {
		Covode.recordClassIndex(191503);
	}
	
	/**
	 * Returns true as soon as any single char encodes to more than one UTF-8 byte: "ab" gives
	 * false, while "aé" gives true because 'é' takes two bytes. Null or empty input gives false,
	 * and an encoding failure counts as multibyte.
	 */
	public static boolean detectMultibyte(String src) {
	    if (TextUtils.isEmpty(src)) {
	        return false;
	    }
	    int len = src.length();
	    for (int i = 0; i < len; i++) {
	        String item = Character.toString(src.charAt(i));
	        int size = 0;
	        try {
	        	size = item.getBytes("UTF-8").length;
			} catch (UnsupportedEncodingException e) {
				return true;
			}
	        if (size > 1) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * No exception handling here, so a failing package manager call reaches the caller.
	 */
	public static boolean existPhoneApp(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
	
	/**
	 * 获取所有动态壁纸服务的包名
	 */
	public static List<String> getActiveWallPaperList(Context context) {
		// Filled in query order and deduplicated with contains, so a package that offers several
		// wallpaper services appears once. An exception mid-loop returns whatever was gathered so
		// far.
		List<String> homeLists = new ArrayList<String>();

		try {
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(new Intent("android.service.wallpaper.WallpaperService"), PackageManager.GET_META_DATA);
			if (resolveInfoList != null) {
				for (ResolveInfo resolveInfo : resolveInfoList) {
					if (resolveInfo != null && resolveInfo.serviceInfo != null) {
						String packageName = resolveInfo.serviceInfo.packageName;
						if (packageName != null && !homeLists.contains(packageName)) {
							homeLists.add(packageName);
						}
					}
				}
			}
		} catch (Exception ex) {
			UUSandboxLog.logThrowable("SysUtils", ex);
		}

		return homeLists;
	}

	/**
	 * Prefers the named activity's icon and falls back to the application icon when actName is
	 * null or empty or the activity icon is null. If either lookup throws, for example for an
	 * unknown package, the error is logged and null is returned without trying the other lookup.
	 */
	public static Drawable getApplicationIcon(String pkgName, String actName) {
		if(pkgName == null) return null;
		Drawable dw = null;
		try {
			PackageManager pm = AppEnv.getContext().getPackageManager();
			if(actName != null && actName.length() > 0) {
				ComponentName ac = new ComponentName(pkgName, actName);
				dw = pm.getActivityIcon(ac);
			}
			if(dw == null) {
				dw = pm.getApplicationIcon(pkgName);
			}
		} catch (Exception e) {
			UUSandboxLog.logThrowable("SysUtils", e);
		}
		return dw;
	}
	
	/**
	 * /proc/self/cmdline holds the argv strings separated by NUL bytes. Copying until the first
	 * byte that is at most 0 (a NUL, or -1 at end of stream) keeps only the first argument, which
	 * is the process name. At most 256 bytes are kept, and an empty read or any error returns
	 * null.
	 */
	public static String getCurrentProcessName() {
		FileInputStream in = null;
		try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Exception e) {
            UUSandboxLog.logThrowable("SysUtils", e);
        } finally {
        	IOUtils.closeQuietly(in);        	
        }
		return null;
	}
	
	/**
	 * When no single default handles ACTION_CALL, resolveActivity answers with the system chooser
	 * in the "android" package, which is mapped to null. Unlike getDefaultHome, exceptions are not
	 * caught here.
	 */
	public static String getDefaultCall(Context context) {
		Intent resolveIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000000"));
		ResolveInfo pkgResolveInfo = context.getPackageManager().resolveActivity(resolveIntent, 0);
		if(pkgResolveInfo != null && pkgResolveInfo.activityInfo != null && 
				!pkgResolveInfo.activityInfo.packageName.equals("android")) {
			return pkgResolveInfo.activityInfo.packageName;
		} else {
			return null;
		}		
	}
	
	public static String getDefaultHome(Context context) {
		String defaultHome = null;
		try {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
			resolveIntent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo defaultResolveInfo = context.getPackageManager().resolveActivity(resolveIntent, 0);
			if(defaultResolveInfo != null && defaultResolveInfo.activityInfo != null) {
				// A result in the "android" package is the system chooser rather than a chosen
				// launcher, so the method returns null when no default home is set.
				if(!defaultResolveInfo.activityInfo.packageName.equals("android")) {
					defaultHome = defaultResolveInfo.activityInfo.packageName;
				}
			}
		} catch (Exception e) {
			UUSandboxLog.logThrowable("SysUtils", e);
		}
		return defaultHome;
	}
	
	/**
	 * 默认输入法包名
	 */
	public static String getDefaultInputApp(Context context) {
		String defaultInputApp = null;
    	try {
	    	defaultInputApp = getSecureStringHooked(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD); 
	        if(defaultInputApp != null) {
	        	// The setting holds a flattened component such as "com.example.ime/.ImeService",
	        	// and the part before "/" is the package: "com.example.ime". With no "/" (or one
	        	// at index 0), the raw value is returned unchanged.
	        	int len = defaultInputApp.indexOf("/");   
	    		if(len >0) {
	    			defaultInputApp = defaultInputApp.substring(0, len);            		
	    		}	        	
	        }
    	} catch (Exception e) {
    		UUSandboxLog.logThrowable("SysUtils", e);
		}
    	return defaultInputApp;
	}
	
	/**
	 * 获取已启用输入法应用的包名列表
	 */
	public static List<String> getInputApps(Context context) {
		// One entry per enabled input method with no deduplication, so a package with two enabled
		// IMEs appears twice. Errors leave the list empty or partial.
		List<String> inputApps = new ArrayList<String>(4);
		try {			
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			List<InputMethodInfo> list = inputMethodManager.getEnabledInputMethodList();
			if(list != null) {
				for(InputMethodInfo info : list) {					
					inputApps.add(info.getPackageName());
				}
			}
		} catch (Exception e) {
			UUSandboxLog.logThrowable("SysUtils", e);
		}
		
		return inputApps;
	}
	
	/**
	 * Example: pid 40000 exceeds the limit, so 40000 % 32767 = 7233 and the result is 7233 * 32767
	 * = 237003711. A pid of exactly 32767 is not reduced and gives 1073676289, which still fits in
	 * an int.
	 */
	public static int getProcessRange() {
		int pid = android.os.Process.myPid();
		if(pid > PID_RANGE) {
			pid = pid % PID_RANGE;
		}
		return pid * PID_RANGE;
	}
	
	/**
	 * Asks only for the front task. An empty list makes get(0) throw, and the empty catch turns
	 * that into null, so every failure here is silent.
	 */
	public static ComponentName getTopActivity(Context context) {
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
			if(list != null) {
				return list.get(0).topActivity;
			}
		} catch (Exception e) {   
		}
    	return null;  		
	}
	
	/**
	 * Same lookup as getTopActivity, but the caller supplies the manager, and the size check
	 * avoids the throw on an empty list.
	 */
	public static ComponentName getTopComponentName(ActivityManager activityManager) {
		try {
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
			if(list != null && list.size() > 0) {
				return list.get(0).topActivity;
			}
		} catch (Exception e) {   
		}
    	return null;  		
	}
	
	public static String getTopPkgName(ActivityManager activityManager) {
		try {
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
			if(list != null && list.size() > 0) {
				ComponentName topActivity = list.get(0).topActivity;
				return topActivity.getPackageName();
			}
		} catch (Exception e) {   
		}
    	return null;  
	}
	
	/**
	 * Returns null when the activity service is unavailable, when no task is reported, or when the
	 * call fails.
	 */
	public static String getTopPkgName(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if(activityManager != null) {
			try {
				List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
				if(list != null && list.size() > 0) {
					ComponentName topActivity = list.get(0).topActivity;
					return topActivity.getPackageName();
				}
			} catch (Exception e) {   
			}
		}
    	return null;  
	}
	
	/***
	 * 是否申请了某权限
	 */
	public static boolean hasTargetPermission(Context context, String packageName, String permissionName) {		
		// Checks the permissions the package requests in its manifest, not whether they are
		// granted. A null permission name is answered false without any lookup.
		if(permissionName == null) {
			return false;
		}
		try {
			// An unknown package makes getPackageInfo throw NameNotFoundException, which the empty
			// catch turns into false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			if(packageInfo != null && packageInfo.requestedPermissions != null) {
				String[] permissions = packageInfo.requestedPermissions;
				for(String item : permissions) {
					if(permissionName.equals(item)) {
						return true;
					}
				}
			}
		} catch(Exception e) {			
		}
		return false;
	}
	
	public static boolean isAppLiving(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches packageName against every entry of each process's pkgList, since several
		// packages can share one process. Process data comes through the hooked wrapper below.
		List<ActivityManager.RunningAppProcessInfo> applist = getRunningAppProcessesHooked(activityManager);
		if (applist != null) {
			for (ActivityManager.RunningAppProcessInfo tmpInfo : applist) {
				String pkgNames[] = tmpInfo.pkgList;
				for(String str:pkgNames) {
					if(str.equals(packageName)){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检测设备是否刷机魅族固化系统rom
	 */
	public static boolean isFlymeOSRom(Context context) {
		// Both "meizu" and "flyme_os" must appear in the lower-cased Build.FINGERPRINT. A null
		// fingerprint gives false.
		String deviceInfo = "";
		String lowMan = "";
		if(Build.FINGERPRINT!=null){
			deviceInfo = Build.FINGERPRINT;
		}
		if(deviceInfo!=null){
			lowMan = deviceInfo.toLowerCase();
		}
		if(lowMan!=null && lowMan.contains("meizu") && lowMan.contains("flyme_os")){
			return true;
		}
		return false;
	}
	
	/**
	 * 检测设备是否刷机HuaWei固化系统rom
	 */
	public static boolean isHuaWeiRom(Context context) {
	    // Either "huawei" or "honor" in the lower-cased fingerprint is enough.
	    String deviceInfo = "";
		String lowMan = "";
		if(Build.FINGERPRINT!=null){
			deviceInfo = Build.FINGERPRINT;
		}
		if(deviceInfo!=null){
			lowMan = deviceInfo.toLowerCase();
		}
		if(lowMan!=null && (lowMan.contains("huawei") || lowMan.contains("honor"))){
			return true;
		}
		return  false;
	}
	
	/**
	 * Reads two system properties through the hooked invoke wrapper. The version check runs only
	 * when the manufacturer is exactly "HUAWEI" or "PTAC".
	 */
	public static boolean isHuaweiHMOS() {
		boolean isHMOS = false;
		try {
			Class<?> spClz = ReflectUtils.loadClassByName("android.os.SystemProperties");
			Method method = ReflectUtils.findMethodIn(spClz, "get", new Class[]{String.class, String.class});
			// get is static, so the class passed as receiver is ignored. "default" comes back when
			// the property is unset.
			String manufacturerStr = (String) invokeMethodHooked(method, spClz, new Object[]{"ro.product.manufacturer", "default"});
			if("HUAWEI".equals(manufacturerStr) || "PTAC".equals(manufacturerStr)){
				String harmonyVersionStr = (String) invokeMethodHooked(method, spClz, new Object[]{"hw_sc.build.os.apiversion", "0"});
				// A non-numeric value throws NumberFormatException, which the Throwable catch
				// turns into false.
				isHMOS = Integer.parseInt(harmonyVersionStr) >= 5;
			}
		} catch(Throwable e) {
			UUSandboxLog.logThrowable("SysUtils", e);
		}
		return isHMOS;
	}
	
	/**
	 * 检测设备是否为MIUI V6及以上版本
	 */
	public static boolean isMiUiV6Above() {
		// Example: "V12" is lower-cased to "v12", substring(1) gives "12", and 12 >= 6 returns
		// true. An unset property yields "default" and false, and a suffix that is not a number
		// throws and ends as false.
		boolean isMIUI = false;
		try {
		    @SuppressLint("PrivateApi")
			Class<?> threadClz = Class.forName("android.os.SystemProperties");
			Method method = threadClz.getDeclaredMethod("get", String.class, String.class);
			String ver = (String) method.invoke(threadClz, "ro.miui.ui.version.name", "default");
			if(ver != null && !ver.equals("default")) {
				int ver_info = Integer.parseInt(ver.toLowerCase().substring(1));
				if( 6<= ver_info){
					isMIUI = true;
				}
			}
		} catch (Exception e) {
			UUSandboxLog.logThrowable("SysUtils", e);
		}
		return isMIUI;	   
	}
	
	/**
	 * 检测设备是否为MIUI V5及以上版本
	 */
	public static boolean isMiniV5() {
		// Same property parse as isMiUiV6Above with a threshold of 5, so every device that passes
		// isMiUiV6Above also passes this check.
		boolean isMiniV5 = false;
		try {
			@SuppressLint("PrivateApi")
			Class<?> threadClz = Class.forName("android.os.SystemProperties");
			Method method = threadClz.getDeclaredMethod("get", String.class, String.class);
			String ver = (String) method.invoke(threadClz, "ro.miui.ui.version.name", "default");
			if(ver != null && !ver.equals("default")) {
				int ver_info = Integer.parseInt(ver.toLowerCase().substring(1));
				if( 5<= ver_info){
					isMiniV5 = true;
				}
			}
		} catch (Exception e) {
			UUSandboxLog.logThrowable("SysUtils", e);
		}
		return isMiniV5;	   
	}
	
	/**
	 * 检测设备是否刷机MIUI系统rom
	 */
	public static boolean isMiuiRom(Context context) {
		// The fingerprint test runs first, and the system-property checks are consulted only when
		// it fails.
		String deviceInfo = "";
		String lowMan = "";
		boolean isxiaomi = false;
		if(Build.FINGERPRINT!=null){
			deviceInfo = Build.FINGERPRINT;
		}
		if(deviceInfo!=null){
			lowMan = deviceInfo.toLowerCase();
		}
		if(lowMan!=null && (lowMan.contains("miui") || lowMan.contains("xiaomi"))){
			isxiaomi = true;
		}
		if(!isxiaomi){
			// The non-short-circuit | runs both property reads even when the first one returns
			// true.
			isxiaomi= isMiniV5() | isMiUiV6Above();
		}
	   return isxiaomi;
	}
	
	public static boolean isSamSungRom(Context context) {
		String deviceInfo = "";
		if(Build.FINGERPRINT!=null){
			deviceInfo = Build.FINGERPRINT;
		}
		return deviceInfo!=null && deviceInfo.toLowerCase().contains("samsung");
	}
	
	public static boolean isScreenLocked() {
		KeyguardManager keyguardManager = (KeyguardManager) AppEnv.getContext().getSystemService(
				Context.KEYGUARD_SERVICE);
		// A missing keyguard service gives false. Otherwise the result is true while the keyguard
		// restricts input.
		return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
	}
	
    /**
     * Returns result.b() when result.a() is true; only otherwise does
     * ActivityManager.getRunningAppProcesses run.
     */
    private static List getRunningAppProcessesHooked(ActivityManager activityManager) {
        d result = new c().a(101303, "android/app/ActivityManager", "getRunningAppProcesses", activityManager, new Object[]{}, "java.util.List", new b_2(false, "()Ljava/util/List;", "-8820174797004063618"));
        if (result.a()) {
            return (List) result.b();
        }
        return activityManager.getRunningAppProcesses();
    }

    /**
     * Same pattern as the wrapper above for Settings.Secure.getString: the platform read happens
     * only when a() is false.
     */
    private static String getSecureStringHooked(ContentResolver contentResolver, String name) {
        d result = new c().a(102004, "android/provider/Settings$Secure", "getString", Settings.Secure.class, new Object[]{contentResolver, name}, "java.lang.String", new b_2(false, "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;", "-8820174797004063618"));
        if (result.a()) {
            return (String) result.b();
        }
        return Settings.Secure.getString(contentResolver, name);
    }

    /**
     * Same pattern for reflective calls. IllegalAccessException and InvocationTargetException from
     * the direct invoke propagate to the caller.
     */
    private static Object invokeMethodHooked(Method method, Object obj, Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        d result = new c().a(110000, "java/lang/reflect/Method", "invoke", method, new Object[]{obj, objArr}, "java.lang.Object", new b_2(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "-8820174797004063618"));
        if (result.a()) {
            return result.b();
        }
        return method.invoke(obj, objArr);
    }
}
