/*
 * Builds the camera's filter bar: a shutter-filter strip on top and, below it, a
 * ViewSelectorFilter scroller, both sized as fractions of the height given to the constructor. The
 * constructor stores the source bitmap, position and height before init inflates the layout and
 * getBarEffect wires the selector, so those fields must be set first. Selections coming back from
 * the selector update the like button, remember the selected position and are passed on to one
 * FilterBarListener. The shutter-filter, like and pull-down buttons also report to that listener,
 * and none of these callbacks fire while it is unset.
 */
package com.camera.main.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.color.phone.callflash.callerscreen.ledlight.R;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.view.WBOnResourceChangedListener;

import photo.lib.filter.res.FilterRes;
import sticker.camera.core.utils.BitmapLoader;
import com.solvivel.callflashlight.utils.SharedPrefs;

/**
 * 滤镜栏View
 */
public class FilterBarView extends RelativeLayout {

    public OnClickListener mClickListener;

    /**
     * 上下文
     */
    private Context mContext;

    private int pos = 0;

    private ViewSelectorFilter bar_effect;

    private ImageView likeFilterImg;

    private FilterBarListener mListener;

    private View bg;

    /**
     * Full bar height in pixels; every child height and margin below is this value times a
     * fraction out of 29.
     */
    private int bar_height;

    /**
     * Position of the last filter the selector reported; like clicks apply to this position, so it
     * stays 0 until the first selection arrives.
     */
    private int mCurrentSelectFilterPos = 0;

    /**
     * 选中图片
     */
    protected Bitmap mSrcBitmap;

    public FilterBarView(Context context , Bitmap src , int pos , int height){
        super(context);
        mSrcBitmap = src;
        this.pos = pos;
        bar_height = height;
        init(context);
    }

    /**
     * 初始化View
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stickercamera_filterbar, this, true);

        FrameLayout fl = findViewById(R.id.camera_shutter_filter_ly);
        RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams)fl.getLayoutParams();
        // The strip takes 8/29 of the bar: a 290 px bar gives (int)(290 * 8f / 29) = 80 px.
        plp.height = (int)(bar_height * 8f/29);
        fl.setLayoutParams(plp);

        FrameLayout fl1 = findViewById(R.id.layout_filter_container);
        RelativeLayout.LayoutParams plp1 = (RelativeLayout.LayoutParams)fl1.getLayoutParams();
        plp1.height = (int)(bar_height * 13f/29);
        // The container takes 13/29 (130 px for a 290 px bar), and its top margin equals the strip
        // height, so it starts right where the strip ends.
        plp1.topMargin = (int)(bar_height * 8f/29);
        fl1.setLayoutParams(plp1);

        getBarEffect();
    }

    private void getBarEffect() {
        if(bar_effect != null)
            bar_effect.dispose();
        bar_effect = null;
        bar_effect = findViewById(R.id.viewSelectorFilter);
        bar_effect.getLayoutParams().height = (int)(bar_height * 13f/29);
        bar_effect.setSrcBitmap(mSrcBitmap);
        bar_effect.setFilterBarHeight((int)(bar_height * 13f/29));
        bar_effect.setPos(pos);
        // initData builds the selector's adapter from the bitmap and height set just above, so it
        // must come after them.
        bar_effect.initData();
        bar_effect.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
            @Override
            public void onResourceChanged(WBRes res, String tag, int total, int selectedPos) {
                // The like button stays hidden until the first selection, because before that
                // there is no filter for it to act on.
                if(likeFilterImg.getVisibility() == INVISIBLE)
                    likeFilterImg.setVisibility(View.VISIBLE);
                if(mListener != null){
                    String filter_result_1 = ((FilterRes)res).getName();
                    // Liked names are stored as one text under "filter_like" in the "setting"
                    // preferences; the button shows as selected when that text contains the chosen
                    // filter's name, and unselected when nothing is stored.
                    String the_storeMsg = SharedPrefs.getValue(mContext.getApplicationContext(), "setting", "filter_like");
                    if(the_storeMsg != null){
                        if(the_storeMsg.contains(filter_result_1)){
                            likeFilterImg.setSelected(true);
                        }else{
                            likeFilterImg.setSelected(false);
                        }
                    }else{
                        likeFilterImg.setSelected(false);
                    }
                    mCurrentSelectFilterPos = selectedPos;
                    mListener.onFilterSelected(res , tag , total , selectedPos);
                }
            }
        });

        findViewById(R.id.camera_shutter_filter_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShutterFilterClick();
                }
            }
        });

        likeFilterImg = findViewById(R.id.camera_like_filter_img);
        likeFilterImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {

                    if (bar_effect != null) {
                        Log.i("luca","likeFilterImg  setLikeSelected(pos):"+mCurrentSelectFilterPos);
                        // The selector marks the like on the remembered position before the
                        // button's own selected state flips and the listener is told.
                        bar_effect.setLikeSelected(mCurrentSelectFilterPos);
                    }

                    if(likeFilterImg.isSelected())
                        likeFilterImg.setSelected(false);
                    else{
                        likeFilterImg.setSelected(true);
                    }
                    mListener.onLikeClick();
                }

            }
        });

        findViewById(R.id.camera_pull_down_ly).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPullDownClick();
                }
            }
        });
        likeFilterImg.setVisibility(INVISIBLE);
    }

    /**
     * Afterwards the selector field is null, so like clicks no longer reach it.
     */
    public void dispose() {
        if(bar_effect != null)
            bar_effect.dispose();
        bar_effect = null;
    }

    public Bitmap getmSrcBitmap() {
        return mSrcBitmap;
    }

    protected void loadImage(String orginalSrcImage) {
        mSrcBitmap = BitmapLoader.load(orginalSrcImage);
        if (mSrcBitmap == null) {
            Toast.makeText(getContext(), "No Enough Storage !", Toast.LENGTH_LONG).show();
        }
    }

    public void setOnFilterBarViewListener(FilterBarListener listener){
        this.mListener = listener;
    }


    /**
     * Recycles the current bitmap before storing the new one, so callers must not draw the old one
     * afterwards; the new bitmap is only stored and is not handed to the selector.
     */
    public void setmSrcBitmap(Bitmap bitmap) {
        if(mSrcBitmap != null){
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }
        this.mSrcBitmap = bitmap;
    }

    public interface FilterBarListener{
        void onFilterSelected(WBRes res , String tag , int total , int select_pos);
        void onShutterFilterClick();
        void onLikeClick();
        void onPullDownClick();
    }
}
