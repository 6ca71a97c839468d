/*
 * Renders one section header row, a title plus a link, and opens a screen chosen by the header's
 * type when the link is tapped. The HeaderEntity is stored as the tag on both link views, so the
 * shared onClick reads it back from whichever view was clicked.
 */
package net.milalio.milalio.businese.team.adapter;

import android.content.Intent;
import android.view.View;

import com.heaven7.core.util.ViewHelper;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupAllPageActivity;
import net.milalio.milalio.businese.feed.group.MyGroupsAcitivity;
import net.milalio.milalio.businese.video.VideoCategoryActivity;
import net.milalio.milalio.entity.HeaderEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;

public class HeaderAdapter extends SingleItemAdapter<HeaderEntity> implements View.OnClickListener {
    public HeaderAdapter(HeaderEntity headerEntity) {
        super(headerEntity, R.layout.item_team_title);
    }

    @Override
    public void onBindItem(ViewHelper helper, int position, HeaderEntity item) {

        // Exactly one of the two links is shown: tv_update_count with the update text when the
        // header has new items, otherwise tv_desc; both carry the same tag and listener.
        helper.setText(R.id.tv_title, item.getTitle())
                .setTag(R.id.tv_update_count, item)
                .setText(R.id.tv_update_count, item.getDesc())
                .setOnClickListener(R.id.tv_update_count, this)
                .setVisibility(R.id.tv_update_count, item.isHaseNew())
                .setVisibility(R.id.tv_desc, !item.isHaseNew())
                .setTag(R.id.tv_desc, item)
                .setOnClickListener(R.id.tv_desc, this);
    }

    @Override
    public void onClick(View v) {
        HeaderEntity entity = (HeaderEntity) v.getTag();
        // A view without a HeaderEntity tag is ignored.
        if (entity != null) {
            switch (entity.getHeaderType()) {
                case -1: //我的圈子
                    v.getContext().startActivity(new Intent(v.getContext(), MyGroupsAcitivity.class));
                    break;
                case -2://推荐圈子
                    v.getContext().startActivity(new Intent(v.getContext(), GroupAllPageActivity.class));
                    break;
                case -3://直播
                    // A live header opens the category screen with id 0 and the live flag set,
                    // rather than with a real category id.
                    ActivityNavigator.startActivity(v.getContext(), VideoCategoryActivity.class, new BundleBuilder()
                            .putInt("KEY_CATEGORY_ID",0)
                            .putBoolean("isLive",true)
                            .getBundle());
                    break;
                default:
                    // Any other type is treated as a category id; for example, a tab header of
                    // type 5 opens category 5, with its title as the name.
                    ActivityNavigator.startActivity(v.getContext(), VideoCategoryActivity.class, new BundleBuilder()
                            .putInt("KEY_CATEGORY_ID", entity.getHeaderType())
                            .putString("name", entity.getTitle())
                            .getBundle());

            }
        }
    }
}
