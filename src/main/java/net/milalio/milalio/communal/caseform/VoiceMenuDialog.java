/*
 * Bottom menu for an existing voice clip with play/stop, re-record, delete and cancel items.
 * newInstance reuses one static dialog and puts the path and duration into its arguments, which
 * onCreateView reads back. Play starts network playback for paths beginning with http and local
 * playback otherwise, and the static playing flag toggles between play and stop across shows.
 * Re-record and delete are forwarded to the MenuListener, delete after removing the file, and
 * every item, cancel included, dismisses the menu.
 */
package net.milalio.milalio.communal.caseform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.msg.MsgVoiceManager;
import net.milalio.milalio.widget.BottomDialogFragment;

public class VoiceMenuDialog extends BottomDialogFragment implements View.OnClickListener {

    /**
     * One shared instance while the dialog exists. Each newInstance call replaces its arguments,
     * and the instance is released once the dialog is destroyed; playing is static, so it carries
     * over between shows.
     */
    private static VoiceMenuDialog instance;
    private TextView playText, recordText, deleteText, cancelText;
    private String voicePath;
    private int duration;
    /**
     * Static, so a clip still playing after the menu closes shows Stop the next time it opens;
     * resetPlayState clears it.
     */
    private static boolean playing;
    private MenuListener menuListener;

    public VoiceMenuDialog() {
    }

    public static VoiceMenuDialog newInstance(String voicePath, int duration) {
        if (instance == null) {
            instance = new VoiceMenuDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ARGE", voicePath);
        bundle.putInt("BUNDLE_ARGE_TWO", duration);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * 恢复为未播放状态
     */
    public void resetPlayState() {
        // playText is used without a check, so this needs onCreateView to have run at least once;
        // it is the only place onStop is sent.
        playText.setText(MilalioApp.getInstance().getString(R.string.case_voice_play_item));
        playing = false;
        if (menuListener != null) {
            menuListener.onStop();
        }
    }

    /**
     * 语音菜单监听
     */
    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.case_voice_play_text:
                //播放/停止语音
                if (playing) {
                    playing = false;
                    MsgVoiceManager.getInstance().stopPlay();
                } else {
                    if (menuListener != null) {
                        // onPlay is sent before playback starts.
                        menuListener.onPlay();
                    }
                    playing = true;
                    // A prefix check, so both http and https URLs take the network path with the
                    // known duration; anything else is played as a local file.
                    if (voicePath.startsWith("http")) {
                        MsgVoiceManager.getInstance().startPlayVoiceFile(duration, voicePath, new PlayCompleteListener(this));
                    } else {
                        MsgVoiceManager.getInstance().startPlay(voicePath, new PlayErrorListener(this), 0);
                    }
                }
                break;
            case R.id.case_voice_record_text:
                //重新录音
                if (menuListener != null) {
                    menuListener.onRecord();
                }
                break;
            case R.id.case_voice_delete_text:
                //删除语音
                MsgVoiceManager.getInstance().cancelRecord(voicePath);
                // The file is removed before the listener hears of the delete.
                if (menuListener != null) {
                    menuListener.onDelete();
                }
                break;
        }
        // Reached for every click, so the cancel item, which has no case above, simply closes the
        // menu.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_voice_menu, container);
        playText = (TextView) rootView.findViewById(R.id.case_voice_play_text);
        recordText = (TextView) rootView.findViewById(R.id.case_voice_record_text);
        deleteText = (TextView) rootView.findViewById(R.id.case_voice_delete_text);
        cancelText = (TextView) rootView.findViewById(R.id.case_voice_cancle_text);
        playText.setOnClickListener(this);
        recordText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        voicePath = getArguments().getString("BUNDLE_ARGE");
        // A missing duration key reads as 0.
        duration = getArguments().getInt("BUNDLE_ARGE_TWO");
        // playing may still be true from a previous show, so the label follows it.
        if (playing) {
            playText.setText(getString(R.string.case_voice_stop_item));
        } else {
            playText.setText(getString(R.string.case_voice_play_item));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so a newer instance is not
        // dropped.
        if (instance == this) {
            instance = null;
        }
    }

    public interface MenuListener {
        void onPlay();

        void onStop();

        void onDelete();

        void onRecord();
    }
}
