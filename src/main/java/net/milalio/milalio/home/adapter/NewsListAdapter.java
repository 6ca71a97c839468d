/*
 * Renders each news item in a NewsView and, while registered on the default EventBus, receives
 * EventMsg posts. init and release wrap register and unregister, which check isRegistered first,
 * so repeated calls do nothing. A count event updates the read or comment number of every item
 * whose entity id matches.
 */
package net.milalio.milalio.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.NewsEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.view.NewsView;

/**
 * News rows. While registered it keeps the rows' read (event 100) and comment (event 102) counts in
 * step with the counts posted for news items.
 */
public class NewsListAdapter extends ListItemAdapter<List<NewsEntity>> {

    public NewsListAdapter(Context context) {
        super(context, new ArrayList<NewsEntity>());
    }

    public void init() {
        register();
    }

    public void release() {
        unregister();
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        Object message = event == null ? null : event.getMessage();
        // Only events of type 100 or 102 whose message is a CountEventEntity go on; a null event
        // gives a null message and also stops here.
        if (!(message instanceof CountEventEntity) || (event.getType() != 100 && event.getType() != 102)) {
            return;
        }
        CountEventEntity count = (CountEventEntity) message;
        // Counts tagged with another CountEventType are skipped, so ids from other kinds of entity
        // never update a news row.
        if (count.getType() != CountEventEntity.CountEventType.NEWS) {
            return;
        }
        for (NewsEntity news : items) {
            if (news.getEntityId() == count.getId()) {
                // The comparison with EventMsg.VIEWERCOUNT selects the read number; any other
                // event that got this far, type 102, sets the comment number instead.
                if (event.getType() == EventMsg.VIEWERCOUNT) {
                    news.setRnum(count.getCount());
                } else {
                    news.setCnum(count.getCount());
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        NewsView newsView = convertView instanceof NewsView ? (NewsView) convertView : new NewsView(context);
        newsView.setData(items.get(position));
        return newsView;
    }
}
