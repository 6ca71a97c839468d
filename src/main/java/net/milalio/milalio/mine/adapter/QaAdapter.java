/*
 * Shows a mixed list of answers and posts on the question row layout. Each wrapper is checked for
 * an answer first, then for a post, and the one found supplies the text and the time in seconds. A
 * wrapper with neither shows an empty title, and formatDate receives 0.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.utils.DateUtils;

/**
 * Rows of MyQAActivity: an answer shows its title and a post its content, each with its time
 * (insertTime in seconds).
 */
public class QaAdapter extends ListDataAdapter<FeedWrapperItemEntity> {

    public QaAdapter(Context context, ArrayList<FeedWrapperItemEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_question, parent, false);
        }
        FeedWrapperItemEntity item = getItem(position);
        String text = "";
        long time = 0;
        // An answer wins when a wrapper holds both, and its title is used; for a post, its content
        // stands in for the title.
        if (item.getAnswer() != null) {
            text = item.getAnswer().getTitle();
            time = item.getAnswer().getInsertTime();
        } else if (item.getPost() != null) {
            text = item.getPost().getContent();
            time = item.getPost().getInsertTime();
        }
        ((TextView) convertView.findViewById(R.id.tv_question_title)).setText(text);
        ((TextView) convertView.findViewById(R.id.tv_inserttime)).setText(DateUtils.formatDate(time * 1000L));
        return convertView;
    }
}
