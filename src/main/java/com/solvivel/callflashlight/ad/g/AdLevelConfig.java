/*
 * Holds the experiment groups of ad ids for one placement and draws one group at random, weighted
 * by rate. AdConfigParser fills it by calling setGroupCount first and then addGroup once per
 * group, and pickAds reads the first groupCount groups. Each AdItem carries an ad id plus its
 * 1-based level and group numbers, which are used only in toString for logging.
 */
package com.solvivel.callflashlight.ad.g;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdLevelConfig {
    public static class AdItem{
        private String adId;
        private int level;
        private int testGroup;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTestGroup(int testGroup) {
            this.testGroup = testGroup;
        }

        public void setBottomFill(boolean bottomFill) {

        }

        @Override
        public String toString() {
            return "{" +
                    "AD-id:" + adId +
                    " level:" + level +
                    " testGroup:" + testGroup +
                    '}';
        }
    }

    public static class AdGroup{
        private int rate;
        /**
         * Kept in config order, and pickAds hands out this same list, so the caller sees level 1
         * first.
         */
        private List<AdItem> items = new ArrayList();

        public void addItem(AdItem item){
            items.add(item);
        }

        public int getRate() {
            return rate;
        }

        public List<AdItem> getItems() {
            return items;
        }

        public void setGroupIndex(int groupIndex) {

        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setLevelCount(int levelCount) {

        }

        public void setBottomFill(boolean bottomFill) {

        }
    }

    private List<AdGroup> groups = new ArrayList();
    /**
     * Set before any groups are added and reset to 0 on a parse failure; pickAds loops up to this
     * count, not up to groups.size().
     */
    private int groupCount;

    public AdLevelConfig(String placementId) {
    }

    public static AdLevelConfig forPlacement(Context context, String placementId){
        return AdConfigParser.parseLevelConfig(context, placementId);
    }

    public void addGroup(AdGroup group){
        groups.add(group);
    }

    // Picks one group at random, weighted by each group's rate
    public List<AdItem> pickAds(){
        // Builds running totals of the rates. For rates 30 and 70 the bounds are 30 and 100, so a
        // draw from 0 to 99 picks the first group when it is below 30 (30% of draws) and the
        // second group otherwise. A group with rate 0 has the same bound as the group before it
        // and is never chosen.
        int countSum = 0;
        List<Integer> rates = new ArrayList();

        int total = getGroupCount();

        for(int i = 0; i < total; i++){
            AdGroup ag = groups.get(i);
            countSum += ag.getRate();
            rates.add(countSum);
        }

        if(countSum <= 0){
            return null;
        }

        int luckyNumber = new Random().nextInt(countSum);
        for(int i = 0; i < rates.size(); i++){
            int rate = rates.get(i);
            if(luckyNumber < rate){
                AdGroup ag = groups.get(i);
                return ag.getItems();
            }
        }

        return null;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }
}
