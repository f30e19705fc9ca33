/*
 * Redirects the running process's resources to an APK at a given path by reflecting into Android
 * framework internals. create runs initReflection once to resolve framework fields and methods and
 * the live collections of Resources and ResourcesImpl references. hookResources then points
 * matching LoadedApk resource dirs at the APK, builds a new AssetManager for it, installs it into
 * every live Resources and ResourcesImpl, and sets up the static ActivityThreadHook. That hook
 * becomes the callback of the ActivityThread handler and copies icon, label, theme and banner ids
 * from the APK manifest onto info objects in launch, service and provider messages, then passes
 * each message on. Reflective handles are per instance, but the reference collections and the hook
 * are static and shared by all instances.
 */
package com.gardatia.sandbox.sdk.daemon.config;

import com.gardatia.sandbox.sdk.daemon.utils.device.ProcessFileLock;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.api.HookBuilder;
import com.bytedance.helios.statichook.api.HookParams;
import com.bytedance.helios.statichook.api.HookResult;
import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.utils.DebugLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResourceHook {

	/**
	 * Resolved against the live Resources on API 24 and later; when set, updateResources also
	 * writes the new AssetManager into the ResourcesImpl it points to.
	 */
	private Field resImplField;
	private Field assetsField;
	/**
	 * LoadedApk.mResDir, rewritten by hookResources on each loaded package whose resource dir
	 * equals AppEnv.getSourceDir().
	 */
	private Field resDirField;
	private Field packagesField;
	/**
	 * Looked up only below API 27, where hookResources walks it alongside mPackages.
	 */
	private Field resourcePackagesField;

	private Method ensureStringBlocksMethod;
	/**
	 * Below API 28 this is the instance method AssetManager.addAssetPath; from 28 it is the static
	 * ApkAssets.loadFromPath, so hookResources then calls it with a null receiver.
	 */
	private Method addAssetPathMethod;

	private Field stringBlocksField;

	private Object activityThread;
	private Class<?> activityThreadClass;

	/**
	 * Hold the values() views of the framework maps rather than snapshots, so Resources created
	 * after init are still reached by hookResources.
	 */
	private static Collection<WeakReference<Resources>> resourceRefs;
	private static Collection<WeakReference<Object>> resourceImplRefs;

	/**
	 * Built once by initConfig and shared by every instance; until then applyApplicationInfo does
	 * nothing.
	 */
	private static ActivityThreadHook config;
	/**
	 * Read by every AppInfoSnapshot constructor and apply method; initConfig recomputes it as API
	 * 21 or later before any snapshot exists.
	 */
	private static boolean supportsBanner = true;

	private Field publicSourceDirField;

	static {
		Covode.recordClassIndex(191606);
	}

	private ResourceHook() {
	}

	/**
	 * If initReflection throws, for example when no resource reference collection is found, the
	 * exception propagates and no half-built instance is returned.
	 */
	public static ResourceHook create(Context context) throws Throwable {
		ResourceHook r = new ResourceHook();
		r.initReflection(context);
		return r;
	}

	/**
	 * Tries the static currentActivityThread() first; only if that returns null and a context is
	 * given does it read context.mLoadedApk.mActivityThread. Any failure is logged and the method
	 * returns null.
	 */
	private static Object getActivityThread(Context context, Class<?> activityThreadClass) {
		try {
			Class<?> cls = activityThreadClass;
			if (cls == null) {
				cls = Class.forName("android.app.ActivityThread");
			}
			Method m = ZReflect.getDeclaredMethod(cls, "currentActivityThread", new Class[0]);
			Object o = invokeMethod(m, null);
			if (o == null && context != null) {
				Object o1 = ZReflect.getFieldValue(context, "mLoadedApk");
				o = ZReflect.getFieldValue(o1, "mActivityThread");
			}
			return o;
		} catch (Throwable e) {
			DebugLog.logError(e);
		}
		return null;
	}

	public static void applyApplicationInfo(ApplicationInfo appInfo) {
		if (config != null) {
			config.applyApplicationInfo(appInfo);
		}
	}

	/**
	 * Calls acquire on Resources.mTypedArrayPool until it returns null, emptying the pool so that
	 * no TypedArray pooled before the asset swap is handed out again. All errors are ignored.
	 */
	private static void drainTypedArrayPool(Resources resources) {
		try {
			Object pool = ZReflect.getFieldValue(resources, "mTypedArrayPool");
			Method m = ZReflect.getDeclaredMethod(pool, "acquire");
			while (true) {
				Object preallocated = invokeMethod(m, pool);
				if (preallocated == null) {
					break;
				}
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * A null Resources, as from a cleared weak reference, is skipped. After swapping mAssets on
	 * the Resources and its impl, it drains the pool and reapplies the current configuration and
	 * display metrics so cached state is rebuilt from the new assets. Failures are logged, not
	 * thrown.
	 */
	private void updateResources(Resources resources, AssetManager assets) throws Exception {
		if (resources == null) {
			return;
		}
		try {
			if (assetsField != null) {
				assetsField.set(resources, assets);
			}
			if (resImplField != null) {
				ZReflect.setFieldValue(resImplField.get(resources), "mAssets", assets);
			}
			drainTypedArrayPool(resources);
			resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
		} catch (Throwable e) {
			DebugLog.logError(e);
		}
	}

	/**
	 * Order matters: activityThread must be resolved first, because the pre-KitKat branch reads
	 * mActiveResources from it. The first two field lookups swallow failures, but both are looked
	 * up again near the end without a catch.
	 */
	private void initReflection(Context context) throws Throwable {
		try {
			assetsField = ZReflect.getDeclaredField(Resources.class, "mAssets");
		} catch (Throwable e) {
		}
		try {
			resImplField = ZReflect.getDeclaredField(Resources.class, "mResourcesImpl");
		} catch (Throwable e) {
		}

		try {
			activityThreadClass = Class.forName("android.app.ActivityThread");
			this.activityThread = getActivityThread(context, activityThreadClass);
		} catch (Throwable e) {
		}

		// These lookups are outside any try, so a missing field makes create throw.
		resDirField = ZReflect.getDeclaredField("android.app.LoadedApk", "mResDir");
		packagesField = ZReflect.getDeclaredField(activityThreadClass, "mPackages");

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
			resourcePackagesField = ZReflect.getDeclaredField(activityThreadClass, "mResourcePackages");
		}

		// The context's AssetManager is used only to find methods and fields by class.
		AssetManager asset = context.getAssets();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			addAssetPathMethod = ZReflect.getDeclaredMethod(asset, "addAssetPath", String.class);
		} else {
			addAssetPathMethod = ZReflect.getDeclaredMethod("android.content.res.ApkAssets", "loadFromPath",
					new Class[]{String.class});
		}
		// If the field is found but the method is not, hookResources sees one of them null and
		// skips the string block reset.
		try {
			stringBlocksField = ZReflect.getDeclaredField(asset, "mStringBlocks");
			ensureStringBlocksMethod = ZReflect.getDeclaredMethod(asset, "ensureStringBlocks");
		} catch (Throwable e) {
		}

		// From API 19, live Resources are tracked by ResourcesManager: its mActiveResources map is
		// used when present, otherwise its mResourceReferences collection.
		if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
			// find resource manager
			Object resourceManager = invokeMethod(
					ZReflect.getDeclaredMethod("android.app.ResourcesManager", "getInstance", new Class[0]), null);
			// get resource references
			ArrayMap<?, ?> resourceManagerRef = (ArrayMap<?, ?>) ZReflect.getFieldValue(resourceManager,
					"mActiveResources");
			if (resourceManagerRef != null) {
				resourceRefs = (Collection<WeakReference<Resources>>) resourceManagerRef.values();
			} else {
				resourceRefs = (Collection<WeakReference<Resources>>) ZReflect.getFieldValue(resourceManager,
						"mResourceReferences");
			}
			// get resource impls
			if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
				ArrayMap<?, ?> resourceImplManagerRef = (ArrayMap<?, ?>) ZReflect.getFieldValue(resourceManager,
						"mResourceImpls");
				if (resourceImplManagerRef != null) {
					resourceImplRefs = (Collection<WeakReference<Object>>) resourceImplManagerRef.values();
				}
			}
		} else {
			// Before API 19 the active resources map lives on ActivityThread itself.
			Map<?, ?> activeResources = (HashMap<?, ?>) ZReflect.getFieldValue(activityThread, "mActiveResources");
			resourceRefs = (Collection<WeakReference<Resources>>) activeResources.values();
		}

		// With no reference collection, hookResources could update no Resources, so init fails
		// here.
		if (resourceRefs == null) {
			throw new IllegalStateException("resource references is null");
		}
		Resources resources = context.getResources();
		// Re-resolved on the context's Resources instance; unlike the first lookup, a failure here
		// propagates.
		assetsField = ZReflect.getDeclaredField(resources, "mAssets");
		if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
			resImplField = ZReflect.getDeclaredField(resources, "mResourcesImpl");
		}

		// hookResources sets this to the APK path on API 24 and later.
		publicSourceDirField = ZReflect.getDeclaredField(ApplicationInfo.class, "publicSourceDir");
	}

	/**
	 * Runs its body only once per process because config is static. supportsBanner is set before
	 * loadPackageInfo because the snapshot constructors read it. applyProviders then patches the
	 * provider list already held in mBoundApplication.
	 */
	private void initConfig(Context context, String apkPath) {
		if (config != null) {
			return;
		}
		supportsBanner = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		config = new ActivityThreadHook(activityThread);
		config.loadPackageInfo(context, apkPath);
		config.applyProviders(activityThread);
	}

	/**
	 * Replaces mCallback of ActivityThread.mH with itself, keeping the previous callback. It holds
	 * one ApplicationInfo snapshot plus per-class snapshots from the APK manifest, and applies
	 * them to the info object of each matching message.
	 */
	static class ActivityThreadHook implements Handler.Callback {

		private AppInfoSnapshot appInfo;

		/**
		 * Keyed by fully qualified class name. Activities, providers and services share one map
		 * and are put in that order, so for a duplicate name the service entry replaces the
		 * provider entry, which replaces the activity entry.
		 */
		@SuppressWarnings({"unchecked", "rawtypes"})
		private Map<String, AppInfoSnapshot> componentInfos = new HashMap<>();

		static {
			Covode.recordClassIndex(191607);
		}

		/**
		 * theme and banner are not final: the ComponentInfo constructor leaves theme at 0, and
		 * banner stays 0 below API 21.
		 */
		class AppInfoSnapshot {

			final int logo;
			final int icon;
			int theme;
			final int labelRes;
			final int descriptionRes;
			int banner;

			static {
				Covode.recordClassIndex(191608);
			}

			public AppInfoSnapshot(ActivityInfo activityOrServiceInfo) {
				this.logo = activityOrServiceInfo.logo;
				this.icon = activityOrServiceInfo.icon;
				this.theme = activityOrServiceInfo.theme;
				this.labelRes = activityOrServiceInfo.labelRes;
				this.descriptionRes = activityOrServiceInfo.descriptionRes;
				if (supportsBanner) {
					this.banner = activityOrServiceInfo.banner;
				}
			}

			public AppInfoSnapshot(ApplicationInfo applicationInfo) {
				this.logo = applicationInfo.logo;
				this.icon = applicationInfo.icon;
				this.theme = applicationInfo.theme;
				this.labelRes = applicationInfo.labelRes;
				this.descriptionRes = applicationInfo.descriptionRes;
				if (supportsBanner) {
					this.banner = applicationInfo.banner;
				}
			}

			/**
			 * ServiceInfo and ProviderInfo reach this overload because neither is an ActivityInfo.
			 * theme is not copied here, and applyToComponent never writes it.
			 */
			public AppInfoSnapshot(ComponentInfo providerOrServiceInfo) {
				this.logo = providerOrServiceInfo.logo;
				this.icon = providerOrServiceInfo.icon;
				this.labelRes = providerOrServiceInfo.labelRes;
				this.descriptionRes = providerOrServiceInfo.descriptionRes;
				if (supportsBanner) {
					this.banner = providerOrServiceInfo.banner;
				}
			}

			/**
			 * Unlike applyToComponent, this also overwrites theme, so the activity takes the theme
			 * from the APK manifest.
			 */
			public void applyToActivity(ActivityInfo activityInfo) {
				activityInfo.logo = this.logo;
				activityInfo.icon = this.icon;
				activityInfo.theme = this.theme;
				activityInfo.labelRes = this.labelRes;
				activityInfo.descriptionRes = this.descriptionRes;
				if (supportsBanner) {
					activityInfo.banner = this.banner;
				}
			}

			public void applyToApplication(ApplicationInfo applicationInfo) {
				applicationInfo.logo = this.logo;
				applicationInfo.icon = this.icon;
				applicationInfo.theme = this.theme;
				applicationInfo.labelRes = this.labelRes;
				applicationInfo.descriptionRes = this.descriptionRes;
				if (supportsBanner) {
					applicationInfo.banner = this.banner;
				}
			}

			public void applyToComponent(ComponentInfo componentInfo) {
				componentInfo.logo = this.logo;
				componentInfo.icon = this.icon;
				componentInfo.labelRes = this.labelRes;
				componentInfo.descriptionRes = this.descriptionRes;
				if (supportsBanner) {
					componentInfo.banner = this.banner;
				}
			}
		}

		/**
		 * Each code stays 0 when its static constant is not found on the mH class, so several may
		 * be 0 together. A message with what == 0 then takes the first branch in handleMessage
		 * that tests a 0 code.
		 */
		private Handler.Callback originalCallback = null;
		private int launchActivityCode;
		private int relaunchActivityCode;
		private int createServiceCode;
		private int installProviderCode;
		private int executeTransactionCode;

		/**
		 * Reads the message constants first, then swaps in this callback. If an exception occurs
		 * before the set, it is logged and the hook is not installed.
		 */
		@SuppressWarnings({"unchecked", "rawtypes"})
		public ActivityThreadHook(Object activityThread) {
			try {
				Object mH = ZReflect.getFieldValue(activityThread, "mH");
				Class<?> mHClass = mH.getClass();
				Integer i = (Integer) ZReflect.getStaticFieldValue(mHClass, "LAUNCH_ACTIVITY");
				if (i != null) {
					launchActivityCode = i.intValue();
				}
				i = (Integer) ZReflect.getStaticFieldValue(mHClass, "RELAUNCH_ACTIVITY");
				if (i != null) {
					relaunchActivityCode = i.intValue();
				}
				i = (Integer) ZReflect.getStaticFieldValue(mHClass, "CREATE_SERVICE");
				if (i != null) {
					createServiceCode = i.intValue();
				}
				i = (Integer) ZReflect.getStaticFieldValue(mHClass, "INSTALL_PROVIDER");
				if (i != null) {
					installProviderCode = i.intValue();
				}
				i = (Integer) ZReflect.getStaticFieldValue(mHClass, "EXECUTE_TRANSACTION");
				if (i != null) {
					executeTransactionCode = i;
				}
				Field mCallbackField = ZReflect.getDeclaredField(mHClass, "mCallback");
				originalCallback = (Handler.Callback) mCallbackField.get(mH);
				mCallbackField.set(mH, this);
			} catch (Throwable e) {
				DebugLog.logError(e);
			}
		}

		/**
		 * Reads the manifest of the archive at apkPath, including activities, providers and
		 * services. Each component list may be null and is then skipped.
		 */
		public void loadPackageInfo(Context context, String apkPath) {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES
					| PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES);
			appInfo = new AppInfoSnapshot(packageInfo.applicationInfo);
			if (packageInfo.activities != null) {
				for (ActivityInfo ai : packageInfo.activities) {
					componentInfos.put(ai.name, new AppInfoSnapshot(ai));
				}
			}
			if (packageInfo.providers != null) {
				for (ProviderInfo provider : packageInfo.providers) {
					componentInfos.put(provider.name, new AppInfoSnapshot(provider));
				}
			}
			if (packageInfo.services != null) {
				for (ServiceInfo service : packageInfo.services) {
					componentInfos.put(service.name, new AppInfoSnapshot(service));
				}
			}
		}

		/**
		 * Only components named in the APK manifest are changed; for those, the owning
		 * ApplicationInfo is also overwritten with the application snapshot.
		 */
		private void applyComponentInfo(ComponentInfo info) throws Exception {
			AppInfoSnapshot ci = componentInfos.get(info.name);
			if (ci != null) {
				ci.applyToComponent(info);
				applyApplicationInfo(info.applicationInfo);
			}
		}

		public void applyApplicationInfo(ApplicationInfo applicationInfo) {
			if (appInfo != null) {
				appInfo.applyToApplication(applicationInfo);
			}
		}

		private void applyActivityInfo(Object info) {
			try {
				ActivityInfo activityInfo = (ActivityInfo) info;
				AppInfoSnapshot componentInfo = componentInfos.get(activityInfo.name);
				if (componentInfo != null) {
					componentInfo.applyToActivity(activityInfo);
					applyApplicationInfo(activityInfo.applicationInfo);
				}
			} catch (Throwable e) {
				DebugLog.logError(e);
			}
		}

		/**
		 * Returns without change when mBoundApplication is null. Each entry in its providers list
		 * is cast to ProviderInfo, and any failure is logged.
		 */
		public void applyProviders(Object activityThread) {
			try {
				Object data = ZReflect.getFieldValue(activityThread, "mBoundApplication");
				if (data == null) {
					return;
				}
				List providers = (List) ZReflect.getFieldValue(data, "providers");
				if (providers != null) {
					for (Object provider : providers) {
						applyComponentInfo((ProviderInfo) provider);
					}
				}
			} catch (Throwable e) {
				DebugLog.logError(e);
			}
		}

		/**
		 * Patches the info object carried by the message, then always delegates: it returns the
		 * original callback's result, or false when there was none, so that mH's own handleMessage
		 * still processes the message. Errors while patching are logged and do not stop
		 * delegation.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			try {
				if (launchActivityCode == msg.what || relaunchActivityCode == msg.what) {
					Object record = msg.obj;
					// For launch and relaunch, msg.obj is a record whose activityInfo field is
					// patched in place.
					Object activityInfo = ZReflect.getFieldValue(record, "activityInfo");
					applyActivityInfo(activityInfo);
				} else if (createServiceCode == msg.what) {
					Object data = msg.obj;
					Object info = ZReflect.getFieldValue(data, "info");
					applyComponentInfo((ServiceInfo) info);
				} else if (installProviderCode == msg.what) {
					Object info = msg.obj;
					applyComponentInfo((ComponentInfo) info);
				} else if (executeTransactionCode == msg.what) {
					// A transaction may hold several callbacks; only LaunchActivityItem entries
					// carry an ActivityInfo, read from their mInfo field.
					Object clientTransaction = msg.obj;
					Method getCallbacks = ZReflect.getDeclaredMethod(clientTransaction, "getCallbacks");
					List lifecycleItems = (List) invokeMethod(getCallbacks, clientTransaction);
					if (lifecycleItems != null && lifecycleItems.size() > 0) {
						Class<?> launchActivityItemClass = Class.forName("android.app.servertransaction.LaunchActivityItem");
						for (Object item : lifecycleItems) {
							if (launchActivityItemClass.isInstance(item)) {
								Object activityInfo = ZReflect.getFieldValue(item, "mInfo");
								applyActivityInfo(activityInfo);
							}
						}
					}
				}
			} catch (Throwable e) {
				DebugLog.logError(e);
			}
			if (originalCallback != null) {
				return originalCallback.handleMessage(msg);
			}
			return false;
		}
	}

	// lets the static hook framework intercept the reflective call before it is made
	private static Object invokeMethod(Method m, Object obj, Object... args) throws Throwable {
		// When the framework reports interception, its result is returned and Method.invoke is
		// skipped; otherwise the method is invoked on the same receiver and arguments, a null
		// receiver meaning a static call.
		HookResult result = new HookBuilder().intercept(110000, "java/lang/reflect/Method", "invoke", m, new Object[]{obj, args}, "java.lang.Object", new HookParams(true, "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", "5940154524895329146"));
		if (result.isIntercepted()) {
			return result.getResult();
		}
		return m.invoke(obj, args);
	}

	/**
	 * Does nothing below API 24. Below 28 it zeroes mConfigResourceId on the ApplicationConfig's
	 * config source; from 28 it zeroes networkSecurityConfigRes on that source's ApplicationInfo.
	 * A missing instance, source or ApplicationInfo ends the method quietly, and reflection errors
	 * are swallowed.
	 */
	public void fixNetworkSecurityConfig() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return;
		}
		try {
			Object applicationConfigInstance = ZReflect.getStaticFieldValue("android.security.net.config.ApplicationConfig", "sInstance");
			if (applicationConfigInstance == null) {
				return;
			}
			Object mConfigSource = ZReflect.getFieldValue(applicationConfigInstance, "mConfigSource");
			if (mConfigSource == null) {
				return;
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
				ZReflect.setFieldValue(mConfigSource, "mConfigResourceId", 0);
			} else {
				Object applicationInfo = ZReflect.getFieldValue(mConfigSource, "mApplicationInfo");
				if (applicationInfo == null) {
					return;
				}
				ZReflect.setFieldValue(applicationInfo, "networkSecurityConfigRes", 0);
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * A null or empty path returns with nothing changed. Steps: redirect LoadedApk resource dirs,
	 * build the new AssetManager, reset its string blocks, install it into every live Resources
	 * and ResourcesImpl, patch ApplicationInfo, then run initConfig.
	 */
	public void hookResources(Context context, String apkPath) throws Throwable {
		if (TextUtils.isEmpty(apkPath)) {
			return;
		}

		Field[] packagesFiled;

		// mResourcePackages was resolved only below API 27, so it is walked only there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
			packagesFiled = new Field[] { packagesField, resourcePackagesField };
		} else {
			packagesFiled = new Field[] { packagesField };
		}
		for (int i = 0, N = packagesFiled.length; i < N; ++i) {
			@SuppressWarnings("unchecked")
			Map<?, WeakReference<?>> packages = (Map<?, WeakReference<?>>) packagesFiled[i].get(this.activityThread);
			// Entries whose weak reference is cleared are skipped. Only a LoadedApk whose resDir
			// equals AppEnv.getSourceDir() is pointed at apkPath.
			for (Map.Entry<?, WeakReference<?>> e : packages.entrySet()) {
				WeakReference<?> loadedApkRef = e.getValue();
				Object loadedApk = loadedApkRef.get();
				if (loadedApk == null) {
					continue;
				}
				String resDir = (String) resDirField.get(loadedApk);
				if (TextUtils.equals(AppEnv.getSourceDir(), resDir)) {
					resDirField.set(loadedApk, apkPath);
				}
			}
		}

		AssetManager newAssetManager;
		// addAssetPath returns a cookie, and 0 means the path was not added, so no half-built
		// manager is installed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			newAssetManager = AssetManager.class.getConstructor().newInstance();
			int cookie = (Integer) invokeMethod(addAssetPathMethod, newAssetManager, apkPath);
			if (cookie == 0) {
				throw new IllegalStateException("Could not create new AssetManager");
			}
		} else {
			// From API 28 the APK is loaded as an ApkAssets object and added through
			// AssetManager.Builder, whose build() yields the new manager.
			Object apkAssets = invokeMethod(addAssetPathMethod, null, apkPath);
			Object builder = ZReflect.getDeclaredConstructor("android.content.res.AssetManager$Builder", new Class[0]).newInstance();
			Method m = ZReflect.getDeclaredMethod(builder, "addApkAssets", apkAssets.getClass());
			invokeMethod(m, builder, apkAssets);
			newAssetManager = (AssetManager) invokeMethod(ZReflect.getDeclaredMethod(builder, "build"), builder);
		}

		// Clears mStringBlocks so that ensureStringBlocks rebuilds them from the new manager's
		// contents.
		if (stringBlocksField != null && ensureStringBlocksMethod != null) {
			stringBlocksField.set(newAssetManager, null);
			invokeMethod(ensureStringBlocksMethod, newAssetManager);
		}
		// A cleared reference yields null, which updateResources ignores.
		for (WeakReference<Resources> wr : resourceRefs) {
			Resources r = wr.get();
			updateResources(r, newAssetManager);
		}
		if (resourceImplRefs != null) {
			for (WeakReference<Object> wr : resourceImplRefs) {
				Object implRef = wr.get();
				ZReflect.setFieldValue(implRef, "mAssets", newAssetManager);
			}
		}
		// On the first call config is still null, so applyApplicationInfo changes nothing and only
		// publicSourceDir is set; later calls also copy the snapshot. Failures here are ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				ResourceHook.applyApplicationInfo(applicationInfo);
				if (this.publicSourceDirField != null) {
					publicSourceDirField.set(applicationInfo, apkPath);
				}
			} catch (Throwable e) {
			}
		}
		// Builds the shared hook only on the first call, since initConfig returns early once
		// config is set.
		initConfig(context, apkPath);
		ProcessFileLock.refresh();
	}
}
