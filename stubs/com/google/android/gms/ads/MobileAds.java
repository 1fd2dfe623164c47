// Stand-in for MobileAds of Google Mobile Ads (play-services-ads 19.x), which no registry here serves.
// The test hook that makes loads fill is AdStandIn.fillNextLoads (tests only).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "Mobile Ads stand-in initialized for " + applicationCode + ": no ad server, loads end in no fill.");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call gives a new ad with its own listener and loaded flag, where the SDK hands out
        // one shared instance.
        return new StandInRewardedVideoAd();
    }

    /**
     * Loads end as AdStandIn decides; a shown ad plays through, rewards and closes at once.
     */
    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            loaded = false;
            AdStandIn.load(new AdStandIn.LoadCallback() {
                @Override
                public void onFilled() {
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(errorCode);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // All five callbacks run in one posted task, where the SDK spreads them over the ad's
            // playback.
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                        listener.onRewardedVideoStarted();
                        listener.onRewardedVideoCompleted();
                        // This reward has no type or amount, unlike the SDK's reward item.
                        listener.onRewarded(new RewardItem() {
                        });
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }
}
