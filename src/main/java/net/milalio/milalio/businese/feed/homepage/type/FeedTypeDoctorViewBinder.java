/*
 * Binds a user detail entry as a doctor row in the feed. createViewHolder inflates the row and
 * bindViewHolder passes each UserDetailEntity to bindData, which loads the avatar, fills the
 * hospital, department, name and title texts, shows the admin badge and subscribes to row clicks.
 * When the entity carries highlight terms, each text goes through HighLightSpans with the
 * inherited linkColor; otherwise the plain strings are set.
 */
package net.milalio.milalio.businese.feed.homepage.type;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.hightlight.HighLightSpans;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 类型：Doctor
 */
public class FeedTypeDoctorViewBinder extends BaseFeedTypeViewBinder<UserDetailEntity> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * The cast holds only for holders made by createViewHolder here.
     */
    @Override
    protected void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull UserDetailEntity data) {
        bindData((ViewHolder) holder, data);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_feed_doctor, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The avatar is loaded before the highlight branch, so it is set in both branches.
     */
    protected void bindData(@NonNull final ViewHolder holder, @NonNull final UserDetailEntity user) {
        List<String> highlights = user.getHighlights();
        GlideUtil.setHeaderCircleImageView(holder.mIvHeadIcon, user.getAvatar());
        // The highlighted path runs only for a non-null, non-empty highlight list; a null or empty
        // list uses the plain texts.
        if (highlights != null && highlights.size() > 0) {
            // For users whose type code equals the AGENCY code, the area address from the
            // additional info replaces the hospital name.
            String hospitalName = user.getType() == AccountUtil.UserType.AGENCY.getCode() ? user.getAddtionalInfo().getAreaAddress() : user.getHospital();
            // linkColor is not declared in this class, so it comes from the base class and colours
            // the matched terms.
            holder.mTvUserHospital.setText(HighLightSpans.highlight(hospitalName, linkColor, highlights));
            holder.mTvUserDepartment.setText(HighLightSpans.highlight(user.getSectionName(), linkColor, highlights));
            holder.mTvUserName.setText(HighLightSpans.highlight(user.getName(), linkColor, highlights));
            holder.mTvUserDoctorLevel.setText(HighLightSpans.highlight(user.getTitleName(), linkColor, highlights));
        } else {
            // Same hospital or area choice as the highlighted branch, without spans.
            holder.mTvUserHospital.setText((user.getType() == AccountUtil.UserType.AGENCY.getCode() ? user.getAddtionalInfo().getAreaAddress() : user.getHospital()));
            holder.mTvUserDepartment.setText(user.getSectionName());
            holder.mTvUserName.setText(user.getName());
            holder.mTvUserDoctorLevel.setText(user.getTitleName());
        }
        // The admin badge is shown only when isAdmin() is true and hidden otherwise, so a recycled
        // row does not keep a stale badge.
        holder.mIvAdmin.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
        // A new click subscription is made on each bind; throttleFirst lets through at most the
        // first click per second.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)//设置一秒钟只能点一次
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // String.valueOf converts the jump URL value to text before the router
                        // resolves and opens it.
                        MedRouterHelper.withUrl(String.valueOf(user.getJumpUrl())).queryTarget().navigation(holder.itemView.getContext());
                    }
                });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.miv_head_icon)
        ImageView mIvHeadIcon;

        @BindView(R.id.iv_admin)
        ImageView mIvAdmin;

        @BindView(R.id.tv_user_name)
        TextView mTvUserName;

        @BindView(R.id.tv_user_hospital)
        TextView mTvUserHospital;

        @BindView(R.id.tv_user_department)
        TextView mTvUserDepartment;

        @BindView(R.id.tv_user_doctor_level)
        TextView mTvUserDoctorLevel;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
