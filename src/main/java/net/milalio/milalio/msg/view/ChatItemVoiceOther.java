/*
 * Binds a voice message from another user. It shows the sending, sent or failed state, sizes the
 * bubble from the duration stored in the params' extra, and toggles playback on tap. Playback goes
 * through the shared MsgVoiceManager, keyed by message time, so tapping the row that is playing
 * stops it while tapping another row starts it. The play icon runs a frame animation during
 * playback and is reset to a static frame on completion or stop.
 */
package net.milalio.milalio.msg.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.msg.MsgVoiceManager;
import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.utils.DensityUtils;

public class ChatItemVoiceOther extends BaseChatItem {

    private RelativeLayout mVoiceContent;
    ImageView mIvPlayAnim;
    private Context mContext;
    private TextView mTextTime;
    private RelativeLayout mVoiceTimeLayout;

    private ImageView mStatusFailure;
    private ProgressBar mStatusLoading;

    public ChatItemVoiceOther(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChatItemVoiceOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ChatItemVoiceOther(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.msg_chat_item_voice_other, this);
        mVoiceContent = (RelativeLayout) findViewById(R.id.voice_content);
        mVoiceTimeLayout = (RelativeLayout) findViewById(R.id.voice_time_layout);
        mIvPlayAnim = (ImageView) findViewById(R.id.iv_voice);
        mTextTime = (TextView)findViewById(R.id.tv_voice_time);

        mStatusFailure = (ImageView) findViewById(R.id.iv_failure);
        mStatusLoading = (ProgressBar) findViewById(R.id.iv_loading);
        super.init();
    }

    @Override
    public void setViewData(List<MLMessage> messages, int position) {
        final MLMessage message = messages.get(position);
        final MsgParams params = message.getResultParams();
        showStatus(message,params);
        mVoiceContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The message time is the key the manager compares against. A match means this
                // message is the one playing, so the tap stops it.
                if(MsgVoiceManager.getInstance().isPlayingCurrent(message.getTime())){
                    MsgVoiceManager.getInstance().stopPlay();
                }else{
                    String url = params.getLocalUrl();
                    // Only a locally stored file is played. With no local path, the tap does
                    // nothing, not even the animation.
                    if(url!=null) {
                        // The background must be set first so that getBackground returns the
                        // animation drawable just assigned to this icon.
                        mIvPlayAnim.setBackgroundResource(R.drawable.msg_voice_play_other);
                        final  AnimationDrawable anim = (AnimationDrawable)mIvPlayAnim.getBackground();
                        anim.start();
                        // Both callbacks stop the same animation instance and restore the static
                        // frame, so the icon ends the same whether playback finishes or is
                        // stopped.
                        MsgVoiceManager.getInstance().startPlay(url, new MsgVoiceManager.OnVoicePlayStatusListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                anim.stop();
                                mIvPlayAnim.setBackgroundResource(R.drawable.msg_voice_play_other_1);
                            }

                            @Override
                            public void onStop(MediaPlayer player) {
                                anim.stop();
                                mIvPlayAnim.setBackgroundResource(R.drawable.msg_voice_play_other_1);
                            }
                        },message.getTime());

                    }
                }
            }
        });

        // The extra is read both as the displayed duration text and as a number of seconds for the
        // bubble width.
        setVioceContentLength(params.getExtra());
        super.setViewData(messages, position);
    }

    // status 0: sent, 1: sending, 2: failed
    private void showStatus(MLMessage message, MsgParams params) {
        // A status other than 0, 1 or 2 matches no case and leaves every view's visibility as it
        // was.
        switch (message.getStatus()) {
            case 0: {
                mStatusLoading.setVisibility(View.GONE);
                // INVISIBLE, not GONE, keeps the failure icon's space in the layout for a sent
                // message.
                mStatusFailure.setVisibility(View.INVISIBLE);
                mVoiceTimeLayout.setVisibility(VISIBLE);
                mIvPlayAnim.setVisibility(VISIBLE);
                mTextTime.setText(params.getExtra());
                break;
            }
            case 1: {
                mStatusLoading.setVisibility(View.VISIBLE);
                mStatusFailure.setVisibility(View.GONE);
                mVoiceTimeLayout.setVisibility(GONE);
                mIvPlayAnim.setVisibility(GONE);
                break;
            }
            case 2:
                mStatusLoading.setVisibility(View.GONE);
                mStatusFailure.setVisibility(View.VISIBLE);
                mVoiceTimeLayout.setVisibility(VISIBLE);
                mIvPlayAnim.setVisibility(VISIBLE);
                mTextTime.setText(params.getExtra());
                break;
        }

    }

    private void setVioceContentLength(String second){

        // The width grows 2 dp per second above one, before conversion to pixels: 1 s gives 48 dp,
        // 10 s gives (10-1)*2+48 = 66 dp, and 60 s gives 166 dp. The string must hold a whole
        // number, or Integer.valueOf throws NumberFormatException. A null extra leaves the width
        // unchanged.
        if(second!=null){
            int seconds = Integer.valueOf(second);
            int width = DensityUtils.dpToPx((seconds-1)*2+48);
            mVoiceContent.getLayoutParams().width = width;
        }
    }
}
