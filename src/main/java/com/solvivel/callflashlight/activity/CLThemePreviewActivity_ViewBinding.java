/*
 * Assigns CLThemePreviewActivity's annotated view fields, which ButterKnife.bind connects to this
 * class. The constructor looks up each view by id in the source view, and the type-checked lookups
 * also cast it. A missing view fails with a message naming the field. unbind hands the fields back
 * as nulls, and the binding can be used only once.
 */
package com.solvivel.callflashlight.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.view.CircleImageView;
import com.solvivel.callflashlight.view.MyVideoView;

public class CLThemePreviewActivity_ViewBinding implements Unbinder {
  private CLThemePreviewActivity target;

  /**
   * Stores the target so unbind can clear it. Each Utils lookup throws if the id is absent from
   * source or, for the typed ones, if the view has another class. The field string is used only in
   * that error message.
   */
  public CLThemePreviewActivity_ViewBinding(CLThemePreviewActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_theme_preview, "field 'progressBar'", ProgressBar.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.item_overlay_answer, "field 'answer'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FrameLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MyVideoView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button_theme_preview, "field 'mButton'", TextView.class);
    target.button_theme_unlock = Utils.findRequiredView(source, R.id.button_theme_unlock, "field 'button_theme_unlock'");
    target.mBg = Utils.findRequiredViewAsType(source, R.id.item_overlay_relative, "field 'mBg'", RelativeLayout.class);
    target.voiceChooseLayout = Utils.findRequiredView(source, R.id.voice_choose_layout, "field 'voiceChooseLayout'");
    target.voiceChooseClose = Utils.findRequiredView(source, R.id.voice_choose_close, "field 'voiceChooseClose'");
    target.voiceChooseSystem = Utils.findRequiredView(source, R.id.voice_choose_system, "field 'voiceChooseSystem'");
    target.voiceChooseVideo = Utils.findRequiredView(source, R.id.voice_choose_video, "field 'voiceChooseVideo'");
    target.overlay_caller_avatar = Utils.findRequiredViewAsType(source, R.id.overlay_caller_avatar, "field 'overlay_caller_avatar'", CircleImageView.class);
    target.ly_flag_voice = Utils.findRequiredView(source, R.id.ly_flag_voice, "field 'ly_flag_voice'");
    target.item_overlay_caller_name = Utils.findRequiredViewAsType(source, R.id.item_overlay_caller_name, "field 'item_overlay_caller_name'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CLThemePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.answer = null;
    target.back = null;
    target.mVideoView = null;
    target.mButton = null;
    target.button_theme_unlock = null;
    target.mBg = null;
    target.voiceChooseLayout = null;
    target.voiceChooseClose = null;
    target.voiceChooseSystem = null;
    target.voiceChooseVideo = null;
    target.overlay_caller_avatar = null;
    target.ly_flag_voice = null;
    target.item_overlay_caller_name = null;
    target.frameLayout = null;
  }
}
