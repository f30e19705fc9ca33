/*
 * The contract for handling a scene request, returning an int result.
 */
package android.ss.com.vboost.provider;

public interface SceneProcessor {
    int processScene(ProviderRequest request);
}
