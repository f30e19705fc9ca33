package android.ss.com.vboost.provider;

import android.content.Context;
import android.os.Process;
import android.ss.com.vboost.CapabilityType;
import android.ss.com.vboost.FrequencyLevel;
import android.ss.com.vboost.utils.LogUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What plain Android offers without a vendor: raising a thread's scheduling priority
 * (TASK_PRIORITY). Its level table maps each FrequencyLevel to a thread priority, LEVEL_0 the
 * default (0) down to -18, at most 10 s each; restore puts the thread's earlier priority back.
 */
class PlatformCapabilityProvider extends BaseCapabilityProvider implements ProviderInterface {
    private static final String TAG = PlatformCapabilityProvider.class.getSimpleName();
    private final Map<Integer, Integer> savedPriorities = new ConcurrentHashMap<>();

    PlatformCapabilityProvider(Context context) {
        addCapabilities(Collections.singleton(CapabilityType.TASK_PRIORITY));
        Map<FrequencyLevel, LevelRegulation> table = new EnumMap<>(FrequencyLevel.class);
        for (FrequencyLevel level : FrequencyLevel.values()) {
            table.put(level, new LevelRegulation(-2 * level.ordinal(), 10000, Provider.PLATFORM, FrequencyLevel.LEVEL_0));
        }
        RegulationManager.getInstance().setLevelRegulation(Provider.PLATFORM, CapabilityType.TASK_PRIORITY, table);
    }

    @Override
    public boolean hasAbility(CapabilityType capabilityType) {
        return isSupportCapability(capabilityType);
    }

    /** 0 when the thread's priority was set, -1 otherwise. */
    @Override
    public Object requestAbility(ProviderRequest request) {
        if (request.type != CapabilityType.TASK_PRIORITY) {
            return -1;
        }
        try {
            savedPriorities.putIfAbsent(request.tid, Process.getThreadPriority(request.tid));
            Process.setThreadPriority(request.tid, request.level);
            return 0;
        } catch (RuntimeException e) {
            LogUtil.warn(TAG, "set priority of " + request.tid + ": " + e);
            return -1;
        }
    }

    @Override
    public Object restoreAbility(ProviderRequest request) {
        Integer saved = savedPriorities.remove(request.tid);
        if (request.type != CapabilityType.TASK_PRIORITY || saved == null) {
            return -1;
        }
        try {
            Process.setThreadPriority(request.tid, saved);
            return 0;
        } catch (RuntimeException e) {
            LogUtil.warn(TAG, "restore priority of " + request.tid + ": " + e);
            return -1;
        }
    }

    @Override
    public boolean isSupportTimeout() {
        return false;
    }
}
