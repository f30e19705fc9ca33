package android.ss.com.vboost.request;

import android.ss.com.vboost.CapabilityType;
import android.ss.com.vboost.CoreCluster;
import android.ss.com.vboost.CustomScene;
import android.ss.com.vboost.FrequencyLevel;
import android.ss.com.vboost.VibratorParam;
import android.ss.com.vboost.provider.ProviderRequest;

/**
 * A caller's boost request. Which fields count depends on type; restore marks a request that ends
 * an earlier one, whose translation (providerRequest) CapabilityProviderManager keeps here.
 */
public class Request {
    public CapabilityType type;
    public FrequencyLevel level;
    public long timeout;
    public int tid;
    public CoreCluster cluster;
    public CustomScene scene;
    public VibratorParam vibratorParam;
    public boolean restore;
    public ProviderRequest providerRequest;

    public Request(CapabilityType type) {
        this.type = type;
    }
}
