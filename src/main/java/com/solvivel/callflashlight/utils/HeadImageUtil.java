/*
 * Keeps the chosen contact avatar as a drawable resource id in PrefUtils and loads it into an
 * ImageView with Glide.
 */
package com.solvivel.callflashlight.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.color.phone.callflash.callerscreen.ledlight.R;

public class HeadImageUtil {
    /**
     * headIds and headNames are matched by index.
     */
    public static int[] headIds = {
            R.drawable.ic_head_girlfriend,
            R.drawable.ic_head_daughter_angela,

            R.drawable.ic_head_girlfriendvictoria,
            R.drawable.ic_head_sonbobby,
            R.drawable.ic_headboyfriend_corey
    };

    public static String[] headNames = {
            "Estelle",
            "Angela",
            "Vctoria",
            "Jackson",
            "William"
    };


    /**
     * Returns the stored drawable resource id, not an index.
     */
    public static int getSelectedHead(){
        return PrefUtils.getInt("useHead");
    }

    /**
     * Wraps the index modulo five, so 7 gives the third head; a negative index gives a negative
     * remainder and fails the array access.
     */
    public static int getHeadResource(int index){
        return headIds[index%headIds.length];
    }

    /**
     * Negative indexes are ignored and leave the previous choice in place.
     */
    public static void setSelectedHead(int index){
        if(index >= 0)
            PrefUtils.putInt("useHead",getHeadResource(index));
    }

    public static void loadHeadImage(Context context, ImageView imageView){
        RequestBuilder<Drawable> builder = Glide.with(context).load(HeadImageUtil.getSelectedHead());
        builder.apply(new RequestOptions().placeholder(R.drawable.ic_head_girlfriend));
        builder.into(imageView);
    }
}
