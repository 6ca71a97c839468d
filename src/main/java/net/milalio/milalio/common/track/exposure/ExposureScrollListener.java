/*
 * Turns RecyclerView scrolling into exposure events sent to TrackManager. When a drag starts, the
 * listener records the visible range. When scrolling settles or goes idle, it joins that range
 * with the current one and hands the union to exposeRange. exposeRange asks ExposureDataObserver
 * whether the range is new or older than 120 s, then fetches the items through ExposureCallback.
 * The same observer is registered on the adapter in onAttached and re-exposes the visible range
 * when data changes. exposeCurrent and exposeView trigger exposure by hand, and they share the
 * same duplicate-check state.
 */
package net.milalio.milalio.common.track.exposure;

import android.support.v7.widget.RecyclerView;

import com.heaven7.adapter.AdapterManager;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.adapter.RecyclerViewUtils;
import com.heaven7.core.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import net.milalio.milalio.businese.home.extra.AttachListenable.AttachListener;
import net.milalio.milalio.businese.home.extra.TitleProvider;
import net.milalio.milalio.common.track.TrackManager;

/**
 * 曝光滚动监听器
 */
public class ExposureScrollListener extends RecyclerView.OnScrollListener implements AttachListener, ExposureTrigger {

    /**
     * A static two-element buffer shared by every instance; the default first-position lookup
     * passes it to LayoutManagerHelper to receive staggered-grid span positions.
     */
    private static final int[] staggeredPositions = new int[2];

    /**
     * Held weakly so the listener does not keep the view alive; once the view is collected,
     * exposeCurrent passes null and exposeVisibleRange returns without exposing.
     */
    private final WeakReference<RecyclerView> viewRef;
    private final ExposureCallback callback;
    /**
     * Holds the last exposed range and time used to drop repeats; it is registered on the adapter
     * only after onAttached.
     */
    private final ExposureDataObserver dataObserver = new ExposureDataObserver();

    /**
     * Visible range at drag start; after each scroll exposure it is overwritten with the settle
     * range, so the next merge starts from the last exposed window.
     */
    private final ScrollRange dragRange = new ScrollRange();
    /**
     * Scratch range read at SETTLING or IDLE and then merged with dragRange.
     */
    private final ScrollRange settleRange = new ScrollRange();
    /**
     * Lets onDetached unregister only an observer that onAttached registered.
     */
    private boolean attached;

    /**
     * create a exposure scroll listener with exposure callback
     *
     * @param view      the recycler view
     * @param callback the expose data callback
     */
    ExposureScrollListener(RecyclerView view, ExposureCallback callback) {
        // The callback is required because every position lookup and data fetch goes through it; a
        // null view is accepted, but then exposeCurrent does nothing.
        if (callback == null) {
            throw new NullPointerException();
        }
        this.viewRef = new WeakReference<RecyclerView>(view);
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // SETTLING and IDLE both expose; an IDLE that finds the same merged range within 120 s of
        // the SETTLING call is dropped by markExposure.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                exposeFromScroll(recyclerView, "onScrollStateChanged_IDLE");
            }
            break;

            case RecyclerView.SCROLL_STATE_DRAGGING: {
                // Recorded so the later merge also covers items passed during the scroll; for
                // example, a drag from 0–5 ending at 20–25 exposes positions 0 through 25.
                dragRange.first = findFirstPosition(recyclerView);
                dragRange.last = findLastPosition(recyclerView);
                Logger.d("ExposureScroll", "onScrollStateChanged_DRAGGING", "firstPos = " + dragRange.first +
                        " ,lastPos = " + dragRange.last);
                // Only logged here; a NO_POSITION (-1) first value later makes the merged minimum
                // -1, which is clamped to 0.
                if (dragRange.first == RecyclerView.NO_POSITION) {
                    Logger.w("ExposureScroll", "onScrollStateChanged_DRAGGING",
                            "can't find first position of RecyclerView.");
                }
                if (dragRange.last == RecyclerView.NO_POSITION) {
                    Logger.w("ExposureScroll", "onScrollStateChanged_DRAGGING",
                            "can't find last position of RecyclerView.");
                }
            }
            break;

