/*
 * Shows feed notices in two row layouts picked by each notice's own type. Type 0 gives an
 * operation row with user, action, time, content, reply title and an unread dot. Type 1 gives a
 * follow row with title, content and an unread count. getView picks the layout through
 * getItemViewType, builds or recovers the matching holder from the view tag, hides the top divider
 * on the first row, then fills the row. Tapping the user name on an operation row opens that
 * user's detail screen through one listener shared by all rows.
 */
package net.milalio.milalio.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.msg.entity.FeedNotice;

// 通知 适配器
public class MsgNotificationAdapter extends BaseAdapter {

    Context mContext;
    private List<FeedNotice> mNoticeData;

    public MsgNotificationAdapter(Context context, List<FeedNotice> feedNoticeList) {
        this.mContext = context;
        this.mNoticeData = feedNoticeList;
    }

    @Override
    public int getCount() {
        return mNoticeData.size();
    }

    @Override
    public Object getItem(int position) {
        return mNoticeData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The notice type is used directly as the view type, so it must be 0 or 1 to fit
        // getViewTypeCount; any other value reaches neither branch in getView, which then returns
        // convertView as it was passed.
        return mNoticeData.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {//操作项目
            ViewHolderOperation viewHolder1;
            if (convertView == null) {
                viewHolder1 = new ViewHolderOperation();
                convertView = initOperationView(viewHolder1);
                convertView.setTag(viewHolder1);

            } else {
                viewHolder1 = (ViewHolderOperation) convertView.getTag();
            }
            // Visibility is set on every bind, not only at creation, because a recycled row that
            // was first may now sit lower, and a lower one may now be first.
            viewHolder1.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            showOpperationViewData(viewHolder1, position);
        } else if (viewType == 1) {//关注项目
            ViewHolderFocus viewHolder2;
            if (convertView == null) {
                viewHolder2 = new ViewHolderFocus();
                convertView = initFocusView(viewHolder2);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolderFocus) convertView.getTag();
            }
            viewHolder2.mDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            showFocusViewData(viewHolder2, position);

        }
        return convertView;
    }

    private View initOperationView(ViewHolderOperation viewHolder) {
        View convertView= LayoutInflater.from(mContext).inflate(R.layout.msg_notification_operation_item, null);
        viewHolder.mUserName = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.mAction = (TextView) convertView.findViewById(R.id.tv_action);
        viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_time);
        viewHolder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
        viewHolder.mReplyTitle = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.mRedPoint = (ImageView) convertView.findViewById(R.id.red_point);
        viewHolder.mDivider = convertView.findViewById(R.id.divider);
        return convertView;
    }

    private void showOpperationViewData(ViewHolderOperation viewHolder, int position) {
        FeedNotice feedNotice = mNoticeData.get(position);
        viewHolder.mUserName.setText(feedNotice.getUser().getName());
        viewHolder.mAction.setText(feedNotice.getTitle());
        viewHolder.mTime.setText(DateUtils.formatTime(feedNotice.getTime()));
        viewHolder.mContent.setText(feedNotice.getContent());
        viewHolder.mReplyTitle.setText(feedNotice.getReplyTitle());
        // Both branches set visibility so that a recycled row never keeps the previous notice's
        // dot state.
        if (feedNotice.getIsRead()) {
            viewHolder.mRedPoint.setVisibility(View.GONE);
        } else {
            viewHolder.mRedPoint.setVisibility(View.VISIBLE);
        }
        // The user is stored on the name view at every bind, so the shared listener reads the user
        // of the row now shown, not the one the view was created for.
        viewHolder.mUserName.setTag(feedNotice.getUser());
        viewHolder.mUserName.setOnClickListener(userNameListener);
    }

    private View initFocusView(ViewHolderFocus viewHolder) {
        View convertView=LayoutInflater.from(mContext).inflate(R.layout.msg_notifycation_focus_item, null);
        viewHolder.mAction = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.mReplyTitle = (TextView) convertView.findViewById(R.id.tv_reply_title);
        viewHolder.mNumber = (TextView) convertView.findViewById(R.id.tv_number);
        viewHolder.mDivider = convertView.findViewById(R.id.divider);
        return convertView;
    }

    private void showFocusViewData(ViewHolderFocus viewHolder, int position) {
        FeedNotice feedNotice = mNoticeData.get(position);
        int count = feedNotice.getCount();
        // The badge is capped at two digits: a count of 150 displays 99, while 7 displays 7.
        if (count > 99) {
            count = 99;
        }
        viewHolder.mAction.setText(feedNotice.getTitle());
        viewHolder.mReplyTitle.setText(feedNotice.getContent());
        // Appending an empty string turns the int into text; passing the bare int would make
        // setText treat it as a string resource id.
        viewHolder.mNumber.setText(count + "");
        if (feedNotice.getIsRead()) {
            viewHolder.mNumber.setVisibility(View.GONE);
        } else {
            viewHolder.mNumber.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolderOperation {
        public TextView mUserName;// 昵称
        public TextView mAction;// 操作
        public TextView mTime;//时间
        public TextView mContent;//内容
        public TextView mReplyTitle;//回复标题
        public ImageView mRedPoint;//红点
        public View mDivider;

    }

    static class ViewHolderFocus {
        public TextView mAction;
        public TextView mReplyTitle;
        public TextView mNumber;
        public View mDivider;

    }

    /**
     * One listener instance serves every operation row; it casts the tag set in
     * showOpperationViewData back to UserDetailEntity and passes it with the adapter's context to
     * ActivityNavigator.startUserDetail.
     */
    private View.OnClickListener userNameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserDetailEntity user = (UserDetailEntity) v.getTag();
            ActivityNavigator.startUserDetail(mContext, user);
        }
    };
}
