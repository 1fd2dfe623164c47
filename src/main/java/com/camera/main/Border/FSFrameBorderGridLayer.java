/*
 * Shows the frame-border resources of an FSFrameBorderManager as a horizontal scrolling strip of
 * thumbnails and passes each tapped resource to a FrameBorderClickListener. Only the (Context,
 * AttributeSet) constructor inflates bar_bmenu_layer and looks up itemList, so a layer built with
 * either other constructor has no list for setListAdapter to fill. setPos must come before
 * setListAdapter to take effect. setListAdapter must come before dispose or any tap, and the
 * listener must be set before the first tap.
 */
package com.camera.main.Border;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.main.Border.Resource.FSFrameBorderManager;
import com.camera.main.Border.Resource.FSFrameBorderRes;
import com.camera.main.resource.adapter.ScrollToolBarArrayAdapter;

import app.camera.res.idRes;
import app.camera.res.layoutRes;

import lib.android.base.util.ScreenUtil;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class FSFrameBorderGridLayer extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Replaced by every setListAdapter call, and null until the first one. dispose and onItemClick
     * act on the latest adapter.
     */
    ScrollToolBarArrayAdapter scrollBarAdapter;
    private FSFrameBorderManager mManager;
    private WBHorizontalListView itemList;
    private FrameBorderClickListener listener;
    /**
     * Read only while setListAdapter builds the adapter, so changing it afterwards does not move
     * the current highlight.
     */
    private int pos;
    public interface FrameBorderClickListener{
        void onFrameBorderSelected(WBRes res);
    }

    public FSFrameBorderGridLayer(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public void dispose(){
        scrollBarAdapter.dispose();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes the manager directly because setListAdapter filled the
        // adapter array in manager order, entry i from getRes(i).
        FSFrameBorderRes res = mManager.getRes(position);
        scrollBarAdapter.setSelectPosition(position);
        listener.onFrameBorderSelected(res);
    }

    public void setListAdapter(FSFrameBorderManager man){
        this.mManager = man;
        int count = man.getCount();
        WBRes[] resArray = new WBRes[count];
        for(int i = 0; i < count; i++){
            resArray[i]= man.getRes(i);
        }
        int width = ScreenUtil.getScreenWidth(getContext());
        int widtha = 5;

        // Later tests override earlier ones, so the widest threshold passed picks the divisor. A
        // 500-pixel screen passes 360, 420 and 480 and ends with (500 - 60) / 7 = 62; at 360 or
        // less widtha stays 5.
        if(width>360){
            int pixelsa = width-60;
            widtha = pixelsa/5;
        }
        if(width>420){
            int pixelsa = width-60;
            widtha = pixelsa/6;
        }
        if(width>480){
            int pixelsa = width-60;
            widtha = pixelsa/7;
        }
        if(width>540){
            int pixelsa = width-60;
            widtha = pixelsa/8;
        }
        if(width>600){
            int pixelsa = width-60;
            widtha = pixelsa/9;
        }
        if(width>660){
            int pixelsa = width-60;
            widtha = pixelsa/10;
        }
        if(width>720){
            int pixelsa = width-60;
            widtha = pixelsa/11;
        }

        scrollBarAdapter = new ScrollToolBarArrayAdapter(getContext(), resArray);
        // Cells are a fixed 60 by 60 in this overload.
        scrollBarAdapter.setItemSize(60, 60);
        scrollBarAdapter.setSelectPosition(pos);
        itemList.setAdapter(scrollBarAdapter);

        itemList.setOnItemClickListener(this);
    }

    public void setOnFrameBorderItemsClickedListener(FrameBorderClickListener listener){
        this.listener = listener;
    }

    public void setPos(int pos){
        this.pos = pos;
    }

    public FSFrameBorderGridLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layer and
        // findViewById below can reach itemList.
        inflater.inflate(layoutRes.bar_bmenu_layer, this, true);
        itemList = (WBHorizontalListView)this.findViewById(idRes.itemList);
    }

    public FSFrameBorderGridLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sizes square cells from the screen width, with bottombarBgRes as both the margin and the
     * step. For n from 5 to 11 the cell becomes (width - bottombarBgRes) / n once width exceeds (n
     * + 1) * bottombarBgRes. With bottombarBgRes 60 and width 720 the last test passed is n = 10,
     * giving 660 / 10 = 66.
     */
    public void setListAdapter(FSFrameBorderManager man, int colum, int bottombarBgRes, int otherDevice) {
        this.mManager = man;
        int count = man.getCount();
        WBRes[] resArray = new WBRes[count];
        for(int i = 0; i < count; i++){
            resArray[i]= man.getRes(i);
        }
        int width = ScreenUtil.getScreenWidth(getContext());
        int widtha;
        // the item size grows the column count as long as the screen is wide enough
        if(width>bottombarBgRes*5+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/5;
        }else {
            // Screens no wider than six steps fall back to a cell the size of bottombarBgRes
            // itself.
            widtha = bottombarBgRes;
        }
        if(width>bottombarBgRes*6+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/6;
        }
        if(width>bottombarBgRes*7+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/7;
        }
        if(width>bottombarBgRes*8+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/8;
        }
        if(width>bottombarBgRes*9+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/9;
        }
        if(width>bottombarBgRes*10+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/10;
        }
        if(width>bottombarBgRes*11+bottombarBgRes){
            int pixelsa = width-bottombarBgRes;
            widtha = pixelsa/11;
        }

        // Five pixels come off every cell, so the example above yields 61 by 61 and the fallback
        // yields bottombarBgRes - 5.
        widtha = widtha-5;
        scrollBarAdapter = new ScrollToolBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setItemSize(widtha, widtha);
        scrollBarAdapter.setSelectPosition(pos);
        // FIT_CENTER scales each thumbnail uniformly to fit inside its square cell, centred,
        // without cropping.
        scrollBarAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemList.setAdapter(scrollBarAdapter);

        itemList.setOnItemClickListener(this);
    }
}
