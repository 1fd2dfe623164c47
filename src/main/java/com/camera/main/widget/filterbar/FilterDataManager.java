/*
 * Supplies the fixed catalogue of FilterRes entries shown by the filter bar and serves them by
 * index through the WBResManager interface. The constructor builds the list in display order, an
 * entry without a curve file first and then entries with curve files, and keeps a shallow copy as
 * the untouched catalogue. addLikeFilter looks a name up in that copy and prepends the match to
 * the live list, so a liked filter appears at the front and again at its usual place. getCount and
 * getRes always read the live list. A shared instance comes from getInstance, while the public
 * constructor still builds independent ones.
 */
package com.camera.main.widget.filterbar;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.d.WBResManager;

import photo.lib.filter.res.FilterRes;

/**
 * 滤镜数据管理器
 */
public class FilterDataManager  implements WBResManager {
    /**
     * Context handed to every FilterRes the factory methods create.
     */
    private Context context;
    //所有滤镜
    public  List<FilterRes> filters = new ArrayList<>();
    //未加入点赞滤镜的原始数组。添加点赞过的滤镜的时候，需要从里面取，根据name取出同名的，然后添加到filters前面去。
    private List<FilterRes> originalFilters = new ArrayList<>();

    private static FilterDataManager instance = null;

    public static FilterDataManager getInstance(Context context) {
        if (instance == null) {
            // The instance is created on the first call, with the null check repeated inside the
            // class lock so two concurrent first calls do not each build one.
            synchronized(FilterDataManager.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the shared
                    // instance does not hold on to an Activity.
                    instance = new FilterDataManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public FilterDataManager(Context context) {
        this.context = context;
        filters.clear();
        filters.add(createFilterNoAcv("Original", "filter/camera_icon/normal.png", GPUFilterType.NOFILTER));
        filters.add(createFilter("Romance", "filter/camera_icon/romance.png", "filter/camera_filter/6romance.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Memory", "filter/camera_icon/memory.png", "filter/camera_filter/1memory.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Audrey", "filter/camera_icon/audrey.png", "filter/camera_filter/11angel.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Pink", "filter/camera_icon/pink.png", "filter/camera_filter/3pink.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Chocolate", "filter/camera_icon/chocolate.png", "filter/camera_filter/4chocolate.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Princess", "filter/camera_icon/princess.png", "filter/camera_filter/8princess.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Ice", "filter/camera_icon/ice.png", "filter/camera_filter/15ice.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Sunshine", "filter/camera_icon/sunshine.png", "filter/camera_filter/17sunshine.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Baby", "filter/camera_icon/baby.png", "filter/camera_filter/18baby.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Love", "filter/camera_icon/love.png", "filter/camera_filter/21love.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Angel", "filter/camera_icon/angel.png", "filter/camera_filter/11angel.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Grace", "filter/camera_icon/grace.png", "filter/camera_filter/Suri.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Judy", "filter/camera_icon/judy.png", "filter/camera_filter/Alsa.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Taylor", "filter/camera_icon/taylor.png", "filter/camera_filter/Taylor.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Sophia", "filter/camera_icon/sophia.png", "filter/camera_filter/Sophia.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Monroe", "filter/camera_icon/monroe.png", "filter/camera_filter/Monroe.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Shirley", "filter/camera_icon/shirley.png", "filter/camera_filter/Shirley.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Garbo", "filter/camera_icon/garbo.png", "filter/camera_filter/Garbo.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Hepburn", "filter/camera_icon/hepburn.png", "filter/camera_filter/Hepburn.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Joan", "filter/camera_icon/joan.png", "filter/camera_filter/Miho.acv", GPUFilterType.NOFILTER));
        filters.add(createFilter("Marlene", "filter/camera_icon/marlene.png", "filter/camera_filter/Lily.acv", GPUFilterType.NOFILTER));
        // Shallow copy: both lists hold the same FilterRes objects, so a prepended like is the
        // very object that also stays at its catalogue spot.
        originalFilters = (List<FilterRes>) ((ArrayList<FilterRes>) filters).clone();
    }

    private FilterRes createFilter(String name, String icon, String acv, GPUFilterType type) {
        FilterRes dateItem = new FilterRes();
        dateItem.setContext(context);
        dateItem.setName(name);
        dateItem.setIconFileName(icon);
        dateItem.setIconType(WBRes.LocationType.ASSERT);
        dateItem.setFilterType(type);
        dateItem.setIsShowText(true);
        dateItem.setShowText(name);
        dateItem.setFilterFileName(acv);
        return dateItem;
    }

    @Override
    public int getCount() {

        return filters.size();
    }

    @Override
    public WBRes getRes(int index) {

        return filters.get(index);
    }

    /**
     * Finds f by exact, case-sensitive name in the untouched catalogue and inserts that entry at
     * index 0. Called once per liked name, so the last name added ends up first: adding "A" then
     * "B" to [Original, A, B, ...] gives [B, A, Original, A, B, ...]. Because the search runs over
     * originalFilters, later calls never match an earlier prepended copy.
     */
    public void addLikeFilter(String f){
        int index = 0;
        for(index = 0; index < originalFilters.size(); index++){
            FilterRes res = originalFilters.get(index);
            if(res.getName().equals(f)){
                break;
            }
        }

        FilterRes item = originalFilters.get(index);

        filters.add(0, item);
    }

    /**
     * Returns the live list; changes made by callers affect getCount and getRes.
     */
    public List<FilterRes> getFilters(){
        return filters;
    }

    /**
     * Like createFilter but without a curve file; the constructor uses it for the first entry.
     */
    protected FilterRes createFilterNoAcv(String name, String icon, GPUFilterType type) {
        FilterRes dateItem = new FilterRes();
        dateItem.setContext(context);
        dateItem.setName(name);
        dateItem.setIconFileName(icon);
        dateItem.setIconType(WBRes.LocationType.ASSERT);
        dateItem.setFilterType(type);
        dateItem.setIsShowText(true);
        dateItem.setShowText(name);
        return dateItem;
    }
}
