/*
 * Renders a voice-message bubble: it shows the duration and an unplayed marker, sizes the bubble
 * by duration, and toggles playback through the shared VoiceManager on tap. The message timestamp
 * is the playback key, so tapping the message that is playing stops it and tapping any other
 * starts it. When playback completes or is stopped, the icon returns to its still frame and a
 * received message is marked as played in Realm.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.sender.VoiceManager;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.utils.DensityUtils;

public class ChatItemVoiceView extends BaseChatItemView {
    private TextView voiceTimeView;
    private ImageView playIcon;
    private ImageView redPoint;
    // 语音控件
    private FrameLayout contentLayout;

    public ChatItemVoiceView(Context context, boolean sendMsg) {
        super(context, sendMsg);
    }

    @Override
    protected void inflateContent() {
        inflater.inflate(selfMsg ? R.layout.view_chat_item_voice_sender : R.layout.view_chat_item_voice_received, this);
    }

    @Override
    protected void initContentViews() {
        voiceTimeView = findViewById(R.id.tv_voice_time);
        playIcon = findViewById(R.id.iv_play);
        redPoint = findViewById(R.id.iv_red_point);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public void bindMessage(final List<MsgDbEntity> list, final int position) {
        final MsgDbEntity msgDbEntity = list.get(position);
        updateVoiceStatus(msgDbEntity);

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoiceManager.getInstance().isCurrentPlay(msgDbEntity.getTimestamp())) {
                    VoiceManager.getInstance().stopPlaying();
                } else {
                    String voicePath = msgDbEntity.getVoiceLocalPath();
                    // With no local file path the tap does nothing.
                    if (voicePath != null) {
                        // The marker is hidden as soon as a received message is first tapped; the
                        // played flag itself is written later by setHasPlay, when playback ends or
                        // is stopped.
                        if (!msgDbEntity.isSelfMsg() && !msgDbEntity.isHasPlayVoice()) {
                            // 对方发来的语音，已经点击过更换为默认状态
                            redPoint.setVisibility(GONE);
                        }
                        playIcon.setImageResource(msgDbEntity.isSelfMsg() ? R.drawable.msg_voice_play_self : R.drawable.msg_voice_play_other);
                        // mutate() gives this icon its own drawable state, so starting and
                        // stopping the animation here does not affect other views using the same
                        // resource. The cast requires these play resources to be animation
                        // drawables.
                        final AnimationDrawable drawable = (AnimationDrawable) playIcon.getDrawable().mutate();
                        drawable.start();
                        VoiceManager.getInstance().startPlaying(voicePath, new VoiceManager.EmptyPlayerListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                drawable.stop();
                                // Completion and stop share the same reset, so the icon and played
                                // flag end up the same however playback ends.
                                playIcon.setImageResource(msgDbEntity.isSelfMsg() ? R.drawable.msg_voice_play_self_3 : R.drawable.msg_voice_play_other_3);
                                setHasPlay(msgDbEntity);
                            }

                            @Override
                            public void onStopped(MediaPlayer mediaPlayer) {
                                drawable.stop();
                                playIcon.setImageResource(msgDbEntity.isSelfMsg() ? R.drawable.msg_voice_play_self_3 : R.drawable.msg_voice_play_other_3);
                                setHasPlay(msgDbEntity);
                            }
                        }, msgDbEntity.getTimestamp());
                    }
                }
            }
        });
        setVioceContentLength(msgDbEntity.getVoiceDuration());
        super.bindMessage(list, position);
    }

    /**
     * Only received messages not yet played are written, inside a transaction on the default
     * Realm, which is closed afterwards. Sent or already played messages return at once.
     */
    private void setHasPlay(final MsgDbEntity msgDbEntity) {
        if (msgDbEntity.isSelfMsg() || msgDbEntity.isHasPlayVoice()) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    msgDbEntity.setHasPlayVoice(true);
                }
            });
        }

    }

    private void updateVoiceStatus(MsgDbEntity msgDbEntity) {
        // The duration label is hidden only when send status equals 1. Any other status shows it
        // with a trailing double quote, so 12 becomes 12".
        if (msgDbEntity.getMsgSendStatus() != 1) {
            voiceTimeView.setVisibility(VISIBLE);
            voiceTimeView.setText(msgDbEntity.getVoiceDuration() + "\"");
        } else {
            voiceTimeView.setVisibility(GONE);
        }
        // The red point is left untouched for sent messages.
        if (!msgDbEntity.isSelfMsg()) {
            // 对方语音时显示未读
            redPoint.setVisibility(!msgDbEntity.isHasPlayVoice() ? VISIBLE : GONE);
        }
    }

    private void setVioceContentLength(int duration) {
        // The width in dp grows by 4 per second from 60 at one second: 1 gives 60 dp, 10 gives (10
        // - 1) * 4 + 60 = 96 dp, and 0 gives 56 dp. The value is written into the existing layout
        // params object.
        final int width = DensityUtils.dpToPx((duration - 1) * 4 + 60);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = width;
    }
}
