/*
 * Routes capability requests from the SDK to either a device-specific vendor provider or the
 * platform provider, which is always created. The singleton is built lazily once a context is
 * registered, and its constructor picks the vendor provider by ROM type. Each request goes through
 * translateRequest, which picks a provider for the capability type and sets level and timeout from
 * RegulationManager tables. It also records that choice in currentProvider before requestAbility
 * or restoreAbility dispatches to it. currentProvider is overwritten by each translation, so
 * isSelfManagerTimeout reflects the most recently routed request.
 */
package android.ss.com.vboost.provider;

import android.content.Context;
import android.ss.com.vboost.CapabilityType;
import android.ss.com.vboost.FrequencyLevel;
import android.ss.com.vboost.Status;
import android.ss.com.vboost.request.Request;
import android.ss.com.vboost.utils.ApplogUtils;
import android.ss.com.vboost.utils.LogUtil;
import android.ss.com.vboost.utils.RomUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 */
public class CapabilityProviderManager {
    private static final String TAG = CapabilityProviderManager.class.getSimpleName();
    /**
     * Static so that registerContext can set it before the singleton exists; getInstance refuses
     * to build the instance while it is null.
     */
    private static Context mContext;
    private ProviderInterface vendorProvider;
    private ProviderInterface platformProvider;
    /**
     * The provider chosen by the latest translateRequest call, or by the constructor before any
     * request is translated.
     */
    private ProviderInterface currentProvider;

    /**
     * Runs once, from the holder's static initializer, with whatever mContext held then. A later
     * registerContext stores a new context but does not rebuild these providers.
     */
    private CapabilityProviderManager() {
        if (vendorProvider == null) {
            RomUtils.ROM_TYPE type = RomUtils.getRomType();

            LogUtil.debug(TAG, "create " + type + " provider.");

            // The launch event is sent only when an analytics listener is registered; a JSON
            // failure is printed and does not stop provider creation.
            if (ApplogUtils.hasListener()) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("vendor", type.name());
                    ApplogUtils.onEvent("vboost_event_launch", obj, "behavior");
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

            // ROM types without a case leave vendorProvider null, so every route falls back to the
            // platform provider.
            switch (type) {
                // TODO: build providerType and correspond provider class
                case SS:
                    vendorProvider = new SsCapabilityProvider(mContext);
                    break;
                case CHRY:
                    vendorProvider = new CHRYCapabilityProvider(mContext);
                    break;
                case OP:
                    vendorProvider = new OpBoostProvider(mContext);
                    break;
                default:
                    LogUtil.warn(TAG, "Not implement provider of this device " + type + "!");
                    break;
            }

        }

        platformProvider = new PlatformCapabilityProvider(mContext);

        // The default until a request is translated: the vendor provider when one was created,
        // otherwise the platform provider.
        currentProvider = vendorProvider == null ? platformProvider : vendorProvider;
    }

    /**
     * 获取单例对象
     * @return CapabilityProviderManager instance
     */
    public static CapabilityProviderManager getInstance() {
        // Returns null instead of building the singleton without a context, so callers must call
        // registerContext first or handle null.
        if (mContext == null) {
            LogUtil.warn(TAG, "Some provider must inject a application context!!!");
            return null;
        }
        // The holder class is initialized on first access, so the language runs the constructor
        // exactly once, even across threads.
        return CapabilityProviderManagerHolder.instance;
    }

    /**
     * 获取当前 sdk 作为 provider 支持的功能列表
     */
    public Set<CapabilityType> getSupportCapabilities() {
        // The cast exposes BaseCapabilityProvider's static set, which is the same set for every
        // provider instance.
        return ((BaseCapabilityProvider)platformProvider).getSupportCapabilities();
    }

    /**
     * 当前 provider 是否自行维护计时周期
     *
     * @return 是否独立维护时间周期
     */
    public boolean isSelfManagerTimeout() {
        // Answers for whichever provider the last translation chose, so it is meaningful after
        // requestAbility for the request in question.
        return currentProvider.isSupportTimeout();
    }

    /**
     * 注册上下文变量
     */
    public static void registerContext(Context context) {
        mContext = context;
        // Calling getInstance here forces the singleton, and with it the providers, to be created
        // now with this context.
        getInstance(); //触发初始化
    }

