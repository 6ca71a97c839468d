/*
 * Adapts the feed click handling to wrapped selected items. The click mode picks either the
 * parent's item-navigation path or a user-profile path, and generic items open their jump URL
 * through the router. Subclasses override getClickMode to choose the path; the default mode 1
 * gives plain item navigation.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.view.View;

import com.heaven7.core.util.Logger;

import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;

public abstract class SelectedItemClickListener extends FeedItemClickListener<WrapSelectedItem> {

    public SelectedItemClickListener(WrapSelectedItem item, int position) {
        super(item, position);
    }

    @Override
    public void onClick(View v) {
        final int mode = getClickMode();
        // Any mode other than 1 or 2 does nothing on click.
        switch (mode) {
            case 1:
                super.onClick(v);
                break;

            case 2:
                handleUserClick(v);
                break;
        }
    }

    private void handleUserClick(View v) {
        final String childName = getListName(position);
        final String from2;
        // Style 2 items track only the user, e.g. hot/user/5:1. Other styles append the user to
        // the item path, e.g. hot/question/7:1/user/5.
        if (item.getItemStyle() == 2) {
            from2 = childName + "/user/" + item.getUserId() + ":" + position;
        } else {
            from2 = childName + "/" + getItemTypeName(item) + "/" + item.getId() + ":" + position +
                    "/user/" + item.getUserId();
        }
        // The profile opens only for items that are not third items and whose user type is none of
        // the four listed registration or visitor codes. Third items only log the path as an event
        // and never navigate.
        if (!item.isThird()) {
            int type = item.getUserType();
            if (type != AccountUtil.UserType.REGISTER_PHONE_EMAIL.getCode()
                    && type != AccountUtil.UserType.REGISTER_WECHAT.getCode()
                    && type != AccountUtil.UserType.REGISTER_QQ.getCode()
                    && type != AccountUtil.UserType.NEW_VISITOR.getCode()) {
                TrackManager.getInstance().setFrom2(from2);
                openUrl(v.getContext(), item.getJumpUrlOfUser());
            }
        } else {
            TrackManager.getInstance().onEvent(from2);
        }
    }

    @Override
    protected final void openItem(Context context, WrapSelectedItem entity) {
        openUrl(context, entity.getJumpUrl());
    }


    @Override
    protected final String getItemTypeName(WrapSelectedItem entity) {
        // Common items are named common, whatever their numeric type.
        return entity.isCommon() ?
                "common" : super.getItemTypeName(entity);
    }

    protected void openUrl(Context context, String url) {
        if (url != null) {
            MedRouterHelper.withUrl(url).queryTarget().navigation(context);
        } else {
            Logger.w("HomeFeedItemListenerImpl", "jumpToH5", "url == null");
        }
    }

    protected int getClickMode(){
        return 1;
    }
}
