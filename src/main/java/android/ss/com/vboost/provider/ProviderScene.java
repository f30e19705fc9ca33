/*
 * Pairs a custom scene with whether it is beginning or ending.
 */
package android.ss.com.vboost.provider;

import android.ss.com.vboost.CustomScene;
import android.ss.com.vboost.Status;

class ProviderScene {
    CustomScene scene;
    Status status;

    ProviderScene(CustomScene scene) {
        this.scene = scene;
    }
}
