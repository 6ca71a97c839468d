/*
 * Reacts to a tapped grid item of a live, by its type: images open in the photo viewer, a link is
 * routed by URL, and a voice clip asks for confirmation before it plays. handleSudoku stores the
 * voice item's id and URL in fields, which playVoice reads when the play button is pressed. The
 * confirm and playing dialogs are created once and reused, and stopVoice stops the player and
 * closes the playing dialog.
 */
package net.milalio.milalio.businese.media.utils;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.LiveVoiceDialogFragment;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.im.notify.VoicePlayer;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.DialogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

/**
 * Description:
 *  图、声、文的处理
 */
public class SudokuMediaHandler {

    private FragmentActivity activity;
    private MLAlertDialogFragment alertDialog;
    private LiveVoiceDialogFragment voiceDialog;

    /**
     * Hold the most recent voice item; handleSudoku sets them before the alert, so the latest tap
     * is what plays.
     */
    private String fileUrl;
    private int fileId;

    public SudokuMediaHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener calls playVoice, which reads the fields at click time, so reusing one alert
     * still plays the current item.
     */
    public void showVoiceAlert() {
        if (alertDialog == null) {
            alertDialog = MLAlertDialogFragment.newInstance();
            alertDialog.setMessage(activity.getString(R.string.live_play_voice_alert_title));
            alertDialog.setPositiveButton(activity.getString(R.string.play), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice();
                }
            });
            alertDialog.setNegativeButton(activity.getString(R.string.cancel), null);
        }
        alertDialog.showDialog(activity.getSupportFragmentManager());
    }

    private void playVoice() {
        // onPending shows a loading dialog while the file downloads; onStart hides it and opens
        // the playing dialog; completion and stop both end playback.
        VoicePlayer.getInstance().playOrDownload(fileId, fileUrl, new VoicePlayer.PlayerCallback() {
            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                DialogUtils.getInstance().hideLoading();
                showVoiceDialog();
            }

            @Override
            public void onComplete(MediaPlayer mediaPlayer) {
                stopVoice();
            }

            @Override
            public void onStop(MediaPlayer mediaPlayer) {
                stopVoice();
            }

            @Override
            public void onPending() {
                DialogUtils.getInstance().showLoading(activity.getSupportFragmentManager());
            }
        });
    }

    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = LiveVoiceDialogFragment.newInstance();
            // Closing the dialog also stops the player, so audio does not keep playing behind the
            // screen.
            voiceDialog.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceDialog.dismiss();
                    stopVoice();
                }
            });
        }
        voiceDialog.showDialog(activity.getSupportFragmentManager());
    }

    private void stopVoice() {
        // The player is always stopped, but the dialog is not dismissed once the activity is
        // finishing.
        VoicePlayer.getInstance().stop();
        if (activity.isFinishing()) {
            return;
        }
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
    }

    public void handleSudoku(SudokuEntity entity) {
        List<FileEntity> attachments = entity.getContent();
        // An empty or null attachment list shows a toast; types other than 1, 2 and 3 do nothing.
        if (attachments == null || attachments.isEmpty()) {
            ToastUtils.show(activity, "没有文件");
        } else {
            switch (entity.getType()) {
                case 1: {// 图片
                    // All attachments are shown, starting at the first.
                    PhotoViewerActivity.startFromEntities(activity, attachments, 0);
                }
                break;
                case 2: {// 语音
                    fileId = entity.getId();
                    // Only the first attachment is used for voice and for links.
                    fileUrl = attachments.get(0).getFileUrl();
                    showVoiceAlert();
                }
                break;
                case 3: {//点击跳转
                    String url = attachments.get(0).getFileUrl();
                    MedRouterHelper.withUrl(url).queryTarget().navigation(activity);
                }
                break;
            }
        }

    }

}
