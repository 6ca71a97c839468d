package net.milalio.milalio.view;

import net.milalio.milalio.utils.VideoKeyUtils;

/**
 * The check of a downloaded video: when its key checks out, it plays through the local proxy that
 * decrypts it; otherwise the player shows an error.
 */
class DownloadCallback implements VideoKeyUtils.DecodeCallback {

    private final YYPlayerView playerView;

    DownloadCallback(YYPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onDecodeFinished(String fileId, String filePath, int result) {
        if (result == 5) {
            String key = ((VideoKeyUtils.VideoKeyVerifyTask) playerView.mDecodeTask).getDecodedKey();
            playerView.playVideoBylocalServer(key, filePath);
        } else {
            playerView.showErr(-1);
        }
    }

    @Override
    public boolean isCancelled() {
        return playerView.mDecodeTask != null && playerView.mDecodeTask.isCancelled();
    }
}
