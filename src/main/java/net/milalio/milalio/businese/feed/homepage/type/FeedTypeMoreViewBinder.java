/*
 * Renders the "more" footer row of a feed list and sends its tap to another screen. The two static
 * factories build a FeedWrapperItemEntity of type 1002 that carries a kind type, a foot type and
 * the footer text. onBindViewHolder casts the row item to that entity, shows its description and
 * subscribes to clicks on the row. The click handler branches on the foot type, and in some
 * branches on the kind type, to start an activity or to notify the hosting context.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupAllPageActivity;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.MyGroupsAcitivity;
import net.milalio.milalio.businese.home.extra.IndexedTextListener;
import net.milalio.milalio.businese.video.VideoCategoryActivity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoTabEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.BundleBuilder;

@Deprecated
public class FeedTypeMoreViewBinder extends BaseFeedTypeViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume the adapter routes only holders made by createViewHolder and
        // FeedWrapperItemEntity items here; any other type throws ClassCastException.
        bindView((ViewHolder) holder, (FeedWrapperItemEntity) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row, while passing
        // parent still lets the layout's params resolve against it.
        View itemView = inflater.inflate(R.layout.item_feed_search_more, parent, false);
        return new ViewHolder(itemView);
    }

    protected void bindView(@NonNull final ViewHolder holder, @NonNull final FeedWrapperItemEntity entity) {
        holder.mTvMore.setText(entity.getLocalKindDesc());
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap starts the target screen once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The foot type comes from createMoreEntity or createVideoMoreEntity; any
                        // value other than 1 to 5 reaches default and the tap does nothing.
                        int footype = entity.getLocalFootType();
                        switch (footype) {
                            case 1:
                                // Foot type 1 with kind type 10 opens GroupAllPageActivity; any
                                // other kind type goes to the context's
                                // IndexedTextListener.onItemUpdated with an empty string, and is
                                // ignored when the context does not implement that interface.
                                if (entity.getLocalKindType() == 10) {
                                    holder.itemView.getContext()
                                            .startActivity(new Intent(holder.itemView.getContext(),
                                                    GroupAllPageActivity.class));
                                } else {
                                    if (holder.itemView.getContext() instanceof IndexedTextListener) {
                                        ((IndexedTextListener) holder.itemView.getContext())
                                                .onItemUpdated(entity.getLocalKindType(), "");
                                    }
                                }
                                break;
                            // Foot type 2, which createVideoMoreEntity sets, opens
                            // VideoCategoryActivity with the kind type as KEY_CATEGORY_ID and
                            // LocaKindlName as name.
                            case 2:
                                //视频
                                ActivityNavigator.navigate(holder.itemView.getContext(),
                                        VideoCategoryActivity.class, new BundleBuilder()
                                                .putInt("KEY_CATEGORY_ID",
                                                        entity.getLocalKindType())
                                                .putString("name", entity.getLocaKindlName())
                                                .getBundle());
                                break;
                            // Foot type 3 pairs with the 102 and 103 labels from createMoreEntity:
                            // 102 opens GroupAllPageActivity, and every other kind type, 103
                            // included, opens MyGroupsAcitivity.
                            case 3:
                                // 小组
                                if (entity.getLocalKindType() == 102) {
                                    holder.itemView.getContext()
                                            .startActivity(new Intent(holder.itemView.getContext(),
                                                    GroupAllPageActivity.class));

                                } else {
                                    holder.itemView.getContext()
                                            .startActivity(new Intent(holder.itemView.getContext(),
                                                    MyGroupsAcitivity.class));

                                }
                                break;
                            // Foot type 4 ignores the kind type and always opens
                            // VideoCategoryActivity with category 0 and isLive set to true.
                            case 4:
                                //直播
                                ActivityNavigator.navigate(holder.itemView.getContext(),
                                        VideoCategoryActivity.class, new BundleBuilder()
                                                .putInt("KEY_CATEGORY_ID", 0)
                                                .putBoolean("isLive",
                                                        true)
                                                .getBundle());
                                break;
                            // Foot type 5 opens GroupHomePageActivity for the entity's id and
                            // reuses the kind type as the tab_position extra.
                            case 5:
                                //小组主页
                                ActivityNavigator.navigate(holder.itemView.getContext(),
                                        GroupHomePageActivity.class, new BundleBuilder()
                                                .putInt("groupId", entity.getId())
                                                .putInt("tab_position",
                                                        entity.getLocalKindType())
                                                .getBundle());
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * ButterKnife.bind in the constructor fills mTvMore, so the inflated layout must contain
     * tv_more.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_more)
        TextView mTvMore;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds a footer entity of type 1002. For foot type 3, only kind types 102 and 103 get a
     * fixed label, and any other kind type leaves the description unset here. Every other foot
     * type fills template_search_category_more with
     * FeedTypeTitleViewBinder.getKindLabel(kindtype). For example, createMoreEntity(5, 1) formats
     * the template with the label for kind 5 and stores foot type 1.
     */
    public static FeedWrapperItemEntity createMoreEntity(int kindtype, int footType) {
        FeedWrapperItemEntity entity = new FeedWrapperItemEntity();
        entity.setType(1002);
        entity.setLocalKindType(kindtype);
        if (footType == 3) {
            switch (kindtype) {
                case 102:
                    entity.setLocalKindDesc("查看全部小组");
                    break;
                case 103:
                    entity.setLocalKindDesc("查看我的小组");
                    break;
                default:
                    break;
            }
        } else {
            entity.setLocalKindDesc(AppResources.getFormattedString(R.string.template_search_category_more,
                    new Object[]{FeedTypeTitleViewBinder.getKindLabel(kindtype)}));
        }
        entity.setLocalFootType(footType);
        return entity;
    }

    /**
     * Builds a video tab footer. The kind type and LocaKindlName come from the tab's category and
     * category name, and foot type 2 makes a tap open VideoCategoryActivity for that category.
     */
    public static FeedWrapperItemEntity createVideoMoreEntity(VideoTabEntity tabEntity) {
        FeedWrapperItemEntity entity = new FeedWrapperItemEntity();
        entity.setType(1002);
        entity.setLocalKindType(tabEntity.getCategory());
        entity.setLocaKindlName(tabEntity.getCategoryName());
        entity.setLocalKindDesc("查看全部");
        entity.setLocalFootType(2);
        return entity;
    }
}
