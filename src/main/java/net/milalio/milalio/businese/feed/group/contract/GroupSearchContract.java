/*
 * Defines group search: the model fetches recommended groups with no parameters, or search results
 * for a keyword one page at a time by page number and size. The view shows a first page of
 * results, receives further pages with the total count, and gets start, end and empty callbacks.
 */
package net.milalio.milalio.businese.feed.group.contract;

import io.reactivex.Observable;

import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataWraperEntity;

public interface GroupSearchContract {

    interface GroupSearchView {
        void showSearchResult(DataWraperEntity<GroupSummary> data);
        void showMoreSearchResult(DataWraperEntity<GroupSummary> data, int totalCount);
        void onSearchStart();
        void onSearchEnd();
        void onSearchEmpty();
        void hideLoading();
        void showLoading();
    }

    interface GroupSearchModel {
        Observable<BaseListEntity<GroupSummary>> requestRecommendGroups();
        Observable<BaseListEntity<GroupSummary>> requestSearchGroups(String keyword, int pageNum, int pageSize);
    }
}
