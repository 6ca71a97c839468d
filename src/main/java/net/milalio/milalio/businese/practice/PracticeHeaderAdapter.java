/*
 * Builds the single header card at the top of a vlayout-driven practice screen. The card holds an
 * animated avatar that plays once, a greeting, and then either a prompt to complete certification
 * or up to two recent notices read from the message database. Every bind first hides the notice
 * rows and then shows only as many as there are stored notices, so each rebind reflects current
 * state. Clicking the notice panel marks everything read and calls notifyDataSetChanged before
 * opening the notices screen, so the card is rebound with its red dot cleared.
 */
package net.milalio.milalio.businese.practice;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.PayUtil;
import net.milalio.milalio.utils.TrackUtils;

/**
 * 顶部
 */

public class PracticeHeaderAdapter extends DelegateAdapter.Adapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item layout helper, together with getItemCount returning 1, makes the header
        // take one full row of the vlayout list.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhiye_head, parent, false));
    }

    /**
     * Used by the click listeners to reach the context of the bound item view.
     */
    Context getContext(RecyclerView.ViewHolder holder) {
        return holder.itemView.getContext();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A fresh ViewHolder2 is wrapped around the existing item view on each bind to get its
        // setter helpers for the same views.
        final ViewHolder2 viewHolder2 = new ViewHolder2(holder.itemView);
        // All notice rows start hidden so a rebind with fewer notices than before leaves no old
        // rows on screen; the certified branch shows again only the rows that have data.
        viewHolder2.setVisible(R.id.tv_one, false);
        viewHolder2.setVisible(R.id.tv_one_time, false);
        viewHolder2.setVisible(R.id.view_point, false);
        viewHolder2.setVisible(R.id.tv_two, false);
        viewHolder2.setVisible(R.id.view_point_two, false);
        viewHolder2.setVisible(R.id.tv_two_time, false);
        // The red dot follows the NoticeManager flag, which the notice-panel click below clears.
        viewHolder2.setVisible(R.id.iv_point, NoticeManager.INSTANCE.isZhiyeNotice());
        final ImageView imageView = (ImageView) viewHolder2.getView(R.id.iv_head);
        Glide.with(imageView).asGif().listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
            }

            // A loop count of one makes the GIF play a single time; returning false lets Glide
            // still place the drawable into the ImageView.
            public boolean onGifReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                resource.setLoopCount(1);
                return false;
            }

        }).apply(new RequestOptions().placeholder(null).error(null).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.mipmap.kefu_head).into(imageView);
        // Certified accounts see the notice panel (rl_not_certify) with fl_certify hidden; all
        // other accounts see only fl_certify, whose click goes through checkCertified.
        if (AccountUtil.isCertifySuccess()) {
            viewHolder2.setVisible(R.id.fl_certify, false);
            viewHolder2.setVisible(R.id.rl_not_certify, true);
            // Entries are used in the order getNotices returns them, index 0 filling the first row
            // and index 1 the second. With 0 notices both rows stay hidden, with 1 only the first
            // row appears, and with 3 or more the extras are not shown here.
            final List<MsgDbEntity> lastHomeList = MsgDbManager.INSTANCE.getSessionDao().getNotices();
            if (lastHomeList.size() >= 1) {
                viewHolder2.setVisible(R.id.tv_one, true);
                viewHolder2.setVisible(R.id.view_point, true);
                viewHolder2.setVisible(R.id.tv_one_time, true);
                viewHolder2.setText2(R.id.tv_one, lastHomeList.get(0).getCardSubTitle());
                final String firstTime = DateUtils.formatShortTime(lastHomeList.get(0).getTimestamp());
                viewHolder2.setText2(R.id.tv_one_time, firstTime);
            }
            if (lastHomeList.size() >= 2) {
                viewHolder2.setVisible(R.id.tv_two, true);
                viewHolder2.setVisible(R.id.tv_two_time, true);
                viewHolder2.setVisible(R.id.view_point_two, true);
                viewHolder2.setText2(R.id.tv_two, lastHomeList.get(1).getCardSubTitle());
                final String secondTime = DateUtils.formatShortTime(lastHomeList.get(1).getTimestamp());
                viewHolder2.setText2(R.id.tv_two_time, secondTime);
            }
        } else {
            viewHolder2.setVisible(R.id.fl_certify, true);
            viewHolder2.setVisible(R.id.rl_not_certify, false);
            viewHolder2.setOnClickListener2(R.id.fl_certify, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountUtil.checkCertified(holder.itemView.getContext());
                }
            });
        }
        // This listener is attached in both branches but only acts when checkCertified returns
        // true. The chain also sets the avatar, wallet and card listeners and the greeting, which
        // uses hi_someone with the current user's name when isNormalDoctorType is true and
        // hi_someone_visi otherwise.
        viewHolder2.setOnClickListener2(R.id.rl_not_certify, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccountUtil.checkCertified(holder.itemView.getContext())) {
                    // The flag is cleared and all notices marked read before notifyDataSetChanged,
                    // so the rebind hides the red dot and the tapped state is not shown again.
                    NoticeManager.INSTANCE.setZhiyeNotice(false);
                    MsgDbManager.INSTANCE.getSessionDao().markAllRead();
                    notifyDataSetChanged();
                    TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("Reminders"));
                    final Intent intent = new Intent(getContext(holder), PracticeNoticesActivity.class);
                    getContext(holder).startActivity(intent);
                }
            }
        }).setOnClickListener2(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("CustomerServices"));
                MilalioReactActivity.launchCSReactActivity(view.getContext(), "CSHome", null);
            }
        }).setText2(R.id.tv_name, AccountUtil.isNormalDoctorType() ? holder.itemView.getContext().getString(R.string.hi_someone, AccountUtil.getCurrentUser2().getName()) : holder.itemView.getContext().getString(R.string.hi_someone_visi)).setOnClickListener2(R.id.ll_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet opens only after checkLogin returns true.
                if (AccountUtil.checkLogin(view.getContext())) {
                    PayUtil.openWallet(view.getContext());
                }
            }
        }).setOnClickListener2(R.id.ll_right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the "CSMyNameCard" React screen without any login or certification check;
                // the tracking source is set after the launch call here, unlike the other
                // listeners.
                MilalioReactActivity.launchCSReactActivity(view.getContext(), "CSMyNameCard", null);
                TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("ercode"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
