/*
 * Binds a list of IconRes items to item views and tracks one selected position. bind stores each
 * row's position as a tag on its click area. A click looks up the item by that tag, notifies the
 * listener, and then redraws both the old and the new selected rows. bind also sets the icon, sets
 * the container width from the item name, and dims every row that is not selected with a
 * translucent color filter.
 */
package com.camera.main.view.radioview;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;

import java.util.List;

import com.solvivel.callflashlight.utils.ScreenUtils;

import org.cyvirix.lib.resource.IconRes;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RadioViewHolder> {

    private List<IconRes> items;
    private Context context;
    /**
     * -1 means no row is selected. The constructor overwrites it with the position passed in.
     */
    private int selectedPosition = -1;

    public RadioAdapter(Context context, List<IconRes> items, int position, boolean isEdit) {
        this.context = context;
        this.items = items;
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the item view to itself.
        View itemView = inflater.inflate(R.layout.view_camera_raido_item, parent, false);
        return new RadioViewHolder(itemView);
    }

    private OnRadioItemClickListener itemClickListener;

    public void setOnItemClickListener(OnRadioItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null, because the row count comes directly from its size.
        return items.size();
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        FrameLayout container;

        public RadioViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_main);
            container = itemView.findViewById(R.id.ly_container);

            clickArea = itemView.findViewById(R.id.ly_mian);
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position given to the most recent bind of this holder, and
                    // it is used to fetch the clicked item.
                    int tag = (int) v.getTag();
                    IconRes item = items.get(tag);

                    if (itemClickListener != null) {
                        // The position reported here is getAdapterPosition, which can differ from
                        // the tag if the list changed after the last bind. It is -1 (NO_POSITION)
                        // while no position can be resolved.
                        itemClickListener.onItemClick(v, getAdapterPosition(), item);
                    }
                    // Order matters: notifyItemChanged receives the old selectedPosition before it is overwritten,
                    // then the new one.
                    notifyItemChanged(selectedPosition);
                    // If getAdapterPosition returns -1, selectedPosition becomes -1, and no row
                    // then counts as selected in bind.
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                }
            });

            // This matrix leaves RGB unchanged and multiplies alpha by 0.4, so a fully opaque
            // pixel with alpha 255 becomes 102.
            grayMatrix = new ColorMatrix();
            grayMatrix.set(new float[]{1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 0.4f, 0});
        }

        View clickArea;

        ColorMatrix grayMatrix;

        public void bind(List<IconRes> items, int position) {
            // The tag is refreshed on every bind because holders are recycled and may now show a
            // different position.
            clickArea.setTag(position);
            IconRes item = items.get(position);

            imageView.setImageBitmap(item.getIconBitmap());

            // The "layout_line" item gets a 20 dp wide container, and every other item gets 55 dp.
            // Both branches set the width because a recycled holder would otherwise keep the width
            // from its previous item.
            if (item.getName().equals("layout_line")) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                lp.width = ScreenUtils.dpToPx(context, 20);
                container.setLayoutParams(lp);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                lp.width = ScreenUtils.dpToPx(context, 55);
                container.setLayoutParams(lp);
            }

            // When no row is selected (-1), this never matches, because bound positions are 0 or
            // greater. A selected "layout_line" row keeps whatever filter its recycled view
            // already had.
            if (selectedPosition == position) {
                if (selectedPosition >= 0) {
                    if (!(item.getName().equals("layout_line"))) {
                        imageView.clearColorFilter();
                    }
                }
            } else {
                // Every row that is not selected gets the dimmed alpha filter, creating a new
                // filter object on each bind.
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(grayMatrix);
                imageView.setColorFilter(colorMatrixColorFilter);
            }
        }

    }

    public interface OnRadioItemClickListener {
        void onItemClick(View v, int position, IconRes item);
    }
}
