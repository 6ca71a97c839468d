/*
 * Shows a PopupWindow listing video quality options below the top bar's rate label.
 * showSelectedQuality stores the options and the current choice and updates the label; togglePopup
 * then opens or closes the window, one row tall per option. Tapping a row closes the window and
 * then reports the choice. Every dismissal clears popupShowing and calls onDismiss2. The adapter
 * highlights the row whose level matches the selected quality.
 */
package net.milalio.milalio.widget.mediaview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.mediaview.model.VideoQuality;
import net.milalio.milalio.widget.mediaview.util.MediaTimeFormatter;

/**
 *
 * 清晰度选择 popupview
 */
public class MediaPlayerQualityPopupView {
    private PopupWindow popupWindow;
    private List<VideoQuality> qualities;
    private Context context;
    private VideoQuality selectedQuality;
    private ListView listView;
    private QualityAdapter adapter;
    private OnQualitySelectedListener listener;
    /**
     * Tracks whether the window is open; togglePopup sets it and only the dismiss listener clears
     * it.
     */
    private boolean popupShowing = false;

    public MediaPlayerQualityPopupView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.blue_media_player_quality_popup_view, null);
        listView = (ListView) view.findViewById(R.id.quality_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is closed before the choice is reported.
                dismissPopup();
                if (listener != null && qualities != null && qualities.size() > 0) {
                    // The row position indexes the same list the adapter draws from, so it maps
                    // directly to a quality.
                    VideoQuality item = qualities.get(position);
                    if (item != null) {
                        listener.onQualitySelected(item);
                    }
                }
            }
        });
        adapter = new QualityAdapter();
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(context, null, R.style.Transparent_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {


            @SuppressLint({"ClickableViewAccessibility", "LongLogTag"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截窗口外部的触摸事件
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                // Touches inside the window return false and go to the list as usual.
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });
        popupWindow.setContentView(view);
    }

    public void dismissPopup() {

        popupWindow.dismiss();
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    public void setListener(OnQualitySelectedListener listener) {
        this.listener = listener;
    }

    public void showSelectedQuality(Context context, List<VideoQuality> qualities, VideoQuality qualityvalue, TextView rateView) {
        this.qualities = qualities;
        this.selectedQuality = qualityvalue;

        // The label shows the quality's getUrl() text, the same text each row shows; qualityvalue
        // must not be null.
        rateView.setText(qualityvalue.getUrl());
        rateView.setSelected(true);
        // Two or more options enable the label with the selector colors. A null, empty or
        // single-option list disables it and greys it.
        if (qualities != null && qualities.size() > 1) {
            rateView.setTextColor(context.getResources().getColorStateList(R.color.player_quality_text_selector));
            rateView.setEnabled(true);
        } else {
            rateView.setEnabled(false);
            rateView.setTextColor(context.getResources().getColor(R.color.gray_primary_dark));
        }
    }

    public void togglePopup(Context context, TextView rateView) {
        if (isPopupShowing()) {
            dismissPopup();
        } else {
            float xoffsetdp = 5.0F;
            int xoffset = MediaTimeFormatter.dpToPx(context, xoffsetdp);
            int width = MediaTimeFormatter.dpToPx(context, 55.0F);
            // One 41dp row per option, so three options give a window three rows tall. This needs
            // showSelectedQuality to have set qualities first.
            int height = MediaTimeFormatter.dpToPx(context, 41.0F) * qualities.size();
            int yoffsetdp = 47;
            int xoff = xoffset + rateView.getMeasuredWidth();
            int yoff = (yoffsetdp - rateView.getMeasuredHeight());
            // Redraws the rows so the highlight follows the latest selectedQuality.
            adapter.notifyDataSetChanged();
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // Anchored below the rate label, offset 10 pixels left and 15 pixels down.
            popupWindow.showAsDropDown(rateView, -10, 15);
            popupShowing = true;
        }
    }

    class QualityItemView extends RelativeLayout {
        private TextView titleView;

        public QualityItemView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            LayoutInflater.from(context).inflate(R.layout.blue_media_player_quality_item_view, this);
            titleView = (TextView) findViewById(R.id.quality_text_view);
        }

        public void bind(VideoQuality item) {
            titleView.setText(item.getUrl());
            // Matching is by level rather than by identity, so an object with an equal level from
            // another list still shows as selected.
            if (null != selectedQuality && item.getLevel() == selectedQuality.getLevel()) {
                titleView.setSelected(true);
            } else {
                titleView.setSelected(false);
            }
        }
    }

    class QualityAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return qualities != null ? qualities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the quality; rows read qualities directly in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and rebound; getView is the only place rows are created, so
            // each is a QualityItemView.
            QualityItemView view = (QualityItemView) ((convertView == null) ? new QualityItemView(context) : convertView);
            view.bind(qualities.get(position));
            return view;
        }
    }

    /**
     * Host callbacks: one for a chosen quality, and one for each time the window closes, whether
     * through a selection or otherwise.
     */
    public interface OnQualitySelectedListener {
        void onQualitySelected(VideoQuality quality);

        void onDismiss2();

    }
}
