/*
 * A horizontal row of text tabs, 48 dp tall, whose titles are appended one at a time with addTab;
 * tapping a tab reports its index to the listener, and selectTab recolors the tabs to mark one as
 * chosen.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;

public class EmTabBarView extends LinearLayout {

    private TabBarItemClickListener listener;
    private List<TextView> tabViews = new ArrayList<>();

    public EmTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmTabBarView(Context context) {
        super(context);
        init();
    }

    public EmTabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTabBarItemClickListener(TabBarItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three constructors run this, so orientation and height are the same however the view is
     * created.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(48.0));
        setLayoutParams(lp);
    }

    public void addTab(String title) {
        View tabView = View.inflate(getContext(), R.layout.view_emojicon_tab_bar, null);
        final TextView imageView = (TextView) tabView.findViewById(R.id.tab_emoj_view);
        imageView.setText(title);
        addView(tabView);
        this.tabViews.add(imageView);
        // Captured per tab, so each click reports the index the tab got when it was added; this
        // stays its position because tabs are only appended.
        final int tabIndex = this.tabViews.size() - 1;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClicked(tabIndex);
                }
            }
        });

        // Tabs share the screen width equally
        for (int i = 0; i < tabViews.size(); i++) {
            // Widths are recomputed on every add, so earlier tabs shrink as more arrive; a 1080 px
            // screen with 4 tabs gives each 270 px.
            this.tabViews.get(i).setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth() / tabViews.size(), LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A position outside the tab range leaves every tab in the unselected color.
     */
    public void selectTab(int position) {
        for (int i = 0; i < this.tabViews.size(); i++) {
            if (position == i) {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.c_0064ff));
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.font_color_7f454554));
            }
        }
    }

    public interface TabBarItemClickListener {
        void onTabClicked(int position);
    }
}
