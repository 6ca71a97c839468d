/*
 * Binds each PromoteEntity to a list row. The entity's name goes into the text view and its avatar
 * is loaded with rounded corners. A tap on the row container opens the entity's jump URL through
 * the router, then records a "slide/<id>/<position>" source tag with TrackManager. Only the first
 * tap in each second is handled.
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
import net.milalio.milalio.businese.home.toutiao.article.PromoteEntity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.TrackUtils;

public class PromoteItemAdapter extends CommonAdapter<PromoteEntity> {

    public PromoteItemAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder2 holder, final int position, final PromoteEntity item) {
        // All three view IDs must exist in the layout passed to the constructor, because the
        // holder looks them up on every bind.
        TextView tvContent = holder.getView(R.id.tv_content);
        ImageView ivConvert = holder.getView(R.id.iv_convert);
        LinearLayout llContent = holder.getView(R.id.ll_content);
        tvContent.setText(item.getName());
        GlideUtil.setRoundImageView(ivConvert, item.getAvatar(), 2);
        // RxView.clicks installs its own click listener on the view, so each bind replaces the
        // previous one and a reused row opens the item it now shows. throttleFirst keeps the first
        // click and drops the others for one second, so a double tap opens one page. Subscribing
        // on the main thread is needed because RxBinding attaches its listener only from the main
        // thread.
        RxView.clicks(llContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MedRouterHelper.withUrl(item.getJumpUrl()).queryTarget().navigation(getContext());
                        // For item id 7 at position 2 the tag is "slide/7/2"; it is set after
                        // navigation has been started.
                        TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("slide/" + item.getId() + "/" + position));
                    }
                });
    }



}
