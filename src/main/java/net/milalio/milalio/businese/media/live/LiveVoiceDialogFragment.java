/*
 * Shows a voice playback dialog that loops an 18-frame animation while audio plays. Pressing the
 * close button passes the click to the listener set by setOnCloseListener, stops the animation and
 * shows a static icon. The back key stops the shared VoicePlayer. showDialog adds the dialog under
 * the fixed tag "VoicePlayDialog".
 */
package net.milalio.milalio.businese.media.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.milalio.milalio.R;
import net.milalio.milalio.im.notify.VoicePlayer;
import net.milalio.milalio.view.SequenceAnimation;

public class LiveVoiceDialogFragment extends DialogFragment {
    private SequenceAnimation voiceAnimation;
    private ImageView voiceImage;
    private View closeButton;
    private View.OnClickListener closeListener;

    public void setOnCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public static LiveVoiceDialogFragment newInstance() {
        return new LiveVoiceDialogFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the close button or the back key ends playback; a tap outside the dialog does
        // nothing.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_voice_play_layout, null);
        closeButton = view.findViewById(R.id.btn_close);
        voiceImage = (ImageView) view.findViewById(R.id.img_voice_play);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the close button does nothing, and the animation keeps
                // running.
                if (closeListener != null) {
                    closeListener.onClick(view);
                    voiceAnimation.stop();
                    voiceImage.setBackgroundResource(R.drawable.icon_live_open_voice);
                }
            }
        });
        // Has to come after voiceImage is found, because the animation draws into it.
        initVoiceAnimation();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Every back key event is consumed, both down and up, so the dialog is not
                // dismissed by back; only the player is stopped.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    VoicePlayer.getInstance().stop();
                    flag = true;
                }
                return flag;
            }
        });
        return view;
    }

    private void initVoiceAnimation() {
        int[] resourceIds = new int[18];

        for (int i = 0; i < resourceIds.length; i++) {
            // Frames are the mipmaps "audio_recording0" to "audio_recording17"; getIdentifier
            // returns 0 for a name that does not exist.
            resourceIds[i] = getResources().getIdentifier("audio_recording" + i, "mipmap", getContext().getPackageName());
        }

        voiceAnimation = new SequenceAnimation(voiceImage, resourceIds);
        voiceAnimation.start();
    }

    public void showDialog(FragmentManager manager) {
        String tag = "VoicePlayDialog";
        show(manager, tag);
    }

}
