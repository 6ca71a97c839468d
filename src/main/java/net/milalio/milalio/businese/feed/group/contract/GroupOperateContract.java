/*
 * Defines one group operation keyed only by group id, whose model returns an Observable response;
 * the view reports success, an error message or completion, and can show group details and either
 * of two loading indicators.
 */
package net.milalio.milalio.businese.feed.group.contract;

import io.reactivex.Observable;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

public interface GroupOperateContract {

    interface GroupOperateView {
        void onOperateSuccess();
        void showOperateError(String errorMsg);
        void showGroupInfo(GroupDetail group);
        void onOperateFinish();
        void hideDialogLoading();
        void showDialogLoading();
        void hideLoading();
        void showLoading();
    }

    interface GroupOperateModel {
        Observable<BaseEntity<DataEntity>> requestOperate(int groupId);
    }
}
