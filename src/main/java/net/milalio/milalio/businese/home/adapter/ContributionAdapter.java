/*
 * Binds a ranked list of contributing users into row views, reusing rows through a view holder
 * kept in each row's tag. Each bind fills in the rank, avatar, name, location, contribution count
 * and up-vote count. Name, location and avatar open the user's home page after a tracking source
 * is recorded, and the up icon sends an up-vote request. The holder remembers which user it
 * currently shows, so a late server reply only touches the row if the row still shows that user.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.my.MyUpListActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseResultEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ClickUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MilalioImageView;

public class ContributionAdapter extends ListItemAdapter<List<ContributeUserEntity>> {

    /**
     * Used to inflate rows, format strings and start screens from the click handlers.
     */
    private Context context2;

    public ContributionAdapter(Context context, ArrayList<ContributeUserEntity> list) {
        super(context, list);
        this.context2 = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ContributionViewHolder holder;
        // A new row is inflated only when there is no recycled view. A recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context2).inflate(R.layout.item_contribution, null);
            holder = new ContributionViewHolder();
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_place_position);
            holder.avatarView = (MilalioImageView) convertView.findViewById(R.id.cv_today_doc_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_today_name);
            holder.hospitalView = (TextView) convertView.findViewById(R.id.tv_today_hospital);
            holder.caseNumView = (TextView) convertView.findViewById(R.id.tv_today_case_num);
            holder.upNumView = (TextView) convertView.findViewById(R.id.tv_today_up_num);
            holder.upStatusView = (ImageView) convertView.findViewById(R.id.iv_today_up_status);
            holder.adminView = (ImageView) convertView.findViewById(R.id.iv_admin);
            convertView.setTag(holder);
        } else {
            holder = (ContributionViewHolder) convertView.getTag();
        }
        final ContributeUserEntity user = (ContributeUserEntity) getItem(position);
        // A null entry returns the row unchanged, so a recycled row keeps the previous user's
        // content and listeners.
        if (user == null) {
            return convertView;
        }
        // Recorded before any listener is set. The up-vote reply compares against it because this
        // row may be rebound to another user before the request completes.
        holder.boundUser = user;
        holder.adminView.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
        // Rank counts from one: position 0 shows 1, position 4 shows 5.
        holder.positionView.setText(String.valueOf(position + 1));
        holder.avatarView.loadAvatar(user.getAvatar(), user);
        holder.nameView.setText(user.getName());

        String hospital = null;
        // Organizations show the area address from their additional info; people show their
        // hospital. An empty result hides the view, so the click listener set on it below has no
        // visible target.
        if (user.isOrganization()) {
            hospital = user.getAddtionalInfo().getAreaAddress();
        } else {
            hospital = user.getHospital();
        }
        holder.hospitalView.setVisibility(TextUtils.isEmpty(hospital) ? View.GONE : View.VISIBLE);
        holder.hospitalView.setText(hospital);

        // The string resource is formatted with the contribution count and then parsed as HTML, so
        // markup in the resource styles the number.
        holder.caseNumView.setText(Html.fromHtml(context2.getString(R.string.case_blue_total_num
                , user.getContributionsNum())));
        holder.upNumView.setText(String.valueOf(user.getUpNum()));
        if (user.isUp()) {
            holder.upStatusView.setImageResource(R.drawable.ic_caselib_laud);
        } else {
            holder.upStatusView.setImageResource(R.drawable.ic_caselib_unlaud);
        }

        setUserClickListener(holder.hospitalView, position, user);
        setUserClickListener(holder.nameView, position, user);
        setUserClickListener(holder.avatarView, position, user);

        holder.upStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps and users already voted up are ignored. The icon stays
                // tappable but does nothing in those cases.
                if (ClickUtils.isFastClick() || user.isUp()) {
                    return;
                }
                final long userId = user.getId();
                // For user 42 at position 3 the path before formatting is user/42:3/up. It is
                // logged even when the tap then opens the list screen instead of voting.
                TrackManager.getInstance().onEvent(TrackUtils.formatTrackPath("user/" + userId + ":" + position + "/up"));
                // Tapping your own entry when it already has ups opens the list of voters instead
                // of sending a vote. With zero ups the vote request is sent.
                if (userId == AccountUtil.getUserId() && user.getUpNum() > 0) {
                    ActivityNavigator.startActivity(context2, MyUpListActivity.class, null);
                    return;
                }
                UserApi.getInstance().upUser(userId, new ResponseListener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        // Local state changes only when the call succeeds and the result says an
                        // up was recorded. The entity's count is replaced by the value addUpNum
                        // returns.
                        if (response.isSuccess() && ((BaseResultEntity) response.getData()).hasUp()) {
                            //更新
                            user.setIsUp(1);
                            user.setUpNum(user.addUpNum());

                            // If the row now shows another user, only the entity is updated, and
                            // the next bind shows the new count.
                            if (holder.boundUser == user) {
                                ((ImageView) v).setImageResource(R.drawable.ic_caselib_laud);
                                holder.upNumView.setText(String.valueOf(user.getUpNum()));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Appending an empty string turns a null message into the text null
                        // instead of passing null.
                        ToastUtils.show(context2, error.getMessage() + "");
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Each call replaces the view's previous listener, so a recycled row always opens the user it
     * was last bound to. The tracking source is user/<id>:<position>, formatted.
     */
    private void setUserClickListener(View view, final int position, final ContributeUserEntity user) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.getInstance().setFrom2(TrackUtils.formatTrackPath("user/" + user.getId() + ":" + position));
                ActivityNavigator.openUserHome(context2, user);
            }
        });
    }

    /**
     * Stays in the row's tag for the row's whole life; boundUser changes on every bind.
     */
    static class ContributionViewHolder {
        TextView positionView;
        MilalioImageView avatarView;
        TextView nameView;
        TextView hospitalView;
        TextView caseNumView;
        TextView upNumView;
        ImageView upStatusView;
        ImageView adminView;
        ContributeUserEntity boundUser;
    }
}
