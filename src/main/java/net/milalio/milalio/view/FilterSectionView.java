/*
 * Shows topic sections in a grid for filtering, with at most the entries matching one topic id
 * marked as selected. The constructors inflate the grid. setSections builds a fresh SectionAdapter
 * for a non-empty list, and setSelection rewrites each entity's selected flag and then refreshes
 * the adapter. Because the adapter exists only after setSections, the click listener and the
 * selection depend on that call having come first.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.visit.adapter.SectionAdapter;

public class FilterSectionView extends FrameLayout {
    private GridView mSectionsFilterView;
    private SectionAdapter mSectionAdapter;

    public FilterSectionView(Context context) {
        super(context);
        setupViews(context);
    }

    public FilterSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public FilterSectionView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_filter_sections, this);
        mSectionsFilterView = (GridView) rootView.findViewById(R.id.sections_gridview);

    }

    /**
     * Does nothing while no adapter exists, so a listener set before setSections is lost. Even
     * after that, a later setSections call builds a new adapter without it.
     */
    public void setSectionOnItemClickListener(SectionAdapter.ItemClickListener l) {
        if (mSectionAdapter!=null) {
            mSectionAdapter.setOnItemClickListener(l);
        }
    }

    public void setSections(List<TopicEntity> sectionEntities) {
        // A null or empty list returns early and leaves any earlier adapter and column count in
        // place.
        if (sectionEntities==null||sectionEntities.isEmpty()){
            return;
        }
        // Example: 21 sections switch the grid to 3 columns, while 20 or fewer keep the column
        // count set by the layout.
        if (sectionEntities.size()>20){
            mSectionsFilterView.setNumColumns(3);
        }
        mSectionAdapter =new SectionAdapter(getContext());
        mSectionsFilterView.setAdapter(mSectionAdapter);
        mSectionAdapter.setData(sectionEntities);
    }

    /**
     * Example: "12" clears every entity and selects each one with topic id 12. Input such as "abc"
     * or null makes parseInt throw NumberFormatException, and the catch block then clears every
     * selection.
     */
    public void setSelection(String topicId) {
        try {
            final int id = Integer.parseInt(topicId);

            if (mSectionAdapter!=null) {
                List<TopicEntity> entities = mSectionAdapter.getData();
                for (TopicEntity entity :entities) {
                    entity.setIsSelect(false);
                    if (entity.getTopicId() == id) {
                        entity.setIsSelect(true);
                    }
                }
                mSectionAdapter.notifyDataSetChanged();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            //清空所有选中状态

            if (mSectionAdapter!=null) {
                List<TopicEntity> entities = mSectionAdapter.getData();
                for (TopicEntity entity :entities) {
                    entity.setIsSelect(false);
                }
                mSectionAdapter.notifyDataSetChanged();
            }
        }
    }
}
