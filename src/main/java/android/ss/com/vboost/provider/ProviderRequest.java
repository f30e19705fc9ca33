/*
 * The translated form of a request handed to a provider. translateRequest fills the fields each
 * capability type needs; a null provider means no dispatch.
 */
package android.ss.com.vboost.provider;

import android.ss.com.vboost.CapabilityType;
import android.ss.com.vboost.CoreCluster;
import android.ss.com.vboost.VibratorParam;

public class ProviderRequest {
    CapabilityType type;
    CoreCluster cluster;
    int tid;
    int level;
    ProviderScene scene;
    VibratorParam vibratorParam;

    ProviderInterface provider;
    boolean needRestore;
    long timeout;

    ProviderRequest(CapabilityType cType) {
        type = cType;
    }
}
