/*
 * A floating audio-player bar with a close button above a seek panel that holds a title, elapsed
 * and total time, a play/pause icon and a progress strip. While attached, it listens on the event
 * bus for audio events and sets its visibility and display from them. User taps do not change the
 * display; they send the current audio object, with a new event string, to MedVoiceService, and
 * the display is updated only by incoming events.
 */
package net.milalio.milalio.businese.medvoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalio.hybridsdk.param.HybridParamAudio;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.utils.LiveShareUtils;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;

public class MedVoiceFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * True from a "play" event until a "reset" event; a "pause" leaves it true.
     */
    public boolean playing = false;
    /**
     * Total length from the last play event, used as the divisor in setProgress.
     */
    private float duration = 0;
    /**
     * The latest audio object received; the tap handlers reuse it and change only its event field.
     */
    private HybridParamAudio audio = new HybridParamAudio();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_current_progress)
    TextView tvCurrentProgress;
    @BindView(R.id.tv_all_progress)
    TextView tvAllProgress;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.view_progress)
    View viewProgress;

    public MedVoiceFloatView(Context context) {
        super(context);
        initView();
    }

    public MedVoiceFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MedVoiceFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setTextColor(0xFFffffff);
        textView.setText(R.string.close);
        textView.setTextSize(12);
        textView.setOnClickListener(this);
        textView.setBackgroundColor(Color.parseColor("#ffe11a3b"));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LayoutParams(DensityUtils.dpToPx(51.0), DensityUtils.dpToPx(22.0)));
        addView(textView);
        View seekView = LayoutInflater.from(getContext()).inflate(R.layout.view_medvoice_seek, null);
        // Binding uses seekView as the source because the annotated views live in that layout,
        // which is not yet added to this view.
        ButterKnife.bind(this, seekView);
        addView(seekView);
        // Consume clicks so they don't reach views underneath
        seekView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Starts false so that onViewClicked's Boolean cast has a value before any event arrives;
        // true means playing, so a tap then sends "pause".
        ivStatus.setTag(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached bar receives no audio events.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(HybridParamAudio audio) {
        this.audio = audio;
        // Event strings other than these four are ignored.
        switch (audio.event) {
            case "play":
                setVisibility(VISIBLE);
                playing = true;
                setData(audio);
                ivStatus.setTag(true);
                ivStatus.setImageResource(R.mipmap.icon_home_paused);
                break;
            case "pause":
                ivStatus.setTag(false);
                ivStatus.setImageResource(R.mipmap.icon_home_play);
                break;
            case "progress":
                // toTime is read as a float for the strip width and as an integer for the label,
                // and is scaled by 1000 before formatting; "45" gives 45000.
                setProgress(Float.parseFloat(audio.toTime));
                tvCurrentProgress.setText(getContext().getString(R.string.current_progress, LiveShareUtils.formatDuration(Integer.parseInt(audio.toTime) * 1000)));
                break;
            case "reset":
                setVisibility(GONE);
                playing = false;
                ivStatus.setTag(false);
                ivStatus.setImageResource(R.mipmap.icon_home_play);
                break;
        }
    }

    public void setData(HybridParamAudio audio) {
        tvTitle.setText(audio.activeTitle);
        duration = audio.duration;
        tvAllProgress.setText(LiveShareUtils.formatDuration(audio.duration * 1000));
        tvCurrentProgress.setText(getContext().getString(R.string.current_progress, LiveShareUtils.formatDuration(Integer.parseInt(audio.toTime) * 1000)));
    }

    private void setProgress(float time) {
        // The width scales with the screen width, not with this view's width. With time 30,
        // duration 120 and a 1080 px screen, progress is 0.25 × 1080 = 270 px.
        float progress = (time / duration) * ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = viewProgress.getLayoutParams();
        layoutParams.width = (int) progress;
        viewProgress.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Reached only from the close text view. It sends "notice_close" to the service instead of
        // hiding the bar itself.
        if (audio != null) {
            audio.event = "notice_close";
            v.getContext().startService(new Intent(v.getContext(), MedVoiceService.class).putExtra("audio", audio));
        }
    }

    @OnClick(R.id.iv_status)
    public void onViewClicked() {
        // The tag reflects the last event, not the last tap, so repeated taps before an event
        // arrives send the same command.
        boolean status = (boolean) ivStatus.getTag();
        audio.event = status ? "pause" : "play";
        getContext().startService(new Intent(getContext(), MedVoiceService.class).putExtra("audio", audio));
    }

    /**
     * Sends a plain "close" event, unlike the close button, which sends "notice_close".
     */
    public void close() {
        audio.event = "close";
        getContext().startService(new Intent(getContext(), MedVoiceService.class).putExtra("audio", audio));
    }

    /**
     * Callback for taps on an item and on a child inside an item, identified by their positions.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);

        void onItemChildClick(View v, int parentPosition, int childPosition);
    }
}
