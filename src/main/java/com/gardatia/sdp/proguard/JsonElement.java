package com.gardatia.sdp.proguard;

/**
 * A parsed JSON value: null, or a tree read from text.
 */
public abstract class JsonElement {
}
