/*
 * Declares the two roles of the feather screen: the view shows the loaded data, toggles a second
 * loading indicator and hands out its activity, while the presenter adds nothing to the base
 * Presenter.
 */
package net.milalio.milalio.businese.feather.presenter;

import java.util.List;

import net.milalio.milalio.businese.feather.FeatherActivity;
import net.milalio.milalio.entity.fentity.FeStoreEntity;
import net.milalio.milalio.entity.fentity.FeatherEntity;
import net.milalio.milalio.mvp.deprecated.IView;
import net.milalio.milalio.mvp.deprecated.Presenter;

public interface FeatherContract {

    interface FeatherContractView extends IView {

        void showData(List<FeStoreEntity> featherswapList,FeatherEntity featherEntity);

        void showLoading2();

        void hideLoading2();

        FeatherActivity getActivity();

    }

    interface  FeatherContractPresenter extends Presenter {

    }

}
