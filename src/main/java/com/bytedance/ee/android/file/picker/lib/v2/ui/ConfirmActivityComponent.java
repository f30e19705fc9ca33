package com.bytedance.ee.android.file.picker.lib.v2.ui;

import com.bytedance.covode.number.Covode;

public interface ConfirmActivityComponent {
  // Records the class index when the interface is initialized.
  boolean classIndexRecorded = recordClassIndex();

  /**
   * Returns true only so that the call can initialize the constant field above.
   */
  static boolean recordClassIndex(){
    Covode.recordClassIndex(7740);
    return true;
  }

  void inject(ConfirmActivity activity);
}
