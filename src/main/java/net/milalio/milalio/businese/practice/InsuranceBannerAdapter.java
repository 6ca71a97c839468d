/*
 * Supplies one vlayout DelegateAdapter section with a vertical list of InsuranceEntity.BannerBean
 * rows, each drawn according to its own type. Type 0 becomes an auto-playing image carousel, and
 * any other type becomes a titled row holding a horizontal RecyclerView of tiles. setData replaces
 * the whole list inside a runnable handed to DelayUtils.post and then refreshes. Carousel clicks
 * and tile clicks follow the same rule: content starting with "http" opens a web page, and
 * anything else goes to MedRouterHelper and records a track source taken from that content.
 */
package net.milalio.milalio.businese.practice;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BannerEntity;
import net.milalio.milalio.entity.InsuranceEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DelayUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.banner.Banner;
import net.milalio.milalio.widget.banner.listener.OnBannerClickListener;
import net.milalio.milalio.widget.banner.loader.BannerImageLoader;

public class InsuranceBannerAdapter extends DelegateAdapter.Adapter {

    /**
     * Rows in adapter order. Each row's getType() is also its view type, so position, type and
     * bound layout always come from the same bean.
     */
    private List<InsuranceEntity.BannerBean> banners;

    public InsuranceBannerAdapter() {
        banners = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single LinearLayoutHelper stacks every row vertically within this delegate section.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the carousel layout. Every other value falls through to the tile-row layout,
        // so an unexpected type is still drawn as a tile row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhiye_baoxian_banner, parent, false);
            Banner banner = (Banner) view.findViewById(R.id.hospital_banner);
            // The carousel height is fixed once per created holder: 113 dp converted to pixels for
            // the current screen density.
            banner.setBannerHeight(DensityUtils.dpToPx(113.0));
            return new ViewHolder2(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhiye_baoxian, parent, false);
            RecyclerView menuRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
            // Only the horizontal layout manager is attached here; the inner adapter is set later,
            // on each bind.
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            return new ViewHolder2(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data, which is why onCreateViewHolder only
        // separates 0 from everything else.
        return banners.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Views are looked up through a new ViewHolder2 wrapped around the item view of the holder
        // that was passed in.
        ViewHolder2 viewHolder = new ViewHolder2(holder.itemView);
        final InsuranceEntity.BannerBean bannerBean = banners.get(position);
        if (getItemViewType(position) == 0) {
            ((Banner) viewHolder.getView(R.id.hospital_banner)).setImages(bannerBean.getData()).setImageLoader(new BannerImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    GlideUtil.setRoundImageView(imageView, ((BannerEntity) path).getImageUrl(), 2);
                }
            }).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    // The click position indexes the same list passed to setImages, so it maps
                    // one-to-one to a BannerEntity.
                    BannerEntity bannerEntity = bannerBean.getData().get(position);
                    if (bannerEntity.getContent().startsWith("http")) {
                        ActivityNavigator.openWebPage(getHolderContext(holder), 1, bannerEntity.getName(), bannerEntity.getContent());
                    } else {
                        MedRouterHelper.
                                withUrl(bannerEntity.getContent()).
                                queryTarget().
                                navigation(getHolderContext(holder));
                        // The track source is recorded only for routed clicks; opening a web page
                        // does not record it.
                        TrackManager.getInstance().setFrom2(TrackUtils.parseTrackFrom(bannerEntity.getContent()));
                    }
                }
            }).start();
        } else {
            RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recycle_view);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            // A new CommonAdapter is built on every bind, backed by this row's own BannerEntity
            // list and the tile layout.
            CommonAdapter<BannerEntity> commonAdapter = new CommonAdapter<BannerEntity>(getHolderContext(holder), bannerBean.getData(), R.layout.item_zhiye_baoxian_item) {

                @Override
                public void convert(ViewHolder2 viewHolder, int position, BannerEntity item) {
                    convertItem(viewHolder, position, item);
                }

                public void convertItem(ViewHolder2 holder, final int position, BannerEntity item) {
                    final Context context = holder.itemView.getContext();
                    GlideUtil.setUrlImageView((ImageView) holder.getView(R.id.iv_image), item.getImageUrl());
                    holder.setText2(R.id.tv_desc, item.getName());
                    holder.setOnClickListener2(R.id.ll_root, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured as final when the tile is converted, so the
                            // click looks up the entity at the index the tile was bound with.
                            BannerEntity bannerEntity = bannerBean.getData().get(position);
                            if (bannerEntity.getContent().startsWith("http")) {
                                ActivityNavigator.openWebPage(mContext, 1, bannerEntity.getName(), bannerEntity.getContent());
                            } else {
                                MedRouterHelper.
                                        withUrl(bannerEntity.getContent()).
                                        queryTarget().
                                        navigation(context);
                                TrackManager.getInstance().setFrom2(TrackUtils.parseTrackFrom(bannerEntity.getContent()));
                            }

                        }
                    });
                }
            };
            recyclerView.setAdapter(commonAdapter);

            // The subtitle view is hidden when viceName is empty, and setText2 still runs on it
            // afterwards with that value.
            viewHolder.setText2(R.id.tv_title, bannerBean.getName()).
                    setVisible(R.id.tv_desc, !TextUtils.isEmpty(bannerBean.getViceName())).
                    setText2(R.id.tv_desc, bannerBean.getViceName());
        }
    }


    private Context getHolderContext(RecyclerView.ViewHolder holder) {
        // The context comes from the bound item view, so navigation starts from whichever activity
        // hosts the list.
        return holder.itemView.getContext();
    }


    /**
     * The incoming list is copied into the existing banners list inside the posted runnable. A
     * null data or a null getData() therefore throws there, not at the call site.
     */
    public void setData(final InsuranceEntity data) {
        DelayUtils.post(new Runnable() {
            @Override
            public void run() {
                banners.clear();
                banners.addAll(data.getData());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts rows, not banner entities; a single row can hold several entities.
        return banners.size();
    }
}
