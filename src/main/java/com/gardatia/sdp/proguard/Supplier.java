/*
 * Declares a single no-argument method that returns a value of type T.
 */
package com.gardatia.sdp.proguard;

public interface Supplier<T> {

  T get();

}
