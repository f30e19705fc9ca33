/*
 * Binds ShowPageView's mUDEmptyState to the ud_empty_state view in the given source, and clears it
 * on unbind.
 */
package com.ss.lark.android.passport.biz.feature.show_page.mvp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norriren.component.universe_design.emptystate.UDEmptyState;
import com.ss.android.lark.kacrc.R;

public class ShowPageView_ViewBinding implements Unbinder {
  private ShowPageView target;

  public ShowPageView_ViewBinding(ShowPageView target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails if the view is missing or is not a UDEmptyState.
    target.mUDEmptyState = Utils.findRequiredViewAsType(source, R.id.ud_empty_state, "field 'mUDEmptyState'", UDEmptyState.class);
  }

  @Override
  public void unbind() {
    ShowPageView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUDEmptyState = null;
  }
}
