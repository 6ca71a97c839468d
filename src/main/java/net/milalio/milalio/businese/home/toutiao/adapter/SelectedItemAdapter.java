/*
 * Binds each CommonItemEntity to a list row. The item's title goes into the text view and its
 * cover URL is loaded as a rounded image. A tap on the row container first records a
 * "slide/<id>/<position>" source tag with TrackManager, then opens the item's jump URL through the
 * router. Taps are throttled so that only the first in each second is acted on.
 */
package net.milalio.milalio.businese.home.toutiao.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.SelectedItemEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.TrackUtils;

public class SelectedItemAdapter extends CommonAdapter<SelectedItemEntity.CommonItemEntity> {

    public SelectedItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder2 holder, final int position, final SelectedItemEntity.CommonItemEntity item) {
        // The layout given to the constructor must contain these three IDs; they are looked up
        // again on every bind.
        TextView tvContent = holder.getView(R.id.tv_content);
        ImageView ivConvert = holder.getView(R.id.iv_convert);
        LinearLayout llContent = holder.getView(R.id.ll_content);
        tvContent.setText(item.getTitle());
        GlideUtil.setRoundImageView(ivConvert, item.getCoverUrl(), 2);
        // Each bind installs a new click listener on llContent, replacing the one from the
        // previous bind, so a recycled row always acts on its current item. Taps within one second
        // of a handled tap are dropped, and the subscription is made on the main thread as
        // RxBinding requires.
        RxView.clicks(llContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // For id 12 at position 0 the tag is "slide/12/0". It is recorded before
                        // navigation starts, the reverse of the promote adapter's order.
                        TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("slide/" + item.getId() + "/" + position));
                        MedRouterHelper.withUrl(item.getJumpUrl()).queryTarget().navigation(mContext);
                    }
                });
    }

}
