/*
 * Puts a badge on each grid cell with the number SelectionCounter holds for the cell's photo id,
 * and hides the badge when that number is zero.
 */
package org.cyvirix.lib.sysphotoselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.color.phone.callflash.callerscreen.ledlight.R;

/**
 * The grid cells of the counted selection: each thumbnail shows how often SelectionCounter has
 * counted its photo.
 */
public class CommonPhotoGridAdapter extends PhotoGridAdapter {

    public CommonPhotoGridAdapter(Context context, int maxSelectCount) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        // The count is read again on every bind, so notifyDataSetChanged after a count changes
        // refreshes the badges.
        int count = SelectionCounter.getInstance().getCount(getItem(position).getId());
        TextView countView = cell.findViewById(R.id.photo_count);
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return cell;
    }
}
