/*
 * Hands the loaded subject channels to the header of HomeSubjectFragment; a failed load leaves the
 * header as it was.
 */
package net.milalio.milalio.home;

import java.util.ArrayList;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.SubjectEntity;

/**
 * The subject channels: shown in the subject page's header.
 */
class SubjectChannelCallback implements ListRequest.ListReqListener<SubjectEntity> {

    private final HomeSubjectFragment fragment;

    SubjectChannelCallback(HomeSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<SubjectEntity> itemList, int totalCount) {
        // The answer can arrive after the fragment has left its activity or before its header
        // exists; in either case the data is dropped.
        if (fragment.getActivity() != null && fragment.subjectHeader != null) {
            fragment.subjectHeader.setData(itemList);
        }
    }

    @Override
    public void onFailure() {
    }
}
