/*
 * Shows a post-call summary screen built from the launching intent: the caller's number and
 * optional photo, whether the call was accepted or missed, the clock time and the duration. The
 * base class runs initViews before initData, so the views are bound before showCallInfo first
 * fills them. onNewIntent swaps in the newer intent and runs the same fill again on the existing
 * screen. The button opens the contacts list and closes this screen, and the close icon just
 * closes it.
 */
package com.solvivel.callflashlight.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.color.phone.callflash.callerscreen.ledlight.R;

import app.theme.mvp.WeakRefHolder;

import java.util.Calendar;

public class BackActivity extends BaseActivity<BackActivity,WeakRefHolder>{

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.detail)
    TextView detail;

    @BindView(R.id.button)
    Button button;

    @BindView(R.id.downloadImgVew)
    ImageView downImage;

    @BindView(R.id.close)
    ImageView close;

    private boolean isAcceptCall;
    /**
     * Epoch milliseconds read from extras; each one missing falls back to the time it is read, so
     * a summary with no time extras shows a duration near zero.
     */
    private long firstCallTime, answerCallTime, endCallTime;
    private Bitmap phonePhoto;
    private String phoneNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_back;
    }

    /**
     * Reads every value from getIntent on each call, so it must run after the views are bound and
     * after any replacement intent has been stored.
     */
    private void showCallInfo() {
        // 显示通话的时间和通话时长
        Intent in=getIntent();
        isAcceptCall = in.getBooleanExtra("isAcceptCall",false);
        firstCallTime = in.getLongExtra("mFirstCallTime", System.currentTimeMillis());
        answerCallTime = in.getLongExtra("mAnswerCallTime", System.currentTimeMillis());
        endCallTime = in.getLongExtra("mEndCallTime", System.currentTimeMillis());
        phonePhoto = in.getParcelableExtra("phonePhoto");
        phoneNum=in.getStringExtra("phoneNum");
        // A missing number extra leaves this text empty.
        number.setText(phoneNum);

        Bitmap aboutImage= BitmapFactory.decodeResource(getResources(),R.drawable.ccf_about);
        downImage.setImageBitmap(aboutImage);

        // Setting the listener again on a later call replaces the earlier one, so taps still run
        // only once.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivity(intent);
                finish();
            }
        });

        // Without a photo the head view keeps whatever image it already shows.
        if (phonePhoto != null)
            head.setImageBitmap(phonePhoto);
        if (isAcceptCall) {
            state.setText("Accepted call");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(answerCallTime);
            // HOUR is the 12-hour field (0 to 11), shown as 12 at noon and midnight, and the minute
            // is padded, so 14:05 shows as "2:05 PM". The duration truncates: answered 10:00:00.000
            // and ended 10:00:45.900 gives 45 seconds.
            detail.setText(String.format("%d:%02d %s,Calling %d seconds", cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE),
                    cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", (endCallTime - answerCallTime) / 1000));

        } else {
            state.setText("Missed call");
            Calendar cal = Calendar.getInstance();
            // A missed call is timed from the first ring, not from an answer: first ring at
            // 9:00:00 and end at 9:00:12.4 shows "9:00 AM,Ring 12 seconds".
            cal.setTimeInMillis(firstCallTime);
            detail.setText(String.format("%d:%02d %s,Ring %d seconds", cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE),
                    cal.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", (endCallTime - firstCallTime) / 1000));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showCallInfo();
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public WeakRefHolder getPresenter() {
        // Each call makes a fresh holder; the base class calls this once in onCreate and keeps the
        // result.
        return new WeakRefHolder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would still return the first intent and the summary would show
        // the earlier call.
        setIntent(intent);
        showCallInfo();
    }
}
