/*
 * Defines renaming a group: the model sends a new name for a group id as an Observable request,
 * and the view shows either the accepted name or an error message and can show or hide a loading
 * dialog.
 */
package net.milalio.milalio.businese.feed.group.contract;

import io.reactivex.Observable;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

public interface GroupNameContract {

    interface GroupNameView {
        void showNameSuccess(String name);
        void showNameError(String errorMsg);
        void hideDialogLoading();
        void showDialogLoading();
    }

    interface GroupNameModel {
        Observable<BaseEntity<DataEntity>> requestChangeName(int groupId, String name);
    }
}
