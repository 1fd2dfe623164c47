/*
 * RecyclerView adapter for a filter bar: each row shows a FilterRes icon and name, a marker on the
 * selected row and a heart for filters saved as liked. It keeps the caller's list, the selected
 * position and a one-shot flag for the like animation. A tap reports the row to the click listener
 * and then rebinds the old and new selected rows so the marker moves. Like state is read from
 * preferences on every bind, so a new like shows once its row is rebound.
 */
package com.camera.main.widget.filterbar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import java.util.List;

import photo.lib.filter.res.FilterRes;
import com.solvivel.callflashlight.utils.SharedPrefs;

/**
 * 滤镜栏列表适配器
 */
public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ItemHolder>{

    private Context context;
    private List<FilterRes> items;
    /**
     * INVALID_POSITION (-1) means no row is chosen; the constructor replaces it with the given
     * start position.
     */
    private int selectedPos = AbsListView.INVALID_POSITION;
    private FilterItemClickListener itemClickListener;
    /**
     * One color for every label; bind gives the selected row no different color.
     */
    private int selectedTextColor = Color.BLACK;
    /**
     * While true, binding the selected row of a liked filter plays the like animation; a tap
     * clears it.
     */
    private boolean playLikeAnim = false;

    public FilterItemAdapter(Context context, List<FilterRes> items, int selectedPos, boolean playLikeAnim){
        this.context = context;
        // Kept without copying, so entries the caller adds to the list show once the adapter is
        // notified.
        this.items = items;
        this.selectedPos = selectedPos;
        this.playLikeAnim = playLikeAnim;
    }

    public void setPlayLikeAnim(boolean playLikeAnim) {
        this.playLikeAnim = playLikeAnim;
    }

    public void setItemClickListener(FilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_camera_filter_bar_item, parent, false);
        return new ItemHolder(view);
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        View lyMain;
        ImageView imgMain;
        ImageView imgSelectIcon;
        ImageView imgLike;
        TextView textName;
        FrameLayout lyContainer;

        public ItemHolder(View itemView) {
            super(itemView);
            imgMain = itemView.findViewById(R.id.img_main);
            imgSelectIcon = itemView.findViewById(R.id.img_select_icon);
            imgLike = itemView.findViewById(R.id.img_like);
            textName = itemView.findViewById(R.id.text_name);
            lyContainer = itemView.findViewById(R.id.ly_container);
            lyMain = itemView.findViewById(R.id.ly_mian);
            lyMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag written in bind picks the item, while the listener gets
                    // getAdapterPosition, the position the RecyclerView currently assigns to this
                    // row.
                    final int pos = (int) view.getTag();
                    FilterRes item = items.get(pos);
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, getAdapterPosition(), item);
                    }
                    // Both rebinds run after selectedPos already holds the new value, so moving
                    // from row 2 to row 5 hides the marker on 2 and shows it on 5.
                    FilterItemAdapter.this.notifyItemChanged(selectedPos);
                    selectedPos = getAdapterPosition();
                    FilterItemAdapter.this.notifyItemChanged(selectedPos);
                    // The like animation plays at most on the bind that directly follows
                    // setPlayLikeAnim(true) or a construction with true.
                    playLikeAnim = false;
                }
            });
        }

        public void bind(List<FilterRes> list, int i) {
            lyMain.setTag(i);
            // A position past the list end hides the row contents instead of reading past the
            // list.
            if(i >= list.size()) {
                lyContainer.setVisibility(View.INVISIBLE);
                return;
            }else{
                lyContainer.setVisibility(View.VISIBLE);
            }

            FilterRes item = list.get(i);
            // Like state is kept per filter name in the "camera_filterbar_icon_like" preferences;
            // only the value "like" shows the heart, any other value or none hides it.
            String likeStatus = SharedPrefs.getValue(context, "camera_filterbar_icon_like", item.getName() + "");
            if (likeStatus != null && likeStatus.equals("like")) {
                if(selectedPos == i && playLikeAnim) {
                    //点亮动画
                    Animation likeAnim = AnimationUtils.loadAnimation(context, R.anim.filter_like_icon_anim);
                    imgLike.startAnimation(likeAnim);
                }
                imgLike.setVisibility(View.VISIBLE);
            }else {
                imgLike.setVisibility(View.INVISIBLE);
            }
            imgMain.setImageBitmap(item.getIconBitmap());
            textName.setText(item.getName());
            textName.setTextColor(selectedTextColor);
            if(selectedPos == i) {
                imgSelectIcon.setVisibility(View.VISIBLE);
            }else {
                imgSelectIcon.setVisibility(View.INVISIBLE);
            }

        }
    }

    public interface FilterItemClickListener {
        void onItemClick(View view, int pos, FilterRes item);
    }
}
