/*
 * Searches topic names inside the label groups passed in by start. start packs the groups, a max
 * flag and a max count into extras; initView reads them back, builds LabelSearchAdapter over an
 * empty list and hooks a SearchTextWatcher onto the search box. filterTopics collects every child
 * topic whose name contains the key and hands the matches and the key to the adapter. The screen
 * slides in from the bottom on create and out on finish, which also hides the keyboard.
 */
package net.milalio.milalio.communal.labelselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.labelselect.LabelSearchAdapter;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.utils.KeyboardUtils;

public class LableSearchActivity extends BaseActivity3 implements View.OnClickListener {
    private EditText searchEdit;
    private TextView cancelButton;
    ListView listView;
    private LabelSearchAdapter adapter;
    private ArrayList<TopicEntity> labels = new ArrayList<>();
    private boolean maxFlag;
    private int maxNum;

    private void initView() {
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        listView = (ListView) findViewById(R.id.label_search_listview);
        cancelButton = (TextView) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Replaces the empty list created at declaration; it is null when the extra is missing,
        // which filterTopics checks.
        labels = bundle.getParcelableArrayList("SEARCH_LABEL_EXTRA");
        maxFlag = bundle.getBoolean("SEARCH_LABEL_MAX_EXTRA");
        maxNum = bundle.getInt("SEARCH_LABEL_MAX_NUM_EXTRA");
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        adapter = new LabelSearchAdapter(mContext, new ArrayList<TopicEntity>(), maxNum, maxFlag);
        listView.setAdapter(adapter);
    }

    public static void start(Context context, ArrayList<TopicEntity> labels, boolean maxFlag, int maxNum) {
        Intent intent = new Intent(context, LableSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("SEARCH_LABEL_EXTRA", labels);
        bundle.putBoolean("SEARCH_LABEL_MAX_EXTRA", maxFlag);
        bundle.putInt("SEARCH_LABEL_MAX_NUM_EXTRA", maxNum);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity requires the new task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void filterTopics(String key) {
        // With no groups the adapter is not updated at all, so it keeps its previous results.
        if (labels != null && !labels.isEmpty()) {
            ArrayList<TopicEntity> temp = new ArrayList<>();
            // Only the children of each group are searched, never the groups themselves.
            for (int i = 0; i < labels.size(); i++) {
                ArrayList<TopicEntity> children = labels.get(i).getChildren();
                if (children != null && !children.isEmpty()) {
                    for (int j = 0; j < children.size(); j++) {
                        String topicName = children.get(j).getTopicName();
                        // String.contains is case-sensitive and an empty key matches every name,
                        // so an empty search lists every child.
                        if (topicName.contains(key)) {
                            temp.add(children.get(j));
                        }
                    }
                }
            }
            adapter.updateData(temp, key);
        }
    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtils.hideKeyboardFor(mContext, searchEdit);
        overridePendingTransition(R.anim.activity_push_bottom_out_enter, R.anim.activity_push_bottom_out_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry animation is set before the layout so it applies to this start.
        overridePendingTransition(R.anim.activity_push_bottom_in_enter, R.anim.activity_push_bottom_in_exit);
        setContentView(R.layout.activity_label_search);
        initView();
        onEvent("section_search", "");
    }

}
