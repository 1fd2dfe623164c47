/*
 * Binds a grid of call-flash themes to fixed-size cards and starts a theme preview when a card is
 * tapped. onBindViewHolder fills each card with a rotating caller name and avatar, the theme
 * thumbnail and badges. For the theme that is currently applied and whose video file exists
 * locally, it plays that video muted and looping through VideoPreparedListener and
 * VideoInfoListener. Taps go through ThemeViewHolder.onClick, which logs analytics and hands an
 * Intent to the IntentLauncher that the host sets. The adapter reads the caller's list object, so
 * changes to that list need a notify call.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.color.phone.callflash.callerscreen.ledlight.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvivel.callflashlight.activity.CLThemePreviewActivity;
import com.solvivel.callflashlight.activity.MainActivity;
import com.solvivel.callflashlight.ad.ResultAnalytics;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.AssetUtils;
import com.solvivel.callflashlight.utils.HeadImageUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ScreenUtils;
import com.solvivel.callflashlight.utils.ThemesBean;
import com.solvivel.callflashlight.utils.TranslateAnimations;

import app.tordalin.RatePrefs;
import app.theme.analytics.EventTracker;
import app.util.ClickPathRecorder;
import app.util.StatsLogger;

import com.draletro.ui.FlashLightFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc  : 主列表布局
 * </pre>
 */
