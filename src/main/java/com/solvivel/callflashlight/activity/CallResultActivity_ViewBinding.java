/*
 * Wires the view fields of `CallResultActivity` to views in a source hierarchy and clears them
 * again. The constructor looks up each field by its layout id and assigns it with the expected
 * type. `findRequiredViewAsType` fails if a view is missing, naming the field. `unbind` drops the
 * stored target before nulling the fields, so a second call hits the "already cleared" error.
 */
package com.solvivel.callflashlight.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.color.phone.callflash.callerscreen.ledlight.R;

public class CallResultActivity_ViewBinding implements Unbinder {
    private CallResultActivity target;

    public CallResultActivity_ViewBinding(CallResultActivity target, View source) {
        this.target = target;

        // Every one of the ten bound fields is required, so a layout lacking any of these ids
        // fails here rather than later.
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView
                .class);
        target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
        target.recall = Utils.findRequiredViewAsType(source, R.id.recall, "field 'recall'", ImageView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
        target.tryit = Utils.findRequiredViewAsType(source, R.id.tryit, "field 'tryit'", ImageView.class);
        target.vp_source = Utils.findRequiredViewAsType(source, R.id.vp_source, "field 'vp_source'",
                ViewPager.class);
        target.vp_parent = Utils.findRequiredViewAsType(source, R.id.vp_parent, "field 'vp_parent'",
                FrameLayout.class);
    }

    @Override
    public void unbind() {
        CallResultActivity target = this.target;
        // Nulling `target` first makes this method usable only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.state = null;
        target.number = null;
        target.close = null;
        target.detail = null;
        target.recall = null;
        target.more = null;
        target.tryit = null;
        target.vp_source = null;
        target.vp_parent = null;
    }
}
