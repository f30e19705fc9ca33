package com.gardatia.sdp.proguard;

/**
 * The field form of the adapter binding, looked up on a field as the reflective factory reads it.
 */
public interface JsonAdapter extends AdapterBinding {
}
