/*
 * Row view for one member in a group info list: it inflates its layout into itself, binds a head
 * image and a name, and fills them from a user entity. The two icon methods replace only the head
 * image and leave the name text untouched.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;

public class ItemMemberView extends FrameLayout {
    @BindView(R.id.m_img_head)
    ImageView mImgHead;
    @BindView(R.id.m_text_name)
    TextView mTextName;

    public ItemMemberView(Context context) {
        super(context);
        init();
    }
    public ItemMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_group_info_recyler_item, this);
        // The layout root returned by inflate is this view, so binding this against it fills the
        // two fields.
        ButterKnife.bind(this, view);
    }

    public void setData(ImUserDbEntity entity) {
        GlideUtil.setHeaderCircleImageView(mImgHead, entity.getAvatar());
        mTextName.setText(entity.getName());
    }

    /**
     * 显示添加图标
     */
    public void showAddIcon() {
        mImgHead.setImageResource(R.mipmap.ic_add_member);
    }

    /**
     * 显示删除图标
     */
    public void showDeleteIcon() {
        mImgHead.setImageResource(R.mipmap.ic_delete_member);
    }
}
