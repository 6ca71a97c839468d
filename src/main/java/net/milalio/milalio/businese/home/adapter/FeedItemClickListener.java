/*
 * Turns a tap on a feed item into navigation, chosen by the item's numeric type, after storing a
 * tracking source string with the tracking manager. The item and its list position are fixed at
 * construction. Subclasses supply the list name used in the tracking string and the handling for
 * type 1280, and may rename types.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.view.View;

import com.heaven7.core.util.Logger;

import net.milalio.milalio.businese.home.extra.CountChangeManager;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.utils.ActivityNavigator;

public abstract class FeedItemClickListener<T extends CountChangeManager.CountableItem> implements View.OnClickListener {

    protected final T item;
    protected final int position;

    public FeedItemClickListener(T item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final String childName = getListName(position);
        final Context context = v.getContext();
        // For list name hot, a type 512 item with id 7 at position 2, this is hot/question/7:2. It
        // is built before the switch but stored only for the known types.
        final String from2 = childName + "/" + getItemTypeName(item) + "/" + item.getId() + ":" + position;
        switch (item.getItemType()) {
            case 256: {
                TrackManager.getInstance().setFrom2(from2);
                ActivityNavigator.openCaseDetail(context, item.getId());
                break;
            }

            case 512: {
                TrackManager.getInstance().setFrom2(from2);
                ActivityNavigator.openQuestionDetail(context, item.getId());
                break;
            }

            case 768: {
                TrackManager.getInstance().setFrom2(from2);
                context.startActivity(VideoDetailsActivity.createIntent(context, item.getId()));
                break;
            }

            case 1024: {
                TrackManager.getInstance().setFrom2(from2);
                ActivityNavigator.openLiveDetail(context, item.getId(), 100);
                break;
            }

            case 1280: {
                TrackManager.getInstance().setFrom2(from2);
                openItem(context, item);
                break;
            }

            // Unknown types neither record a source nor navigate; they only log a warning.
            default:
                Logger.w("FeedItemListenerImpl", "onClick", "unknown type = " + item.getItemType());
                break;
        }
    }

    protected String getItemTypeName(T entity) {
        switch (entity.getItemType()) {
            case 256: {
                return "casem";
            }

            case 512: {
                return "question";
            }

            case 768: {
                return "video";
            }

            case 1024: {
                return "live";
            }

            // Type 1280 and every other unlisted type are named common.
            default:
                return "common";
        }
    }

    protected abstract void openItem(Context context, T entity);

    protected abstract String getListName(int position);
}
