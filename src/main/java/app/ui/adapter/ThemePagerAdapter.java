/*
 * Shows up to six theme thumbnails as pager cards, followed by one trailing "more" card, and
 * reports the tapped card's theme to a ThemeClickListener. instantiateItem inflates a 9:16 card
 * for a position, sizes it and adds it to the container. destroyItem removes that card, and
 * isViewFromObject matches by identity because the page object is the view itself. The context
 * must be an Activity, since the card height comes from the real screen height.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.utils.ScreenUtils;
import com.solvivel.callflashlight.utils.ThemesBean;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends PagerAdapter {

    private ColorDrawable[] placeholderColors = {
            new ColorDrawable(0XFFFFC068),
            new ColorDrawable(0XFF67FFD0),
            new ColorDrawable(0XFFFE98FE),
            new ColorDrawable(0XFF80ADFF)
    };

    private List<ThemesBean> themes = new ArrayList<>();
    private Context context;
    private ThemeClickListener listener;

    public ThemePagerAdapter(final Context context, List<ThemesBean> themes) {
        this.context = context;
        // Copies the caller's items into this adapter's own list, so later changes to the caller's
        // list do not alter the pages.
        this.themes.addAll(themes);
    }

    // removes the page view from the container
    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // No pages when the list is empty; otherwise one page per theme plus the more card, capped
        // at 7. For example, 3 themes give 4 pages, and 10 themes give 7 pages with only the first
        // 6 shown.
        return themes.size() == 0 ? 0 : (themes.size() < 6 ? themes.size() + 1 : 7);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_callresult_viewpager, null);
        CardView cardView = itemView.findViewById(R.id.card_view);
        ImageView itemIcon = itemView.findViewById(R.id.item_img);
        View moreView = itemView.findViewById(R.id.item_view_more);

        // The last page is the more card, with the thumbnail hidden.
        if (position == this.getCount() - 1) {
            moreView.setVisibility(View.VISIBLE);
            itemIcon.setVisibility(View.GONE);
        } else {
            final ColorDrawable placeholder = position < 0 ? placeholderColors[1] : placeholderColors[position % 4];
            moreView.setVisibility(View.GONE);
            itemIcon.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context)
                    .load(themes.get(position).getSmallImageUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(placeholder).centerCrop())
                    .into(itemIcon);
        }
        cardView.setRadius(ScreenUtils.dpToPx(context, 6));
        // The card is as tall as the screen minus 272dp and 9:16 as wide; e.g. a 2340 px screen
        // where 272dp is 816 px gives a height of 1524 and a width of (int)857.25 = 857.
        int itemsHeight = ScreenUtils.getRealScreenHeight((Activity) context) - ScreenUtils.dpToPx(context, 272);
        cardView.getLayoutParams().height = itemsHeight;
        cardView.getLayoutParams().width = (int) (itemsHeight * 9f / 16f);
        container.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Out-of-range positions fall back to the first theme. This covers the more
                    // card when there are 6 or fewer themes; with 7 or more, the more card picks
                    // the theme at index 6.
                    ThemesBean theme = themes.get((position < 0 || position >= themes.size()) ? 0 : position);
                    listener.onThemeSelected(theme);
                }
            }
        });
        // Set after addView, because the view was inflated without a parent and gets its layout
        // params from the container only then.
        itemView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        itemView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnThemeClickListener(ThemeClickListener listener) {
        this.listener = listener;
    }

    public interface ThemeClickListener {
        void onThemeSelected(ThemesBean theme);
    }
}
