/*
 * Lists the user's questions one per row: the title, the insert time as a date, and read and
 * comment counts from the item's counter. It starts empty; the screen fills it through appendData
 * or getData, and clearData empties it. MyAnswerAdapter reuses these rows.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DateUtils;

/**
 * Rows of MyQuestionActivity: a question's title, time (insertTime in seconds), reads and
 * comments.
 */
public class MyQuestionAdapter extends ListDataAdapter<FeedItemEntity> {

    public MyQuestionAdapter(Context context) {
        super(context, new ArrayList<FeedItemEntity>());
    }

    /**
     * Does not notify the list; callers follow with notifyDataSetChanged.
     */
    public void clearData() {
        data.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_question, parent, false);
        }
        // insertTime is in seconds and is multiplied by 1000L before formatting, so 60 becomes
        // 60000 ms; the long literal keeps the product a long. A null title is shown as an empty
        // string.
        FeedItemEntity item = getItem(position);
        // A missing counter shows both counts as 0 instead of failing.
        CounterEntity counter = item.getCounterEntity();
        ((TextView) convertView.findViewById(R.id.tv_question_title)).setText(item.getTitle() == null ? "" : item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_inserttime)).setText(DateUtils.formatDate(item.getInsertTime() * 1000L));
        ((TextView) convertView.findViewById(R.id.tv_up_count)).setText(CountFormatter.formatCount(counter == null ? 0 : counter.getRead()));
        ((TextView) convertView.findViewById(R.id.tv_comment_count)).setText(CountFormatter.formatCount(counter == null ? 0 : counter.getCommentCount()));
        return convertView;
    }
}