            case RecyclerView.SCROLL_STATE_SETTLING: {
                exposeFromScroll(recyclerView, "onScrollStateChanged_SETTLING");
            }
            break;
        }
    }

    private void exposeFromScroll(RecyclerView recyclerView, String from) {
        settleRange.first = findFirstPosition(recyclerView);
        settleRange.last = findLastPosition(recyclerView);
        Logger.d("ExposureScroll", from, "firstPos = " + settleRange.first +
                " ,lastPos = " + settleRange.last);
        if (settleRange.first == RecyclerView.NO_POSITION) {
            Logger.w("ExposureScroll", from,
                    "can't find first position of RecyclerView.");
        }
        if (settleRange.last == RecyclerView.NO_POSITION) {
            Logger.w("ExposureScroll", from,
                    "can't find last position of RecyclerView.");
        }
        // Example: drag 3–8 and settle 10–15 give min 3 and max 15, so the range [3, 16) is
        // exposed; if no drag was recorded, dragRange.first stays -1 and min clamps to 0.
        final int min = Math.max(Math.min(settleRange.first, dragRange.first), 0);
        final int max = Math.max(Math.max(settleRange.last, dragRange.last), 0);
        // The next merge starts from this window rather than the old drag start, unless a new
        // DRAGGING overwrites it first.
        dragRange.copyFrom(settleRange);
        exposeRange(recyclerView, from, min, max + 1);//max + 1 for sub-range
    }

    /**
     * Used for manual triggers and adapter changes; it reads only the current window and leaves
     * dragRange untouched.
     */
    private void exposeVisibleRange(RecyclerView recyclerView, String reason) {
        if (recyclerView == null) {
            return;
        }
        final int firstPos = findFirstPosition(recyclerView);
        final int lastPos = findLastPosition(recyclerView);
        // Example: first 2 and last 6 give [2, 7); an empty list gives -1 and -1, so [0, 0), which
        // exposeRange skips.
        final int minPos = Math.max(firstPos, 0);//max for clamp
        final int maxPos = Math.max(lastPos + 1, 0);//max + 1 for sub-range
        exposeRange(recyclerView, reason, minPos, maxPos);
    }

    /**
     * max is exclusive, so the callback receives the same half-open range.
     */
    private void exposeRange(RecyclerView recyclerView, String what, int min, int max) {
        Logger.d("ExposureScroll", "exposeImpl_" + what, "(max is exclude) min = " + min + " ,max = " + max);

        // An empty or inverted range returns before markExposure, leaving the duplicate-check
        // state unchanged.
        if (max > min) {
            // The range is marked before data is fetched, so even if no items come back, the same
            // range is not retried for 120 s.
            final int lastTime = dataObserver.markExposure(min, max);
            if (lastTime != RecyclerView.NO_POSITION) {
                final List subList = callback.getSubDatas(recyclerView, min, max);
                if (subList != null && subList.size() > 0) {
                    // lastTime is the mark time in seconds, and min is passed as the adapter
                    // position where the sublist starts.
                    TrackManager.getInstance().onExposure(callback.getTabAction(recyclerView), callback.getExposureType(recyclerView), lastTime, subList, min);
                } else {
                    Logger.i("ExposureScroll", what, "exposure -->valid , but no data to exposure. min = " + min + " ,max = " + max);
                }
            } else {
                Logger.i("ExposureScroll", what, "exposure --> invalid");
            }
        }
    }

    /**
     * Left empty: exposure is driven only by scroll-state changes, not by each scroll step.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * find the first visible position
     *
     * @param recyclerView the recycler view.
     * @return position
     */
    private int findFirstPosition(RecyclerView recyclerView) {
        return callback.getFirstVisiblePosition(recyclerView);
    }

    /**
     * find the last visible position.
     *
     * @param recyclerView the recycler view
     * @return position
     */
    private int findLastPosition(RecyclerView recyclerView) {
        return callback.getLastVisiblePosition(recyclerView);
    }

    private RecyclerView getRecyclerView() {
        return viewRef.get();
    }

    @Override
    public void onAttached(RecyclerView view, RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(dataObserver);
        attached = true;
    }

    @Override
    public void onDetached(RecyclerView view, RecyclerView.Adapter adapter) {
        // The flag is cleared before unregistering, so a second onDetached is a no-op.
        if (attached) {
            attached = false;
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void exposeCurrent(String reason) {
        exposeVisibleRange(getRecyclerView(), reason);
    }

    @Override
    public void exposeView(RecyclerView view, String reason) {
        exposeVisibleRange(view, reason);
    }

    /**
     * Supplies visible positions and item data; the first position goes through
     * LayoutManagerHelper for grid, linear and staggered managers, and the last through
     * RecyclerViewUtils.
     */
    public static abstract class ExposureCallback {

        /**
         * get the first visible position.
         *
         * @param recyclerView the recycler view
         * @return position
         */
        public int getFirstVisiblePosition(RecyclerView recyclerView) {
            return LayoutManagerHelper.findFirstVisiblePosition(recyclerView, staggeredPositions);
        }

        /**
         * get the last visible position of RecyclerView.
         *
         * @param recyclerView the recycler view
         * @return position
         */
        public int getLastVisiblePosition(RecyclerView recyclerView) {
            return RecyclerViewUtils.findLastVisibleItemPosition(recyclerView);
        }

        /**
         * get the the TabAction of the RecyclerView.
         *
         * @param recyclerView the recycler view
         * @return the TabAction
         */
        public abstract String getTabAction(RecyclerView recyclerView);

        /**
         * get the sub datas of the range.
         *
         * @param recyclerView the recycler view
         * @param min          the min position (inclusive)
         * @param max          the max  position(exclusive)
         * @return return the sub List.
         */
        public abstract List<ExposureItem> getSubDatas(RecyclerView recyclerView, int min, int max);

        /**
         * get the exposure type. used for EXPOSURE event.
         * @param recyclerView the recycler view
         * @return the exposure type.
         */
        public abstract String getExposureType(RecyclerView recyclerView);
    }

    /**
     * Doubles as the adapter observer and as the store of the last exposed range and time, so any
     * adapter change can reset or reuse the same state.
     */
    private class ExposureDataObserver extends RecyclerView.AdapterDataObserver {

        private int firstPos = RecyclerView.NO_POSITION;
        private int lastPos = RecyclerView.NO_POSITION;
        private int lastTime = RecyclerView.NO_POSITION;

        public void reset() {
            // After a reset the next markExposure always succeeds, because firstPos is
            // NO_POSITION.
            lastTime = lastPos = firstPos = RecyclerView.NO_POSITION;
        }

        /**
         * mark the exposure
         *
         * @param firstPos first visible position
         * @param lastPos  last visible position
         *
         * @return the exposure time in seconds, or NO_POSITION if should not do exposure.
         */
        public int markExposure(int firstPos, int lastPos) {
            // Seconds since the epoch. Example: [3, 16) marked at t=1000 is refused at t=1100,
            // accepted again at t=1121, and a different range such as [3, 17) is accepted at any
            // time.
            final int lastTime = (int) (System.currentTimeMillis() / 1000);
            //幂等以及防止重复曝光
            if (this.firstPos == RecyclerView.NO_POSITION
                    || this.firstPos != firstPos
                    || this.lastPos != lastPos
                    || (lastTime - this.lastTime) > 120) {//超过120s可以重新曝光
                this.firstPos = firstPos;
                this.lastPos = lastPos;
                this.lastTime = lastTime;
                return lastTime;
            }
            return RecyclerView.NO_POSITION;
        }

        @Override
        public void onChanged() {
            // Reset comes first so a full data change always re-exposes the visible items, even if
            // the range and time would count as a repeat.
            reset();
            exposeVisibleRange(getRecyclerView(), "onChanged");
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // No reset here, so an insert that leaves the visible range unchanged within 120 s
            // sends nothing.
            exposeVisibleRange(getRecyclerView(), "onItemRangeInserted");
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            //no impl now , just do from scroll
        }
    }

    /**
     * Reads items, tab action and exposure type from the adapter's own types and returns null when
     * the adapter lacks the needed type.
     */
    public static class DefaultExposureCallback extends ExposureCallback {

        @Override
        public List<ExposureItem> getSubDatas(RecyclerView recyclerView, int min, int max) {
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof QuickRecycleViewAdapter) {
                final AdapterManager manager = ((QuickRecycleViewAdapter) adapter).getAdapterManager();
                // Adapter positions become item indices by subtracting the header count, clipped
                // to the item count. Example: 2 headers, 10 items and [10, 14) give indices 8 to
                // 10, so items 8 and 9.
                final int maxRealPos = Math.min(manager.getItemSize(), max - ((QuickRecycleViewAdapter) adapter).getHeaderSize());
                final int minRealPos = Math.max(0, min - ((QuickRecycleViewAdapter) adapter).getHeaderSize());
                if (maxRealPos <= minRealPos) {
                    Logger.w("ExposureScroll", "getSubDatas_BaseCallback", "no sub data.min = " + minRealPos +
                            " ,max = " + maxRealPos);
                    return null;
                }
                final List<?> subList = manager.getItems().subList(minRealPos, maxRealPos);
                return (List<ExposureItem>) subList;
            }
            Logger.w("ExposureScroll", "getSubDatas_BaseCallback", "adapter must implements --> QuickRecycleViewAdapter");
            return null;
        }

        @Override
        public String getTabAction(RecyclerView recyclerView) {
            // The tab action is the adapter's title when it is a TitleProvider; otherwise null is
            // passed on to TrackManager.
            if (recyclerView.getAdapter() instanceof TitleProvider) {
                return ((TitleProvider) recyclerView.getAdapter()).getTitle();
            }
            Logger.w("ExposureScroll", "getTabAction_BaseCallback", "adapter must implements --> ITabAction");
            return null;
        }

        @Override
        public String getExposureType(RecyclerView recyclerView) {
            if (recyclerView.getAdapter() instanceof ExposureTypeProvider) {
                return ((ExposureTypeProvider) recyclerView.getAdapter()).getExposureType();
            }
            Logger.w("ExposureScroll", "getExposureType_BaseCallback", "adapter must implements --> IExposureType");
            return null;
        }
    }
    /**
     * A mutable first/last pair where NO_POSITION means the position could not be found.
     */
    private static class ScrollRange{
        int first = RecyclerView.NO_POSITION;
        int last = RecyclerView.NO_POSITION;
        public void copyFrom(ScrollRange src) {
            this.first = src.first;
            this.last = src.last;
        }
    }

}
