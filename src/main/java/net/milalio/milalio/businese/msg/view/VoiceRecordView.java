/*
 * A voice-recording indicator: a background with one centered icon whose image is swapped
 * according to the current volume level.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.milalio.milalio.R;

public class VoiceRecordView extends RelativeLayout {
    private ImageView recordIcon;

    public VoiceRecordView(Context context) {
        super(context);
        init();
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.mipmap.voice_view_bg);
        // The layout is inflated without a parent and cast directly, so its root must be an
        // ImageView.
        recordIcon = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_record_voice_dialog_new, null);
        addView(recordIcon);
        // This must follow addView. addView assigns RelativeLayout params to a view that has none,
        // and before that getLayoutParams would return null.
        RelativeLayout.LayoutParams params = (LayoutParams) recordIcon.getLayoutParams();
        params.addRule(CENTER_IN_PARENT);
    }

    public void setVolumeLevel(int level) {
        // The image is looked up by name, so level 3 selects mipmap msg_voice_3. getIdentifier
        // returns 0 when no resource has that name.
        int id = getResources().getIdentifier("msg_voice_" + level, "mipmap", getContext().getPackageName());
        recordIcon.setImageResource(id);
    }

}