public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ThemeViewHolder> {

    private Context context;
    /**
     * Replaced in the constructor by the caller's list; items are read from that same object, not
     * a copy.
     */
    private List<ThemesBean> themes = new ArrayList<>();
    /**
     * One animation instance, built once in the constructor and shared by every card that shows
     * the applied theme.
     */
    private TranslateAnimation slideAnimation;

    /**
     * Four placeholder colors chosen by position % 4 while a thumbnail loads, e.g. position 6 uses
     * the third one.
     */
    private ColorDrawable[] placeholderColors = {
            new ColorDrawable(0XFFFFC068),
            new ColorDrawable(0XFF67FFD0),
            new ColorDrawable(0XFFFE98FE),
            new ColorDrawable(0XFF80ADFF)
    };
    private int itemWidth;
    private int itemHeight;
    /**
     * Set through setIntentLauncher; onClick calls it without a null check, so it must be set
     * before any card can be tapped.
     */
    private IntentLauncher launcher;

    public ThemeListAdapter(Context context, List<ThemesBean> dataBeans) {
        this.context = context;
        // Two columns share the screen width minus 10dp, and the height keeps a 1.7 ratio; e.g. on
        // a 1080 px wide screen where 10dp is 30 px, (1080 - 30) / 2 = 525 and (int)(525 * 1.7) =
        // 892.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(context, 10)) / 2;
        itemHeight = (int) (itemWidth * 1.7);
        this.themes = dataBeans;
        slideAnimation = TranslateAnimations.createBounceAnimation(false);
    }

    /**
     * Holds the views of one card; the holder is its own click listener, and only the video
     * container is registered with it here.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout videoContainer;

        VideoView videoView;

        ImageView overlayAnswer;

        ImageView hotBadge, newBadge, musicBadge;
        ImageView avatarImage;
        TextView nameText;
        ImageView useBadge, lockBadge, smallImage;

        @SuppressLint("ResourceAsColor")
        public ThemeViewHolder(View view) {
            super(view);
            videoContainer = view.findViewById(R.id.video_relative);
            videoView = view.findViewById(R.id.video_view);
            overlayAnswer = view.findViewById(R.id.item_overlay_answer);

            hotBadge = view.findViewById(R.id.item_hot);
            newBadge = view.findViewById(R.id.item_new);
            musicBadge = view.findViewById(R.id.item_music);

            videoContainer.setOnClickListener(this);
            nameText = view.findViewById(R.id.item_overlay_caller_name);

            useBadge = view.findViewById(R.id.item_use);
            lockBadge = view.findViewById(R.id.item_lock);
            smallImage = view.findViewById(R.id.small_image);

            avatarImage = view.findViewById(R.id.overlay_caller_avatar);
        }

        // track functional click
        private void trackFunctionalClick() {
            // Sends the functional_click event with a one-entry map and a value of 2.
            Map<String, String> map = new HashMap<>();
            map.put("functional_click_rate", "callFlash");
            StatsLogger.logEventWithValue(context, "functional_click", map, 2);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_overlay_refuse:
                    Toast.makeText(context, "click", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.video_relative:
                    try {
                        // The position is read at tap time, because a recycled holder may now show
                        // a different item than the one it was created for.
                        int position = getAdapterPosition();
                        // NO_POSITION before the next layout, or past a list that shrank since.
                        if (position < 0 || position >= themes.size()) return;
                        // 分析主题点击
                        {
                            // Each accepted tap adds an analytics event and bumps the use and
                            // click counters in RatePrefs; the result event is sent only when
                            // BaseApplication.isRecentlyApplied() returns true.
                            FirebaseAnalytics.getInstance(context).logEvent("call_flash_theme_click_times", null);
                            RatePrefs.incrementUseTime(context.getApplicationContext());
                            RatePrefs.incrementClickTime(context.getApplicationContext());
                            if (BaseApplication.isRecentlyApplied()) {
                                ResultAnalytics.logResultEvent(context, "n_result_inapp_click");
                            }
                        }
                        ThemesBean theme = themes.get(position);
                        // Appends the theme name to the shared click path without sending it.
                        ClickPathRecorder.recordClick(BaseApplication.getAppContext(), theme.getItemName(), false);
                        Intent intent = new Intent(context, CLThemePreviewActivity.class);
                        // The preview screen receives the theme object and its list position as
                        // extras.
                        intent.putExtra("theme", theme);
                        intent.putExtra("position", position);
                        trackFunctionalClick();
                        EventTracker.track(context, "theme_click", "default", theme.getItemName());
                        // Static values shared across the app: the tap count grows by one, and the
                        // flashlight path gains a segment such as "-callFlash_clickTheme(3)" for
                        // position 3.
                        MainActivity.themeClickTimes++;
                        FlashLightFragment.flashLightPath += "-callFlash_clickTheme(" + position + ")";
                        // All logging is done before the host is asked to start the preview.
                        launcher.launch(context, intent);
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A theme counts as downloaded when a file exists at the local path that AssetUtils derives
     * from its video URL.
     */
    private boolean isThemeDownloaded(ThemesBean theme) {
        String url = theme.getVideoUrl();
        String assetPath = AssetUtils.buildAssetPath(url);

        File file = new File(assetPath);
        return file.exists();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_recycler, parent, false);
        // Overrides the inflated size so every card gets the computed two-column width and height.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        if (position < 0 || position >= themes.size()) return;
        final ThemesBean theme = themes.get(position);
        // Names and avatars cycle by position, each array by its own length; e.g. with 5 names,
        // position 7 shows index 2.
        holder.nameText.setText(HeadImageUtil.headNames[position % HeadImageUtil.headNames.length]);
        com.bumptech.glide.Glide.with(context)
                .load(HeadImageUtil.headIds[position % HeadImageUtil.headIds.length])
                .apply(new RequestOptions().placeholder(R.drawable.ic_head_girlfriend))
                .into(holder.avatarImage);

        final ColorDrawable placeholder = placeholderColors[position % 4];

        // With no thumbnail URL the image view is left untouched, so a recycled card keeps its
        // earlier picture.
        if (!TextUtils.isEmpty(theme.getSmallImageUrl())) {
            RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(context)
                    .load(theme.getSmallImageUrl());
            builder.apply(new RequestOptions().placeholder(placeholder)).into(holder.smallImage);
        }

        // Each badge is shown only when its flag equals 1.
        holder.musicBadge.setVisibility(theme.isVoice() == 1 ? View.VISIBLE : View.GONE);
        holder.newBadge.setVisibility(theme.isNew() == 1 ? View.VISIBLE : View.GONE);
        holder.hotBadge.setVisibility(theme.isHot() == 1 ? View.VISIBLE : View.GONE);

        // A theme can be marked in use only when the "apply" preference is true and the
        // notification listener is enabled.
        boolean call = PrefUtils.getBoolean("apply", false);
        boolean authorize = call && PhoneCallUtil.isNotificationListenerEnabled();
        boolean applying = call && authorize;
        // The lock follows refreshUnlockState, but the applied-theme branch below hides it again.
        if (theme.refreshUnlockState() == 1) {
            holder.lockBadge.setVisibility(View.VISIBLE);
        } else {
            holder.lockBadge.setVisibility(View.GONE);
        }
        // The applied theme is the one whose local video path equals the URI BaseApplication
        // reports as applying, and only when that file exists.
        if (applying && isThemeDownloaded(theme)
                && BaseApplication.getApplyingUri().equals(AssetUtils.buildAssetPath(theme.getVideoUrl()))) {
            holder.useBadge.setVisibility(View.VISIBLE);
            holder.lockBadge.setVisibility(View.GONE);
            if (slideAnimation != null) {
                holder.overlayAnswer.startAnimation(slideAnimation);
            }
            holder.videoView.setVisibility(View.VISIBLE);
            // The thumbnail is drawn as the video view's background until playback renders its
            // first frame; VideoInfoListener then makes the background transparent.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(theme.getSmallImageUrl());
            requestBuilder.apply(new RequestOptions()
                    .placeholder(R.drawable.item));
            requestBuilder.into(new ViewTarget<View, Drawable>(holder.videoView) {

                @Override
                public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    this.view.setBackground(drawable.getCurrent());
                }
            });
            holder.videoView.setVideoURI(Uri.parse(AssetUtils.buildAssetPath(theme.getVideoUrl())));
            // Once the video is prepared, VideoPreparedListener mutes it, loops it and starts it.
            holder.videoView.setOnPreparedListener(new VideoPreparedListener(holder));
            holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On an error the player is reset and prepared again with the same local path.
                    // The theme is read at the position captured when the card was bound, and
                    // returning true marks the error as handled.
                    mp.reset();
                    try {
                        mp.setDataSource(context, Uri.parse(AssetUtils.buildAssetPath(themes.get(position).getVideoUrl())));
                        mp.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } else {
            // A recycled card that last showed the applied theme must stop its video, animation
            // and use badge here, or they would carry over to another theme.
            if (holder.videoView.isPlaying()) {
                holder.videoView.pause();
            }
            if (slideAnimation != null)
                holder.overlayAnswer.clearAnimation();
            holder.videoView.setVisibility(View.GONE);
            holder.useBadge.setVisibility(View.GONE);
        }
        // the new badge ends up hidden in either case
        if (theme.isNew() == 1) {
            holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public void setIntentLauncher(IntentLauncher launcher) {
        this.launcher = launcher;
    }

    /**
     * Lets the host decide how the preview Intent built in onClick is started, given the adapter's
     * context.
     */
    public interface IntentLauncher {
        void launch(Context context, Intent intent);
    }
}
