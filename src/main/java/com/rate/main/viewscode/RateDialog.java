/*
 * The host creates the dialog, sets an OnRateListener and shows it; onCreateView inflates
 * dialog_rate, and onClick routes the clicks on its three buttons to the matching listener method.
 */
package com.rate.main.viewscode;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.color.phone.callflash.callerscreen.ledlight.R;

/**
 * Asks the user to rate the app: later, rate, or send feedback. What each choice does is left to
 * the listener; the dialog itself does not close on a click.
 */
public class RateDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * A plain field, not kept in the fragment's arguments or saved state, so after the fragment is
     * recreated it is null until the host sets it again.
     */
    private OnRateListener rateListener;

    public interface OnRateListener {
        void onLaterClick();

        void onRateClick();

        void onFeedbackClick();
    }

    public void setRateListener(OnRateListener rateListener) {
        this.rateListener = rateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as an embedded view rather than as a
        // dialog; the transparent window lets only the layout's own background show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        view.findViewById(R.id.btn_rate_later).setOnClickListener(this);
        view.findViewById(R.id.btn_rate_rate).setOnClickListener(this);
        view.findViewById(R.id.btn_rate_feedback).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored.
        if (rateListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_rate_later:
                rateListener.onLaterClick();
                break;
            case R.id.btn_rate_rate:
                rateListener.onRateClick();
                break;
            case R.id.btn_rate_feedback:
                rateListener.onFeedbackClick();
                break;
        }
    }
}
