/*
 * Renders one chat row for a shared group in the other-side group layout. The avatar is built from
 * a JSON list of image URLs, followed by a fixed join-group caption, the group name and a
 * member-count line. A Gson instance made in init is reused by every setViewData call to parse
 * that list. After binding, control passes to BaseChatItem.setViewData. Tapping the content area
 * opens GroupQrcodeResultActivity with the group's id.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.msg.GroupQrcodeResultActivity;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.ActivityNavigator;

public class ChatItemShareGroupOther extends BaseChatItem{

    private MsgGroupAvatarView mAvatar;
    private TextView mTitle;
    private TextView mGroupName;
    private TextView mGroupDesc;
    private LinearLayout mContentLayout;
    private Gson mGson;

    public ChatItemShareGroupOther(Context context) {
        super(context);
    }

    public ChatItemShareGroupOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatItemShareGroupOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // One Gson is built per item view and kept in a field, so each bind reuses it instead of
        // creating a new parser.
        mGson = new Gson();
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_group_other, this);
        mAvatar = (MsgGroupAvatarView) findViewById(R.id.group_avatar);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mGroupName = (TextView) findViewById(R.id.tv_content_up);
        mGroupDesc = (TextView) findViewById(R.id.tv_content_bottom);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> data, int pos) {
        // Null params skip all binding and super.setViewData, so the row keeps what it showed
        // before.
        final MsgParams resultParams = data.get(pos).getResultParams();
        if (resultParams == null)
            return;

        //设置图标
        if (TextUtils.isEmpty(resultParams.getUrl())){
            mAvatar.setSingleResource(R.drawable.ic_launcher);
        }else {
            // Here the url field holds a JSON array of strings, so ["a.jpg","b.jpg"] becomes a
            // two-element list for the avatar. The anonymous TypeToken keeps the ArrayList<String>
            // type that erasure would drop. Text that is not valid JSON makes Gson throw
            // JsonSyntaxException out of this method.
            List<String> urls = mGson.fromJson(resultParams.getUrl(), new TypeToken<ArrayList<String>>(){}.getType());
            mAvatar.setGroupResource(urls);
        }
        //设置标题
        mTitle.setText(getContext().getResources().getString(R.string.msg_chat_item_desc_join_group));
        //设置内容
        mGroupName.setText(resultParams.getTitle());
        // The content is suffixed with the people string, so content "12" shows as 12 followed by
        // that text. A null content would print as the literal word null, because Java string
        // concatenation does that.
        mGroupDesc.setText(resultParams.getContent() + MilalioApp.getInstance().getString(R.string.people));
        //手动设置点击监听器
        mContentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is cast to int for the BUNDLE_ID extra that GroupQrcodeResultActivity
                // receives.
                bundle.putInt("BUNDLE_ID", (int) resultParams.getId());
                ActivityNavigator.navigate(getContext(), GroupQrcodeResultActivity.class, bundle);
            }
        });
        super.setViewData(data, pos);
    }
}
