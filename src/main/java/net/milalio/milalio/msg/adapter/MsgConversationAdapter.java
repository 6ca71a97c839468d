package net.milalio.milalio.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.StringEllipsisUtil;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.msg.entity.Conversation;
import net.milalio.milalio.msg.view.MsgGroupAvatarView;

/**
 * 会话列表 适配器
 */
public class MsgConversationAdapter extends BaseAdapter {

    private Context mContext;
    private List<Conversation> mConversationList;
    private Gson mGson;

    public MsgConversationAdapter(Context context, List<Conversation> conversationList) {
        this.mContext = context;
        this.mConversationList = conversationList;
        this.mGson = new Gson();
    }

    @Override
    public int getCount() {
        // Each conversation takes two rows: even positions show the conversation and odd positions
        // a divider line. Four conversations give eight rows.
        return mConversationList.size() * 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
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
        int linePos = position % 2;
        return linePos == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int linePos = position % 2;
        // Maps a row back to its conversation: rows 4 and 5 both map to conversation 2.
        position = position / 2;
        if (linePos == 0) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_conversation_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (MsgGroupAvatarView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.unreadNumber = (TextView) convertView.findViewById(R.id.tv_unread_number);
                viewHolder.unreadPoint = (ImageView) convertView.findViewById(R.id.unread_red_point);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            setData(position, viewHolder, convertView);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_conversation_item_line, null);
            }
        }

        return convertView;
    }

    /**
     * Fills a conversation row. Avatar and name depend on the sender id, checked in the order
     * below; content, time and the unread badge follow.
     */
    private void setData(int position, ViewHolder viewHolder, View convertView) {
        // 1、头像
        // 2、名称 3、未读消息数量 4、会话内容 5、时间

        Conversation conversation = mConversationList.get(position);
        int senderId = conversation.getSenderId();
        String name = "";
        String content = "";
        String time = "";
        // 特殊处理
        if (senderId == -55555555) {
            viewHolder.avatar.setSingleResource(R.drawable.msg_conversation_item_icon_notyfication);
            viewHolder.name.setText(mContext.getResources().getString(R.string.msg_conversation_notify_title));
        } else if (senderId == -66666666) {
            viewHolder.avatar.setSingleResource(R.drawable.msg_conversation_item_icon_official);
            viewHolder.name.setText(conversation.getName());
        } else if (senderId == AccountUtil.getCurrentUser2().getSecretaryId()) {
            viewHolder.avatar.setSingleResource(R.drawable.msg_conversation_item_icon_milalio_helper);
            viewHolder.name.setText(conversation.getName());
        } else if (senderId == -77777777) {
            viewHolder.avatar.setSingleResource(R.drawable.msg_conversation_item_icon_wallet_helper);
            viewHolder.name.setText(conversation.getName());
        } else {
            // Sender type 100 stores its avatar as a JSON array of strings, parsed with Gson. Null
            // or empty text skips the avatar update.
            if(conversation.getSenderType() == 100) {
                if(conversation.getAvatar() != null && !conversation.getAvatar().isEmpty()) {
                    Type listType = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    List<String> list = mGson.fromJson(conversation.getAvatar(), listType);
                    viewHolder.avatar.setGroupResource(list);
                }
            } else {
                viewHolder.avatar.setSingleResource(conversation.getAvatar());
            }
            if(conversation.getSenderType() == 100) {
                // Group names are shortened and then followed by the count in parentheses.
                name = getFormatGroupName(conversation.getName()) + "(" + conversation.getCount() + ")";
                viewHolder.name.setText(name);
            } else {
                name = conversation.getName();
                viewHolder.name.setText(name);
            }
        }
        if (conversation.getIsAt()) {
            String s = mContext.getResources().getString(R.string.msg_conversation_item_content_at);
            content = s + conversation.getContent();
            SpannableString spanStr = new SpannableString(content);
            // Colours the first six characters red, so the combined text must be at least six
            // characters long or setSpan throws.
            spanStr.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.content.setText(spanStr);
        } else {
            content = conversation.getContent();
            viewHolder.content.setText(content);
        }
        time = DateUtils.formatTime(conversation.getLastMessageTime());
        viewHolder.time.setText(time);

        int unreadNumber = conversation.getUnreadNumber();
        if (unreadNumber == 0) {
            // Records on the row view whether it has unread messages. A separate tag key is used
            // so the ViewHolder tag is kept.
            convertView.setTag(R.id.msg_newmessage_item_red_point, false);
            viewHolder.unreadPoint.setVisibility(View.GONE);
            viewHolder.unreadNumber.setVisibility(View.GONE);
        } else {
            convertView.setTag(R.id.msg_newmessage_item_red_point, true);
            // Caps the badge text: 150 unread messages show as 99.
            if(unreadNumber > 99) unreadNumber = 99;
            // This sender shows only a dot, never a count.
            if (senderId == -55555555) {
                viewHolder.unreadPoint.setVisibility(View.VISIBLE);
                viewHolder.unreadNumber.setVisibility(View.GONE);
            } else {
                viewHolder.unreadNumber.setVisibility(View.VISIBLE);
                viewHolder.unreadNumber.setText("" + unreadNumber);
                viewHolder.unreadPoint.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder {
        public MsgGroupAvatarView avatar;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView unreadNumber;
        public ImageView unreadPoint;
    }

    /**
     * Names longer than 9 characters keep the pieces [0,5) and [length-4,length), joined by "...".
     * A 12-character name keeps indices 0-4 and 8-11. The name must be non-null.
     */
    private String getFormatGroupName(String s) {
        int length = s.length();
        if(length > 9) {
            return StringEllipsisUtil.subString(s, 0, 5) + "..." +
                    StringEllipsisUtil.subString(s, length - 4, length);
        }
        return s;
    }
}
