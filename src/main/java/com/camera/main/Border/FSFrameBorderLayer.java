/*
 * Lists the resources of an FSFrameBorderManager in a horizontally scrolling bar and reports the
 * tapped one through FrameBorderClickListener, highlighting it in the adapter. itemList is bound
 * only by the (Context, AttributeSet) constructor, so the list can be filled only on layers
 * created that way. Call setPos, then setListAdapter, and set the listener before any tap. dispose
 * works only after setListAdapter has created the adapter.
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

public class FSFrameBorderLayer extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Rebuilt on each setListAdapter call and null before the first, so dispose and onItemClick
     * use the most recent adapter.
     */
    ScrollToolBarArrayAdapter scrollBarAdapter;
    private FSFrameBorderManager mManager;
    private WBHorizontalListView itemList;
    private FrameBorderClickListener listener;
    /**
     * Used only when an adapter is built; a later setPos leaves the existing highlight where it
     * is.
     */
    private int pos;

    public interface FrameBorderClickListener{
        void onFrameBorderSelected(WBRes res);
    }

    public FSFrameBorderLayer(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public void dispose(){
        scrollBarAdapter.dispose();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position doubles as the manager index, since the adapter array holds
        // getRes(i) at slot i.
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

        // Each passed test overwrites the last, so the highest threshold reached wins. At width
        // 640 the tests for 360 to 600 pass and widtha ends as (640 - 60) / 9 = 64; at 360 or
        // below it keeps 5.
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
        // This overload always uses 60 by 60 cells.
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

    public FSFrameBorderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the strip as a child of this layer, which lets the
        // next line find itemList.
        inflater.inflate(layoutRes.bar_bmenu_layer, this, true);
        itemList = (WBHorizontalListView)this.findViewById(idRes.itemList);
    }

    public FSFrameBorderLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Square cell size follows the screen width, with bottombarBgRes used as margin and step. Each
     * n from 5 to 11 whose test width > (n + 1) * bottombarBgRes holds sets the cell to (width -
     * bottombarBgRes) / n. With bottombarBgRes 50 and width 480 the last passing test is n = 8, so
     * 430 / 8 = 53.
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
            // When width is at most six steps the cell is just bottombarBgRes.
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

        // Every cell loses five pixels, turning the example's 53 into 48 and the fallback into
        // bottombarBgRes - 5.
        widtha = widtha-5;
        scrollBarAdapter = new ScrollToolBarArrayAdapter(getContext(), resArray);
        scrollBarAdapter.setItemSize(widtha, widtha);
        scrollBarAdapter.setSelectPosition(pos);
        // FIT_CENTER scales each image evenly to lie fully inside its cell, centred, so nothing is
        // cropped.
        scrollBarAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemList.setAdapter(scrollBarAdapter);

        itemList.setOnItemClickListener(this);
    }
}
