/*
 * Shows a grid of entries through a ColumnLayout, with rendering and clicks handed to a binder and
 * a click listener that both hold this view. On a click, doClickListener logs an analytics event
 * named by the from mode. It then asks the server whether the entry is open, showing a loading
 * dialog while the request runs. The result goes to SudokuStateCallback along with the clicked
 * item.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wbtech.ums.UmsAgent;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.SudokuOpenStateEntity;
import net.milalio.milalio.utils.AnalyticsUtils;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.widget.ColumnLayout;

/**
 * 九宫格
 */
public class HomeDynamicView extends LinearLayout {

    /**
     * Set only in checkSudokuOpenStatus, so it stays null until the first item click in a
     * BaseActivity.
     */
    BaseActivity mContext;
    ColumnLayout column_layout;

    /**
     * 0 logs feed events and 1 logs video events. Any other value logs nothing but still runs the
     * open-state check.
     */
    private int from = 0;

    public HomeDynamicView(Context context) {
        // Every constructor chains to the three-argument one, so initView runs exactly once.
        this(context, null);

    }

    public HomeDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 检查该项的开放状态
     *
     * @param item 点击项
     */
    private void checkSudokuOpenStatus(final SudokuEntity item) {

        // A context that is not a BaseActivity skips the loading dialog and the request, so the
        // click only logs the event.
        if (getContext() instanceof BaseActivity) {
            //显示
            DialogUtils.getInstance().showLoading(((BaseActivity) getContext()).getSupportFragmentManager());

            mContext = ((BaseActivity) getContext());

            HashMap<String, String> params = CommonParams.getInstance().getParams();

            // The server request names the entry by its id only.
            params.put("id", String.valueOf(item.getId()));

            ApiRequest<SudokuOpenStateEntity> apiRequest = new ApiRequest<SudokuOpenStateEntity>(ApiUrls.SUDOKU_OPEN_STATE, params, SudokuOpenStateEntity.class, new SudokuStateCallback(this,item));

            apiRequest.execute(true);

        }

    }

    final void doClickListener(SudokuEntity item) {

        switch (from) {
            case 0:
                // The event payload is "id,position", for example id 7 at position 3 gives "7,3".
                UmsAgent.onEvent(MilalioApp.getAppContext(), AnalyticsUtils.getPageName(), "feed_sudoku_click", item.getId() + "," + item.getPosition());
                break;
            case 1:
                UmsAgent.onEvent(MilalioApp.getAppContext(), AnalyticsUtils.getPageName(), "video_sudoku_click", item.getId() + "," + item.getPosition() + "");
                break;
        }


        checkSudokuOpenStatus(item);

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_dynamic, this, true);
        column_layout = view.findViewById(R.id.column_layout);
        column_layout.setViewBinder(new ColumnViewBinder(this));
        column_layout.setOnItemClick(new ColumnItemClickListener(this));
    }

    public int getFrom() {
        return from;
    }

    public boolean isEmpty() {
        // True when the column layout has no items.
        return column_layout.getCount() > 0 ? false : true;
    }

    public void setData(List<SudokuEntity> data) {
        column_layout.setData(data);
    }

    public void setFrom(int from) {
        this.from = from;
    }


}
