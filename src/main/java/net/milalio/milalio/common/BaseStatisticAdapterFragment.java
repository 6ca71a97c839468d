package net.milalio.milalio.common;

public class BaseStatisticAdapterFragment extends BaseFragment {

    /** The name this page is tracked under; by default its statistics name. */
    public String getTrackName() {
        return getStatisticName();
    }

}