    /**
     * 实现请求转换实现路由
     */
    private ProviderRequest translateRequest(Request r) {
        // The new ProviderRequest is linked into r before routing, so r keeps it even when this
        // method returns null. restoreAbility later reuses it for requests marked restore.
        ProviderRequest request = new ProviderRequest(r.type);
        r.providerRequest = request;

        switch (request.type) {
            // Frequency requests take one of three routes: both providers support the type, only
            // the vendor does, or only the platform does. Each route looks up the regulation for
            // r.level and returns null when that level has no entry.
            case CPU_FREQ_MAX:
            case GPU_FREQ_MAX:
            case BUS_FREQ_MAX:
            case UFS_FREQ_MAX:
            case CPU_FREQ_MIN:
            case GPU_FREQ_MIN:
            case BUS_FREQ_MIN:
            case UFS_FREQ_MIN: {
                // vendor provider 与 platform provider 都支持时，按 vendor 等级规则选择 provider
                if (vendorProvider != null && vendorProvider.hasAbility(request.type)
                    && platformProvider.hasAbility(request.type)) {

                    // Even though the platform could serve this request, the vendor table decides
                    // level, timeout and target provider.
                    Map<FrequencyLevel, LevelRegulation> tableVendor = RegulationManager.getInstance()
                        .getLevelRegulation(Provider.VENDOR, request.type);

                    LevelRegulation lrVendor = tableVendor.get(r.level);

                    if (lrVendor == null) {
                        LogUtil.warn(TAG, "No level regulation set\uff01\uff01\uff01");
                        return null;
                    }

                    // Example with maxTimeout 2000. A 2500 ms request is within the 1000 ms gap,
                    // so it is cut to 2000 at the vendor level. A 3500 ms request at a level above
                    // LEVEL_6 exceeds the gap by 500 and falls back.
                    if (r.timeout > lrVendor.maxTimeout) { //超预期的request

                        if (lrVendor.fallback(r.level, (int) r.timeout)) {
                            Map<FrequencyLevel, LevelRegulation> table = RegulationManager
                                .getInstance().getLevelRegulation(Provider.VENDOR, request.type);
                            // The fallback entry comes from the same vendor table, keyed by the
                            // regulation's f2Level.
                            LevelRegulation fb = table.get(lrVendor.f2Level);
                            if (fb == null) {
                                LogUtil.warn(TAG, "Fallback level regulation is not set\uff01\uff01\uff01");
                                return null;
                            }

                            // On fallback the caller's full timeout is kept, uncapped by either
                            // maxTimeout, and the fallback entry supplies the level and provider.
                            request.timeout = r.timeout;
                            request.level = fb.level;
                            request.provider =
                                fb.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                            currentProvider =
                                fb.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                        } else {
                            // Without fallback, the regulation's level applies and the timeout is
                            // cut to maxTimeout.
                            request.level = lrVendor.level;
                            request.timeout = lrVendor.maxTimeout;
                            request.provider = lrVendor.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                            currentProvider = lrVendor.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                        }
                    } else {
                        // Within the limit, the caller's timeout passes through unchanged.
                        request.timeout = r.timeout;
                        request.level = lrVendor.level;
                        request.provider = lrVendor.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                        currentProvider = lrVendor.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                    }

                } else if (vendorProvider != null && vendorProvider.hasAbility(r.type)) {
                    // vendor provider 支持的都转发给厂商处理
                    request.provider = vendorProvider;
                    // The provider is set before the regulation lookup, so a null return below
                    // still leaves currentProvider on the vendor.
                    currentProvider = vendorProvider;

                    Map<FrequencyLevel, LevelRegulation> table = RegulationManager.getInstance()
                        .getLevelRegulation(Provider.VENDOR, request.type);

                    LevelRegulation lr = table.get(r.level);
                    if (lr == null) {
                        LogUtil.warn(TAG, "No level regulation set\uff01\uff01\uff01");
                        return null;
                    }

                    // Timeout is capped at the regulation's maxTimeout, and the level sent is the
                    // regulation's level, not r.level itself.
                    request.timeout = r.timeout > lr.maxTimeout ? lr.maxTimeout : r.timeout;
                    request.level = lr.level;
                } else if (platformProvider.hasAbility(r.type)) { // 统一调用 platform provider 处理
                    // Platform-only support uses the platform table with the same capping rule.
                    request.provider = platformProvider;
                    currentProvider = platformProvider;

                    Map<FrequencyLevel, LevelRegulation> table = RegulationManager.getInstance()
                        .getLevelRegulation(Provider.PLATFORM, request.type);

                    LevelRegulation lr = table.get(r.level);

                    if (lr == null) {
                        LogUtil.warn(TAG, "No level regulation set\uff01\uff01\uff01");
                        return null;
                    }

                    request.timeout = r.timeout > lr.maxTimeout ? lr.maxTimeout : r.timeout;
                    request.level = lr.level;
                } else {
                    LogUtil.warn(TAG, "No provider support this capability!!!");
                    return null;
                }
            }
            break;
            // Affinity needs no regulation: tid and cluster are copied. The platform is used
            // whenever the vendor does not claim the type, without asking the platform.
            case CPU_AFFINITY: {
                request.tid = r.tid;
                request.cluster = r.cluster;
                // 优先由厂商处理，不能则统一由 platform provider 处理
                if (vendorProvider != null && vendorProvider.hasAbility(r.type)) {
                    request.provider = vendorProvider;
                    currentProvider = vendorProvider;
                } else {
                    request.provider = platformProvider;
                    currentProvider = platformProvider;
                }
            }
            break;
            case TASK_PRIORITY: {
                // provider 由 PLATFORM 等级规则决定
                Map<?, LevelRegulation> table = RegulationManager.getInstance()
                    .getLevelRegulation(Provider.PLATFORM, request.type);

                // The platform table's entry names the provider. If it names VENDOR and no vendor
                // provider was created, request.provider stays null and dispatch is skipped. No
                // timeout is set for this type.
                LevelRegulation lr = table.get(r.level);
                if (lr == null) {
                    LogUtil.warn(TAG, "No level regulation set\uff01\uff01\uff01");
                    return null;
                }

                request.tid = r.tid;
                request.level = lr.level;
                request.provider = lr.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
                currentProvider = lr.provider == Provider.PLATFORM ? platformProvider : vendorProvider;
            }
            break;
            // Scene, thumbnail and vibration requests prefer the platform provider and use the
            // vendor only second; if neither supports the type, provider stays null.
            case PRESET_SCENE:
                if (platformProvider.hasAbility(request.type)) {
                    request.provider = platformProvider;
                    currentProvider = platformProvider;
                } else if (vendorProvider != null && vendorProvider.hasAbility(request.type)) {
                    request.provider = vendorProvider;
                    currentProvider = vendorProvider;
                }
                // A restore request produces END and any other request produces BEGIN.
                request.scene = new ProviderScene(r.scene);

                if (r.restore) {
                    request.scene.status = Status.END;
                } else {
                    request.scene.status = Status.BEGIN;
                }
                break;
            case THUMB_FETCH:
                if (platformProvider.hasAbility(request.type)) {
                    request.provider = platformProvider;
                    currentProvider = platformProvider;
                } else if (vendorProvider != null && vendorProvider.hasAbility(request.type)) {
                    request.provider = vendorProvider;
                    currentProvider = vendorProvider;
                }
                break;
            case VIBRATE_ENHANCE:
                if (platformProvider.hasAbility(request.type)) {
                    // The vibrator parameter is copied only on the platform route; the vendor
                    // route gets none.
                    request.vibratorParam = r.vibratorParam;
                    request.provider = platformProvider;
                    currentProvider = platformProvider;
                } else if (vendorProvider != null && vendorProvider.hasAbility(request.type)) {
                    request.provider = vendorProvider;
                    currentProvider = vendorProvider;
                }
                break;
            // Unlisted capability types are not routed.
            default:
                return null;
        }

        return request;
    }

