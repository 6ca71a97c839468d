package net.milalio.milalio.home;

import android.content.Intent;
import android.view.View;

/**
 * The channel editor's search bar: opens the channel search with the checked channels; the picked
 * channel comes back in onActivityResult.
 */
class SearchLayoutClickListener implements View.OnClickListener {

    private final NewsChannelAddActivity activity;

    SearchLayoutClickListener(NewsChannelAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchNewsChannelActivity.class);
        intent.putParcelableArrayListExtra("BUNDLE_DATA", activity.channelAdapter.getChannels());
        activity.startActivityForResult(intent, 1);
    }
}
