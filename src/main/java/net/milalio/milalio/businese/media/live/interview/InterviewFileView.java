/*
 * Adds a file-list display callback to the shared live room view.
 */
package net.milalio.milalio.businese.media.live.interview;

import java.util.List;

import net.milalio.milalio.entity.FileEntity;

public interface InterviewFileView extends LiveRoomView{

    public void showFiles(List<FileEntity> files);
}
