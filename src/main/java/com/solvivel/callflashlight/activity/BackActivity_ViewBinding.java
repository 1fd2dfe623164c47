/*
 * Connects the activity's annotated view fields to views found in an inflated layout, and clears
 * them again on unbind. The constructor fills all seven fields from the given source view, and
 * unbind sets those same fields to null.
 */
package com.solvivel.callflashlight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.color.phone.callflash.callerscreen.ledlight.R;

public class BackActivity_ViewBinding implements Unbinder {
  private BackActivity target;

  public BackActivity_ViewBinding(BackActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has a different type, naming the
    // field in the message.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.downImage = Utils.findRequiredViewAsType(source, R.id.downloadImgVew, "field 'downImage'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  public void unbind() {
    BackActivity target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.state = null;
    target.number = null;
    target.detail = null;
    target.button = null;
    target.downImage = null;
    target.close = null;
  }
}
