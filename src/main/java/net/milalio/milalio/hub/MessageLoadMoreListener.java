package net.milalio.milalio.hub;

import net.milalio.milalio.widget.MListViewCustomer;

/**
 * End of the doctor-circle messages: the next page of the local record.
 */
class MessageLoadMoreListener implements MListViewCustomer.OnLoadMoreListener {

    private final DoctorCircleMessageActivity activity;

    MessageLoadMoreListener(DoctorCircleMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadLocalMessages();
    }
}
