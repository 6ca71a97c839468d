/*
 * Pairs a title text with a non-scrolling grid, inflated from view_city_choose_header with
 * attachToRoot true so its contents become children of this LinearLayout. setData sets the title
 * and installs the given adapter on the grid.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.visit.adapter.CityGridAdapter;
import net.milalio.milalio.widget.NoScrollGridView;

public class TitleGridView extends LinearLayout {
    private TextView tv_title;
    private NoScrollGridView gv_city;

    public TitleGridView(Context context) {
        super(context);
        initView();
    }

    public TitleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_city_choose_header, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        gv_city = (NoScrollGridView) findViewById(R.id.gv_hot_city);
    }


    /**
     * Call this only after construction, which is when initView finds both child views.
     */
    public void setData(String title, CityGridAdapter adapter){
        tv_title.setText(title);
        gv_city.setAdapter(adapter);
    }
}
