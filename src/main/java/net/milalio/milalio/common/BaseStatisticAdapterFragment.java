package net.milalio.milalio.common;

public class BaseStatisticAdapterFragment extends BaseFragment {

    /** The name this page is tracked under; by default its statistics name. */
    public String getTrackName() {
        return getStatisticName();
    }

    /** Reports the clicks on this page's feeds, with the page as their origin. */
    public FeedOriginInfo getStatEventFeedOriInfo() {
        return new FeedOriginInfo(getStatisticName());
    }

    public static class FeedOriginInfo {
        private final String origin;

        FeedOriginInfo(String origin) {
            this.origin = origin;
        }

        public void onFeedClick() {
            onEvent("feed_click", origin);
        }
    }

}
