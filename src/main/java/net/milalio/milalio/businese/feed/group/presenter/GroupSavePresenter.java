/*
 * Saves a new group name through the model and reports the outcome to the view. saveName shows a
 * blocking dialog and runs the request on the io scheduler. Then, on the Android main thread, it
 * hides the dialog and shows a result message.
 */
package net.milalio.milalio.businese.feed.group.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import net.milalio.milalio.businese.feed.group.contract.GroupNameContract;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;

public class GroupSavePresenter {
    private GroupNameContract.GroupNameModel service;
    private GroupNameContract.GroupNameView view;

    @Inject
    public GroupSavePresenter(GroupNameContract.GroupNameModel model, GroupNameContract.GroupNameView groupView) {
        service = model;
        view = groupView;
    }

    /**
     * name is final so that, after a successful request, the success consumer can pass the
     * submitted name back to the view through showNameError.
     */
    public void saveName(int groupId, final String name) {
        view.showDialogLoading();
        service.requestChangeName(groupId, name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<DataEntity>>() {
                    @Override
                    public void accept(BaseEntity<DataEntity> baseEntity) throws Exception {
                        view.hideDialogLoading();
                        if (baseEntity.isSuccess()) {
                            view.showNameSuccess("保存成功");
                            view.showNameError(name);
                        } else {
                            view.showNameSuccess("保存失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a thrown error the dialog is hidden but no message is shown.
                        view.hideDialogLoading();
                        throwable.printStackTrace();
                    }
                });
    }
}
