/*
 * Contract for one test row: the adapter shows its title and calls its listener when tapped.
 */
package com.bytedance.ee.bear.drive.test.adapter;

import android.view.View;

public interface TestItem {

    String getTitle();

    View.OnClickListener getOnClickListener();
}
