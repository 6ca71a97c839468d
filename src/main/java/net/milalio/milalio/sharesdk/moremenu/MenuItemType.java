/*
 * Lists the kinds of entries the more-menu can show, each pairing a numeric type with the string
 * resource used as its default label. MenuItemListAdapter returns these numbers as RecyclerView
 * view types for SETTING_FONT and REPORT. Those two numbers must therefore stay distinct from each
 * other and from -1.
 */
package net.milalio.milalio.sharesdk.moremenu;

import net.milalio.milalio.R;

public enum MenuItemType {
    REPORT(1, R.string.more_item_status_report),
    EDIT(2, R.string.more_item_edit),
    TOP(3, R.string.more_item_top),
    ADD_BLACK_LSIT(4, R.string.more_item_blacklist_user),
    SAVE_PICTURE(5, R.string.more_item_save_pic),
    HIS_CARD(6, R.string.more_item_his_card),
    DELETE(7, R.string.more_item_delete),
    DOWNLOAD(8, R.string.more_item_download),
    QRCODE_CIRCLE(9, R.string.more_item_circle_qrcode),
    HER_CARD(10, R.string.more_item_her_card),
    COMMENT(11, R.string.more_item_comment),
    STANDARD_CLARITY(12, R.string.more_item_clarity_standard),
    SUPER_CLARITY(13, R.string.more_item_clarity_super),
    HIGH_CLARITY(14, R.string.more_item_clarity_high),
    FULL_SCREEN(15, R.string.full_screen),
    FINISH_LIVE(16, R.string.finish_live),
    SETTING_FONT(17, R.string.label_font),
    CHOICENESS(18, R.string.label_recommond),
    FOCUS(19, R.string.status_focus),
    GROUP_CONTACT_ADMIN(20, R.string.group_contact_admin),
    GROUP_QUIT(21, R.string.group_quit),
    FRIENDS(22, R.string.med_friend),
    DOCTORS_CIRCLE(23, R.string.doctor_circle),
    WECHAT(24, R.string.wetchat_share),
    WECHAT_CIRCLE(25, R.string.wetchat_circle),
    QQ(26, R.string.QQ),
    WEIBO(27, R.string.sina_weibo);


    /**
     * Both fields can change through the setters, and each constant is one shared instance, so a
     * change is seen wherever that constant is used.
     */
    int type;
    int valueId;

    MenuItemType(int type, int valueId) {
        this.type = type;
        this.valueId = valueId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValueId() {
        return valueId;
    }

    public void setValueId(int valueId) {
        this.valueId = valueId;
    }


}
