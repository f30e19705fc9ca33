package com.gardatia.sdp.proguard;

/**
 * A chain that reads the response as text.
 */
public abstract class StringChain<T> extends Chain<T> {
}
