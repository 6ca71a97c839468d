package net.milalio.milalio.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.BannerApi;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CircleCategoryEntity;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.TopicEntity;

/**
 * The common lists screens pick from: sections (topics) from the common data cache, cached
 * districts, circle categories and banners from the server.
 */
public class DistrictService {

    /**
     * Receives a loaded list.
     */
    public interface OnDistricLoaded<T> {
        void onDistricLoaded(List<T> districs);
    }

    private static DistrictService instance;

    private final Gson gson = new Gson();

    public static synchronized DistrictService getInstance() {
        if (instance == null) {
            instance = new DistrictService();
        }
        return instance;
    }

    /**
     * The sections: the cached list, else fetched with all common data. A failure shows its error
     * and delivers nothing.
     */
    public void loadDistricts(Context context, final OnDistricLoaded<TopicEntity> listener) {
        CommonDataManager.getInstance().loadTopicList(context, new CommonDataManager.DataCallback<TopicEntity>() {
            @Override
            public void onSuccess(List<TopicEntity> list) {
                listener.onDistricLoaded(list);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void loadSections(Context context, OnDistricLoaded<TopicEntity> listener) {
        loadDistricts(context, listener);
    }

    public void getTopicList(Context context, OnDistricLoaded<TopicEntity> listener) {
        loadDistricts(context, listener);
    }

    public void load(Context context, OnDistricLoaded<TopicEntity> listener) {
        loadDistricts(context, listener);
    }

    public void loadTopicTree(Context context, OnDistricLoaded<TopicEntity> listener) {
        loadDistricts(context, listener);
    }

    /**
     * The cached sections, empty when none are cached yet.
     */
    public List<TopicEntity> loadTopics(Context context) {
        List<TopicEntity> list = gson.fromJson(SpUtils.getString(context, "topic_list"),
                new TypeToken<ArrayList<TopicEntity>>() {}.getType());
        return list == null ? new ArrayList<TopicEntity>() : list;
    }

    /**
     * The cached districts (key district_list), empty when none are cached.
     */
    public void getDistricts(Context context, OnDistricLoaded<DistrictEntity> listener) {
        List<DistrictEntity> list = gson.fromJson(SpUtils.getString(context, "district_list"),
                new TypeToken<ArrayList<DistrictEntity>>() {}.getType());
        listener.onDistricLoaded(list == null ? new ArrayList<DistrictEntity>() : list);
    }

    /**
     * The circle categories with their circles; the listener gets a BaseEntity whose data is the
     * list of CircleCategoryEntity.
     */
    public void loadCircleCategories(Context context, ResponseListener listener) {
        RequestManager.getInstance().getRequest(ApiConfig.circleInfosUrl, RequestManager.getInstance().getCommonParams(),
                listener, TypeUtils.newParameterizedType(BaseEntity.class,
                        new TypeToken<List<CircleCategoryEntity>>() {}.getType()), false);
    }

    /**
     * The banners of the case library.
     */
    public void fetchBanners(Context context, ResponseListener listener) {
        BannerApi.loadBanners(BannerApi.BannerType.CASELIB, listener);
    }
}
