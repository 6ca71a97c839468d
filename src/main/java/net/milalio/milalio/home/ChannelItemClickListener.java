package net.milalio.milalio.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import net.milalio.milalio.entity.NewsChannelEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * A tapped channel. On the news page's channel row it opens the channel (the default entry opens
 * the channel editor); in the channel search it hands the picked channel back to the editor.
 */
class ChannelItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Fragment fragment;
    private SearchNewsChannelActivity searchActivity;

    /** For the channel row of the home news page (HomeNewsFragment). */
    ChannelItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    ChannelItemClickListener(SearchNewsChannelActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        NewsChannelEntity channel = (NewsChannelEntity) v.getTag();
        if (channel == null || fragment.getActivity() == null) {
            return;
        }
        if (channel.getId() == -1) {
            ActivityNavigator.start(fragment.getActivity(), NewsChannelAddActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_ID", channel.getId());
            bundle.putString("BUNDLE_PARAMS_TITLE", channel.getName());
            ActivityNavigator.start(fragment.getActivity(), NewsChannelActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof NewsChannelEntity) {
            Intent data = new Intent();
            data.putExtra("BUNDLE_DATA", (NewsChannelEntity) item);
            searchActivity.setResult(Activity.RESULT_OK, data);
            searchActivity.finish();
        }
    }
}
