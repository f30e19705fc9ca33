/*
 * Rejects a null Field through Preconditions2 at construction and stores nothing.
 */
package com.gardatia.sdp.proguard;

import java.lang.reflect.Field;

public final class FieldHolder {
  public FieldHolder(Field field) {
    Preconditions2.checkNotNull(field);
  }
}
