/*
 * Binds each broker in the list to a row showing its name, a circular avatar and a type label, and
 * opens the broker's home web page on tap. The broker type drives both the styling and the target.
 * Type 1 gets its own colour, background and base URL, and type 2 gets the other URL. Any other
 * type takes the type-2 styling but does nothing when tapped.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.BaseRecyclerAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.utils.ActivityNavigator;

public class BrokerListAdapter extends BaseRecyclerAdapter<BrokerEntity> {
    /**
     * Used by the click handler to open pages, and by every bind to read label colours from
     * resources.
     */
    private Context context;

    public BrokerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder2.create(parent, R.layout.item_broker_view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the anonymous getter and click listener can capture this row's broker.
        final BrokerEntity broker = mDataList.get(position);

        new ViewHelper(holder.itemView).setText(R.id.tv_name, broker.getName())
                .performViewGetter(R.id.iv_head, new Getters.ImageViewGetter() {
                    @Override
                    public void onGotView(ImageView view, ViewHelper helper) {
                        bindAvatar(view, helper);
                    }

                    public void bindAvatar(ImageView avatarView, ViewHelper helper) {
                        GlideUtil.setHeaderCircleImageView(avatarView, broker.getAvatar());
                    }
                }).setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL is the base URL with the id appended as text, so id 42 yields the
                // base URL followed by "42". The same title string and the value 1 are passed for
                // both types.
                if (broker.getBrokerType() == 1) {
                    ActivityNavigator.openWebPage(context, 1, "经纪人主主页", ApiConfig.agentHomeUrl + broker.getId());
                } else if (broker.getBrokerType() == 2) {
                    ActivityNavigator.openWebPage(context, 1, "经纪人主主页", ApiConfig.drugBrokerHomeUrl + broker.getId());
                }
            }
        })
                .setText(R.id.tv_lable, broker.getBrokerTypeText())
                .setTextColor(R.id.tv_lable, context.getResources().getColor(broker.getBrokerType() == 1 ? R.color.color_818ff9 : R.color.COLOR_30CCC2))
                .setBackgroundRes(R.id.tv_lable, broker.getBrokerType() == 1 ? R.drawable.bg_818ff9_radius : R.drawable.bg_30ccc2_radius);
    }

}