    public boolean hasAbility(Request request) {
        // Evaluates as (vendor present and capable) or (platform capable).
        return vendorProvider != null && vendorProvider.hasAbility(request.type)
            || platformProvider.hasAbility(request.type);
    }

    public boolean isSupportCapability(CapabilityType capabilityType) {
        LogUtil.debug(TAG, "name:" + capabilityType.getName() + "  index:" + capabilityType.getIndex());
        // Like getSupportCapabilities, this checks the shared static set, not either provider's
        // hasAbility.
        return ((BaseCapabilityProvider)platformProvider).isSupportCapability(capabilityType);
    }

    public Object requestAbility(Request request) {
        ProviderRequest providerRequest = translateRequest(request);

        // A null result covers both a failed translation and a type no provider supports.
        if (providerRequest == null || providerRequest.provider == null) {
            return null;
        }

        return providerRequest.provider.requestAbility(providerRequest);
    }

    public Object restoreAbility(Request request) {
        ProviderRequest providerRequest;
        // A request flagged restore reuses the ProviderRequest stored by its earlier translation,
        // keeping its original provider, level and timeout. If it was never translated, nothing is
        // restored.
        if (request.restore) {
            providerRequest = request.providerRequest;
        } else {
            providerRequest = translateRequest(request);
        }

        if (providerRequest == null || providerRequest.provider == null) {
            return null;
        }

        // Scene requests are always restored with END, even if translation just set BEGIN.
        if (providerRequest.scene != null) {
            providerRequest.scene.status = Status.END;
        }
        return providerRequest.provider.restoreAbility(providerRequest);
    }

    private static class CapabilityProviderManagerHolder {
        public final static CapabilityProviderManager instance = new CapabilityProviderManager();
    }
}
