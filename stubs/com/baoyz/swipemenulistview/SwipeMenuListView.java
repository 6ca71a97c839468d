// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows, swiped sideways, slide aside to show a menu of buttons made by the
 * {@link SwipeMenuCreator}; a button click goes to the {@link OnMenuItemClickListener}.
 */
public class SwipeMenuListView extends ListView {

    /** Swipe right to left; the menu is at the row's right end. */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        /** Returns false to close the menu after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private final int touchSlop;
    private float downX, downY;
    private Row touchRow, openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    // Flags of the app's old copy of this list (widget.swipemenulistview).
    private boolean isConversation, isContact, isSearchAdapter;

    /** A conversation list puts a divider row after each item: odd rows get no menu. */
    public void setIsConversation(boolean isConversation) {
        this.isConversation = isConversation;
    }

    /** A contact list with header views; the headers are not the adapter's rows, so never swipe. */
    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    /** Whether the adapter now set shows search results; kept for the caller. */
    public void setIsSearchAdapter(boolean isSearchAdapter) {
        this.isSearchAdapter = isSearchAdapter;
    }

    public boolean getIsSearchAdapter() {
        return isSearchAdapter;
    }

    private boolean isRecord;

    /** A play-record list: its rows are picked by tapping in edit mode and get no menu. */
    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && startsSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    int base = touchRow == openRow ? direction * touchRow.menuWidth() : 0;
                    touchRow.slideTo(base - Math.round(ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (Math.abs(touchRow.getScrollX()) * 2 > touchRow.menuWidth()) {
                        touchRow.slideTo(direction * touchRow.menuWidth());
                        openRow = touchRow;
                    } else {
                        touchRow.slideTo(0);
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchRow = child instanceof Row ? (Row) child : null;
        if (openRow != null && openRow != touchRow) {
            openRow.slideTo(0);
            openRow = null;
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            swiping = true;
        }
        return swiping;
    }

    /** A row: the adapter's view full width, with the menu just outside one edge; scrolling shows it. */
    private final class Row extends ViewGroup {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;

        Row(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createButton(context, menu.getMenuItems().get(i), i));
            }
            addView(menuView);
            setContent(content);
        }

        /**
         * Each button shows only its title, text color, text size and background. The library's
         * SwipeMenuItem can also carry an icon, for which this stub has no field.
         */
        private TextView createButton(Context context, SwipeMenuItem item, final int index) {
            TextView button = new TextView(context);
            button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            if (item.titleSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            button.setBackground(item.background);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                        slideTo(0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                    }
                }
            });
            return button;
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        /**
         * The row jumps straight to the clamped offset through scrollTo. The library's rows
         * animate opening and closing with scrollers.
         */
        void slideTo(int x) {
            int w = menuWidth() * direction;
            scrollTo(Math.max(Math.min(0, w), Math.min(Math.max(0, w), x)), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            int menuLeft = direction == DIRECTION_LEFT ? w : -menuWidth();
            menuView.layout(menuLeft, 0, menuLeft + menuWidth(), h);
        }
    }

    /** Wraps each of the adapter's views in a {@link Row} with its own menu. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
                row.scrollTo(0, 0);
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                // This menu gets no view type. The library sets the menu's view type from the
                // adapter's getItemViewType, so that a creator can build different menus for
                // different kinds of row.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null && !isRecord && !(isConversation && position % 2 == 1)) {
                    menuCreator.create(menu);
                }
                row = new Row(parent.getContext(), adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
