/*
 * Declares a source-retained marker annotation that tags the int state arguments of LiveRoomView.
 */
package net.milalio.milalio.businese.media.live.interview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILiverViewHelper {

    /**
     * 视图状态类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewStateType{}
}
