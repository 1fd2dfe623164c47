/*
 * Binds PermissionGuideActivity.frameLayout from the given root view and clears it on unbind.
 */
package com.solvivel.callflashlight.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.color.phone.callflash.callerscreen.ledlight.R;

public class PermissionGuideActivity_ViewBinding implements Unbinder {
  private PermissionGuideActivity target;

  /**
   * findRequiredViewAsType throws if R.id.frame_layout is missing or is not a FrameLayout.
   */
  public PermissionGuideActivity_ViewBinding(PermissionGuideActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PermissionGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
