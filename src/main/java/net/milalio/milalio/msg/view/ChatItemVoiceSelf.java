/*
 * Renders a voice message sent by the current user as a chat bubble whose width follows the clip
 * length, and toggles playback when the bubble is tapped. init inflates the layout and finds the
 * child views; setViewData binds one message on each call. Playback goes through the shared
 * MsgVoiceManager singleton, which is keyed by the message time, so that only one message is
 * treated as currently playing. The animated icon is started here and is stopped by the manager's
 * completion or stop callback.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.msg.MsgVoiceManager;
import net.milalio.milalio.msg.entity.MsgParams;

public class ChatItemVoiceSelf extends BaseChatItem {

    ImageView mIvPlayAnim;
    private TextView mTextTime;
    private RelativeLayout mVoiceContent, mVoiceTimeLayout;

    private Context mContext;

    public ChatItemVoiceSelf(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChatItemVoiceSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ChatItemVoiceSelf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Expects duration to be a decimal integer string of seconds, because Integer.valueOf throws
     * on anything else; null leaves the width as it is. For example, "1" gives 48 dp, "10" gives
     * (10-1)*2+48 = 66 dp, and "60" gives 166 dp. Setting the width on the existing layout params
     * takes effect at the next layout pass.
     */
    private void setVioceContentLength(String duration) {
        if (duration != null) {
            // bubble width grows with the voice duration in seconds
            int length = DensityUtils.dpToPx((Integer.valueOf(duration) - 1) * 2 + 48);
            mVoiceContent.getLayoutParams().width = length;

        }
    }

    /**
     * Any status other than 1 shows the duration row, using the same extra string that sizes the
     * bubble; status 1 hides that row.
     */
    private void showStatus(MLMessage message, MsgParams params) {
        if (message.getStatus() != 1) {
            mVoiceTimeLayout.setVisibility(VISIBLE);
            mTextTime.setText(params.getExtra());
        } else {
            mVoiceTimeLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_voice_self, this);
        mVoiceContent = (RelativeLayout) findViewById(R.id.layout_content);
        mVoiceTimeLayout = (RelativeLayout) findViewById(R.id.voice_time_layout);
        mIvPlayAnim = (ImageView) findViewById(R.id.iv_voice);
        mTextTime = (TextView) findViewById(R.id.tv_voice_time);
        super.init();
    }

    /**
     * The click listener is replaced on every bind, so a reused view always captures the message
     * and params of its current position.
     */
    @Override
    public void setViewData(List<MLMessage> pagerData, int position) {
        final MLMessage message = pagerData.get(position);
        final MsgParams params = message.getResultParams();
        showStatus(message, params);
        mVoiceContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message time is the key the manager uses to tell whether this bubble is the
                // one playing, so a second tap on a playing bubble stops it instead of restarting
                // it.
                if (MsgVoiceManager.getInstance().isPlayingCurrent(message.getTime())) {
                    MsgVoiceManager.getInstance().stopPlay();
                } else {
                    String url = params.getLocalUrl();

                    // Without a local file path the tap does nothing and no animation starts.
                    if (url != null) {
                        mIvPlayAnim.setBackgroundResource(R.drawable.msg_voice_play_self);
                        // Reads back the background just set so the frame animation can be
                        // started. The same drawable instance is captured for the callbacks to
                        // stop.
                        final AnimationDrawable drawable = (AnimationDrawable) mIvPlayAnim.getBackground();
                        drawable.start();
                        MsgVoiceManager.getInstance().
                                startPlay(url, new MsgVoiceManager.OnVoicePlayStatusListener() {
                                    // Completion and an explicit stop both end the animation and
                                    // reset the icon to the static frame, so the icon looks the
                                    // same whichever way playback ends.
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        drawable.stop();
                                        mIvPlayAnim.setBackgroundResource(R.drawable.msg_voice_play_self_3);
                                    }

                                    @Override
                                    public void onStop(MediaPlayer mp) {
                                        drawable.stop();
                                        mIvPlayAnim.setBackgroundResource(R.drawable.msg_voice_play_self_3);
                                    }
                                }, message.getTime());
                    }
                }
            }
        });
        // Runs on every bind, after the listener is set, before the base class binds the shared
        // parts.
        setVioceContentLength(params.getExtra());
        super.setViewData(pagerData, position);
    }
}
