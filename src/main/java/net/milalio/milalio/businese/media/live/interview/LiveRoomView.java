/*
 * Base callback set extended by InterviewFileView, LiveHostView and LivePlayerView. It covers
 * loading indicators, the user list, room entry, live start, stop and end events, and view-state
 * display keyed by an int state type.
 */
package net.milalio.milalio.businese.media.live.interview;

import java.util.List;

import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.entity.im.EnterLiveResult;

public interface LiveRoomView {

    public void showProgress();

    public void hideProgress();

    /**
     * 显示是否正在加载数据
     */
    public void setLoading(boolean loading);

    public void showUsers(List<LiveUserEntity> users);

    /**
     * 进入直播，并触发回调
     *
     * @param result 包含禁言等消息及直播状态（包含直播未开始的直播状态）
     */
    public void onEnterLive(EnterLiveResult result);

    /**
     * 开始直播（重复开始直播也会触发回调）
     */
    public void onLiveStart();

    /**
     * 暂停直播（重复结束直播也会触发回调）
     */
    public void onLiveStop();

    /**
     * 直播结束或被销毁（重复结束直播也会触发回调）
     */
    public void onLiveEnd();

    /**
     * The ViewStateType annotation is source-retained and empty, so nothing checks the int value
     * at compile time or at runtime.
     */
    public void showState(@ILiverViewHelper.ViewStateType int stateType);

    /**
     * 设置视图展开或隐藏
     *
     * @param stateType 视图状态类型
     * @param show     视图展开或隐藏
     */
    public void showStateFlag(@ILiverViewHelper.ViewStateType int stateType, boolean show);

}
