/*
 * Host-side room view: it adds the room title, the file list, and push start, stop and error
 * notifications to the shared room callbacks.
 */
package net.milalio.milalio.businese.media.live.interview;

import java.util.List;

import net.milalio.milalio.entity.FileEntity;

public interface LiveHostView extends LiveRoomView{

    /**
     * 显示直播间标题
     */
    public void showTitle(String title);

    public void showFiles(List<FileEntity> files);

    /**
     * 推送开始
     */
    public void onPushStart();

    /**
     * 推送停止
     */
    public void onPushStop();

    public void onPushError();
}
