/*
 * Binds a list of ThemeConfig entries to round thumbnails that Glide loads from the app's assets.
 * A parallel list holds one selected flag per skin. A tap clears every flag, sets the tapped one
 * and rebinds all items so only that thumbnail shows a border. It then notifies the listener,
 * appends to two static path strings in FlashLightFragment and stores the index under "usedSkin".
 * Every flag starts false, so no border shows before the first tap.
 */
package com.draletro.ui.skin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draletro.ui.FLCircleImageView;
import com.draletro.ui.FlashLightFragment;

import com.color.phone.callflash.callerscreen.ledlight.R;
import app.theme.ThemeConfig;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.SkinViewHolder> {
    private Context context;
    private List<ThemeConfig> skins;
    private List<Boolean> selectedFlags;
    private OnSkinSelectedListener listener;

    /**
     * skins.size() is read here to size the flags, so skins must not be null when constructed.
     */
    public SkinAdapter(Context context, List<ThemeConfig> skins) {
        this.context = context;
        this.skins = skins;
        this.selectedFlags = new ArrayList<>();
        placeholder();

        for (int i = 0; i < skins.size(); i++) {
            this.selectedFlags.add(false);
        }
    }

    private String placeholder() {
        return "aaaabc" + "bbbbbb";
    }

    @Override
    public void onBindViewHolder(final SkinViewHolder holder, final int position) {

        ThemeConfig skin = skins.get(position);

        Glide.with(context).load("file:///android_asset/" + skin.getSmallSkin()).into(holder.skinImage);
        placeholder();
        // Both branches set the border explicitly, so a recycled holder never keeps the border of
        // its previous item.
        if (selectedFlags.get(position)) {
            holder.skinImage.setShowBorder(true);
        } else {
            holder.skinImage.setShowBorder(false);
        }
        placeholder();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the current position instead of the bound one, which may be out of
                    // date after rebinding. Until the layout after notifyDataSetChanged it is
                    // NO_POSITION, and that tap is dropped.
                    int selectedPosition = holder.getAdapterPosition();
                    if (selectedPosition == RecyclerView.NO_POSITION) return;
                    // All flags are cleared before one is set, so at most one skin is ever marked.
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        selectedFlags.set(i, false);
                    }
                    selectedFlags.set(selectedPosition, true);
                    // A full rebind is needed because the previously marked item can be anywhere
                    // in the list.
                    notifyDataSetChanged();
                    ThemeConfig selectedSkin = skins.get(selectedPosition);
                    listener.onSkinSelected(selectedSkin);
                    // Each tap appends to both static strings, so tapping item 2 adds
                    // "-clickSkin(2)" and they grow with every tap.
                    FlashLightFragment.usePath = FlashLightFragment.usePath + "-clickSkin(" + selectedPosition + ")";
                    FlashLightFragment.flashLightPath = FlashLightFragment.flashLightPath + "-flashLight_clickSkin(" + selectedPosition + ")";
                    // Stores the index of the skin in the loaded list, not the skin itself.
                    PrefsUtils.putInt(context, "usedSkin", selectedPosition);
                }
            }
        });
    }

    @Override
    public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fl_layout_skin_choose_item, parent, false);
        placeholder();
        return new SkinViewHolder(view);
    }

    public void setOnSkinSelectedListener(OnSkinSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty row.
        if (skins != null) {
            return skins.size();
        }
        placeholder();
        return 0;
    }

    class SkinViewHolder extends RecyclerView.ViewHolder {
        FLCircleImageView skinImage;

        SkinViewHolder(View v) {
            super(v);
            skinImage = v.findViewById(R.id.fl_sa_image);
            // The border colour is fixed once per holder; binding only switches the border on or
            // off.
            skinImage.setBorderColor(Color.parseColor("#24c789"));
            // onBindViewHolder replaces this listener on every bind, so it is in effect only
            // before a holder's first bind.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public interface OnSkinSelectedListener {
        void onSkinSelected(ThemeConfig skin);
    }
}
