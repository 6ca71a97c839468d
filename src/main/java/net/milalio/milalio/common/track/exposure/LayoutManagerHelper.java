package net.milalio.milalio.common.track.exposure;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class LayoutManagerHelper {

    /**
     * find the first visible position
     * @param recyclerView the recycler view
     * @param staggeredPositions the array that receives the first positions of a staggered grid
     * @return position, or NO_POSITION if not found
     */
    public static int findFirstVisiblePosition(RecyclerView recyclerView, int[] staggeredPositions) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstPos = RecyclerView.NO_POSITION;
        // GridLayoutManager extends LinearLayoutManager, so it is tested first; any other layout
        // manager yields NO_POSITION.
        if (layoutManager instanceof GridLayoutManager) {
            //for grid or linear layout
            firstPos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            //TODO -1 or 0?
            firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Smallest position across spans, skipping spans with NO_POSITION. Example: {5, -1, 3}
            // gives 3; all -1 gives NO_POSITION.
            int min = Integer.MAX_VALUE;
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(staggeredPositions);
            for (int pos : positions) {  //minimum over the spans, skipping NO_POSITION
                if (pos != RecyclerView.NO_POSITION && pos < min) {
                    min = pos;
                }
            }
            firstPos = min == Integer.MAX_VALUE ? RecyclerView.NO_POSITION : min;
        }
        return firstPos;
    }

}
