/*
 * Adapter for circle member rows with a pick mark, used by the member picker and the delete page.
 * Members who can't be picked are flagged in addItems, so the owner id and the existing-member
 * list must be set before items are added; rows added earlier are not re-checked. getView draws
 * the mark from the flags on each entity, and bindUser fills the shared row fields for this
 * adapter and CircleMemberAdapter.
 */
package net.milalio.milalio.hub.manage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.view.ViewHolder;

/**
 * Circle members with a pick mark, for the member picker and the member delete page. The circle
 * owner (memberType holds the owner's id) and users already in the group can't be picked; on the
 * delete page (a list type is set) only the members picked for deletion are marked.
 */
public class MemberAdapter extends ListItemAdapter<List<UserLetterEntity>> {

    /**
     * Zero, the default, shows fixed members as selected; any other value shows them only as
     * disabled.
     */
    private int listType;
    /**
     * Zero means no owner check.
     */
    private int ownerId;
    private List<UserLetterEntity> existingMembers;

    public MemberAdapter(Context context, List<UserLetterEntity> members) {
        super(context, members);
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setMemberType(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setExistingMembers(List<UserLetterEntity> existingMembers) {
        this.existingMembers = existingMembers;
    }

    @Override
    public void addItems(List<UserLetterEntity> list) {
        if (list != null) {
            for (UserLetterEntity user : list) {
                // The flag is written onto the entity objects themselves, so it stays set on them
                // outside this adapter too.
                if (isFixed(user)) {
                    user.setIsUnClick(true);
                }
            }
        }
        super.addItems(list);
    }

    private boolean isFixed(UserLetterEntity user) {
        if (ownerId != 0 && user.getId() == ownerId) {
            return true;
        }
        if (existingMembers != null) {
            // Members match by id; with ids 7 and 9 already present, an added user 9 is flagged.
            for (UserLetterEntity member : existingMembers) {
                if (member.getId() == user.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_contact_list_new, parent, false);
        }
        UserLetterEntity user = items.get(position);
        bindUser(convertView, user);
        ImageView selectTag = ViewHolder.get(convertView, R.id.m_select_tag);
        selectTag.setVisibility(View.VISIBLE);
        selectTag.setEnabled(!user.isUnClick());
        // With listType 0 a fixed user shows a disabled, checked mark; with any other list type it
        // shows disabled and unchecked, so only users picked for deletion look checked.
        selectTag.setSelected(user.isSelect() || (listType == 0 && user.isUnClick()));
        return convertView;
    }

    /**
     * Avatar, name, section/title and hospital of a member row; no letter header, no status.
     */
    static void bindUser(View row, UserLetterEntity user) {
        ImageView avatar = ViewHolder.get(row, R.id.m_iv_avatar);
        GlideUtil.setHeaderCircleImageView(avatar, user.getAvatar(), R.mipmap.default_female_user_head);
        TextView name = ViewHolder.get(row, R.id.m_tv_name);
        name.setText(user.getName());
        TextView title = ViewHolder.get(row, R.id.m_tv_title);
        if (TextUtils.isEmpty(user.getSectionName())) {
            title.setText(user.getTitleName());
        } else if (TextUtils.isEmpty(user.getTitleName())) {
            title.setText(user.getSectionName());
        } else {
            title.setText(user.getSectionName() + "/" + user.getTitleName());
        }
        TextView hospital = ViewHolder.get(row, R.id.m_tv_hospital_section);
        hospital.setText(user.getHospital());
        // The shared row layout also carries a letter header and a status label, which are hidden
        // here.
        ViewHolder.get(row, R.id.m_tv_letter).setVisibility(View.GONE);
        ViewHolder.get(row, R.id.m_tv_focus_status).setVisibility(View.GONE);
    }
}
