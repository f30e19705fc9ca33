/*
 * Declares a factory that returns a TypeAdapter for a given type token, using the supplied Gson2
 * instance.
 */
package com.gardatia.sdp.proguard;

public interface TypeAdapterFactory {

  <T> TypeAdapter<T> create(Gson2 gson2, TypeToken<T> type);

}
