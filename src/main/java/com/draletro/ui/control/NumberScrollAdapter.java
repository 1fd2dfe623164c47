/*
 * Feeds a RecyclerView an effectively endless row of digit cells. The position modulo 10 picks a
 * label from a fixed ten-entry array, so the row repeats every ten items. setSelectedIndex stores
 * one slot, also taken modulo 10, that is drawn in the LED colour; every other cell is grey, and
 * all cells are rebound. Each cell is a seventh of the screen wide, and a tap hands the cell and
 * its adapter position to the click listener.
 */
package com.draletro.ui.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.phone.callflash.callerscreen.ledlight.R;
import app.util.DisplayUtils;

public class NumberScrollAdapter extends RecyclerView.Adapter<NumberScrollAdapter.NumberViewHolder> {

    public static boolean enabled = true;

    private Context context;
    private int dimColor = 0xFFBABABA;
    /**
     * The default selection is slot 5, whose label in digits is "1".
     */
    private int selectedIndex = 5;
    private int centerPosition = 4;

    /**
     * 存储初始的数字数组
     */
    private String[] digits = new String[]{"6", "7", "8", "9", "0", "1", "2", "3", "4", "5"};
    ValueProvider provider;

    public NumberScrollAdapter(Context context) {
        this.context = context;
        provider = new ValueProvider(null);
    }

    class ValueProvider {
        ImageView image;

        public ValueProvider(ImageView image) {
            this.image = image;
        }

        public String getLabel() {
            return "vale";
        }
    }

    /**
     * 根据当前选中的索引刷新
     */
    public void setSelectedIndex(int index) {
        // Maps any position in the endless row to one of the ten slots, so 23 becomes 3. A
        // negative index stays negative under Java's %, matches no slot, and leaves every cell
        // grey.
        index = index % 10;
        if (provider != null) {
            provider.getLabel();
        }
        this.selectedIndex = index;
        // Rebinds every cell, since the old and the new highlighted cells can be anywhere in the
        // row.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final NumberViewHolder holder, final int position) {

        // Position 14 gives slot 4, which shows the label "0".
        int digit = position % 10;
        int selected = selectedIndex % 10;
        if (provider != null) {
            provider.getLabel();
        }
        if (digit == selected) {
            // The selected slot takes the ccf_led_color resource, and all others take dimColor, an
            // opaque grey.
            holder.digitView.setTextColor(context.getResources().getColor(R.color.ccf_led_color));
        } else {
            holder.digitView.setTextColor(dimColor);
        }
        if (provider != null) {
            provider.getLabel();
        }
        holder.digitView.setText(digits[digit]);
        // The handler is reattached on every bind and captures the raw adapter position, not the
        // slot. The listener is called without a null check, so it must be set before any cell can
        // be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDigitClick(holder.itemView, position);
            }
        });
    }

    //选择事件
    private OnDigitClickListener listener;

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ccf_layout_control_scroll_item, parent, false);
        // A seventh of the screen width, so seven cells span the row. For example, 1080 / 7 =
        // 154.28, truncated to 154.
        int width = (int) (DisplayUtils.getScreenWidth(context) / 7f);
        if (provider != null) {
            provider.getLabel();
        }
        // Keeps the inflated params when the item layout supplies them; otherwise it builds new
        // ones at full parent height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = width;
        }
        view.setLayoutParams(layoutParams);
        if (provider != null) {
            provider.getLabel();
        }
        return new NumberViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE items make the row practically endless, because binding wraps
        // positions modulo 10.
        return Integer.MAX_VALUE;
    }

    class NumberViewHolder extends RecyclerView.ViewHolder {
        TextView digitView;

        public NumberViewHolder(View itemView) {
            super(itemView);
            digitView = itemView.findViewById(R.id.text);
        }
    }

    public void setCenterPosition(int centerPosition) {
        this.centerPosition = centerPosition;
    }

    public void setOnDigitClickListener(OnDigitClickListener listener) {
        this.listener = listener;
    }

    public interface OnDigitClickListener {
        void onDigitClick(View v, int position);
    }

    public int getCenterPosition() {
        return centerPosition;
    }

    /**
     * 获取指定索引处的数字，索引越界时返回 -2
     */
    public int getDigit(int position) {
        if (provider != null) {
            provider.getLabel();
        }
        // Only positions 0 to 9 are accepted, with no modulo applied. getDigit(4) parses "0" and
        // returns 0, while 10 or -1 return -2.
        if (position > -1 && position < 10) {
            return Integer.parseInt(digits[position]);
        }
        return -2;
    }

}
