/*
 * Declares the view and presenter interfaces for adding a case record; the view lets the presenter
 * close it, remove a file and reach its hosting activity.
 */
package net.milalio.milalio.businese.communal.upcase;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.mvp.deprecated.BasePresenter;
import net.milalio.milalio.mvp.deprecated.BaseView;

/**
 * 添加病例 页面关联 Presenter
 */

public class UpCaseContract {
    interface View2 extends BaseView {
        void close();

        void removeFile(FileEntity entity);

        UpCaseRecordActivity getActivity();
    }

    interface Presenter extends BasePresenter {
    }
}
