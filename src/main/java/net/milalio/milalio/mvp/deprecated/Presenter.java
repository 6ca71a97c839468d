/*
 * Presenter contract: attach or detach a view and receive Bundle arguments.
 */
package net.milalio.milalio.mvp.deprecated;

import android.os.Bundle;

/**
 * Description: Presenter接口
 */

public interface Presenter<V extends IView> {
    void attachView(V v);

    void detachView();

    void setArguments(Bundle arguments);
}
