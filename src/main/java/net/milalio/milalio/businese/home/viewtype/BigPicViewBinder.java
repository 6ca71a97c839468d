/*
 * Shows SpreadBean.ListBean entries in a multitype RecyclerView list as a large cover image, plus
 * a play/pause button when the entry has audio. Tapping the row opens the entry's jump URL.
 * Tapping the button starts MedVoiceService with the item's audio object. That object's event is
 * set to "play" or "pause", the item's isPaly flag flips, and the row redraws. The binder also
 * listens on the event bus for HybridParamAudio events and updates isPaly on every audio entry in
 * the adapter's list. It does this so the buttons follow what the player reports. The isPaly flag
 * on the list items is the state that the click handler, the event handler and binding all share.
 */
package net.milalio.milalio.businese.home.viewtype;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;
import com.milalio.hybridsdk.param.HybridParamAudio;

import de.greenrobot.event.Subscribe;

import me.drakeet.multitype.ItemViewBinder;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.medvoice.MedVoiceService;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.entity.MedHomeEntity.SpreadBean;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;

public class BigPicViewBinder extends ItemViewBinder<SpreadBean.ListBean, BigPicViewBinder.ViewHolder> {


    /**
     * Besides inflating the row, this registers the binder on the event bus so that
     * onEventMainThread receives playback events.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_big_pic, parent, false);
        EventBusUtils.register(this);
        return new ViewHolder(root);
    }

    // Keeps the play state of the listed items in step with audio playback events.
    @Subscribe
    public void onEventMainThread(HybridParamAudio audio){

        // Walks the adapter's whole item list, not only the items this binder drew. Entries of
        // other types, or without audio, are skipped.
        for (int i = 0; i < getAdapter().getItems().size(); i++) {
            Object object = getAdapter().getItems().get(i);
            if(!(object instanceof SpreadBean.ListBean) || ((SpreadBean.ListBean) object).getAudio() == null){
                continue;
            }
            SpreadBean.ListBean item = (SpreadBean.ListBean) object;

            if(((SpreadBean.ListBean)item).getAudio().getAudioId().equals(audio.getAudioId())){
                // The matching item follows the event: "play" marks it playing, while "pause" and
                // "reset" mark it stopped. Other event names leave it unchanged.
                switch (audio.event){
                    case "play":
                        item.isPaly = true;
                        getAdapter().notifyItemChanged(i);
                        break;
                    case "pause":
                    case "reset":
                        item.isPaly = false;
                        getAdapter().notifyItemChanged(i);
                        break;

                }
            }else {
                // Any other item still marked playing is set back to stopped. For example, a
                // "play" event for audio B turns off the flag on item A. Only rows whose flag
                // actually changes are redrawn.
                if(item.isPaly){
                    item.isPaly = false;
                    getAdapter().notifyItemChanged(i);
                }
            }
        }
    }
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final SpreadBean.ListBean item) {
        // The cover loads with 10dp rounded corners and shows a placeholder while it loads.
        GlideHelper.with(holder.ivCover).load(item.getCoverUrl()).apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(10.0)))
                .apply(new RequestOptions().placeholder(R.drawable.bg_hoder_home_card)).build().into(holder.ivCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUrl(holder.itemView.getContext(), item.getJumpUrl());
            }
        });

        // The button appears only when the item has audio. Its icon, text and tag are set only in
        // that case.
        holder.tvPlay.setVisibility(item.getAudio() == null ? View.GONE : View.VISIBLE);
        if(item.getAudio() != null){
            // While isPaly is true the button shows the paused icon and text; otherwise it shows
            // the play ones.
            holder.tvPlay.setCompoundDrawablesWithIntrinsicBounds(0,0,item.isPaly ? R.mipmap.icon_feed_paused : R.mipmap.icon_feed_play,0);
            holder.tvPlay.setText(item.isPaly ? R.string.press_paused : R.string.press_play);
            // The tag holds whether the audio is playing when the button is pressed
            holder.tvPlay.setTag(item.isPaly);
            holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag was set at bind time. So a press on a playing row sends "pause", and
                    // a press on a stopped row sends "play".
                    boolean isPlay = (boolean) v.getTag();
                    HybridParamAudio audio = item.getAudio();
                    audio.event = isPlay ? "pause" : "play";
                    v.getContext().startService(new Intent(v.getContext(), MedVoiceService.class).putExtra("audio",audio));
                    // The flag flips right away instead of waiting for the service. A later
                    // playback event reaches onEventMainThread and sets the flag again from what
                    // the player reports.
                    item.isPaly = !item.isPaly;
                    getAdapter().notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }
    }


    /**
     * The tag starts as false, so before any bind the button counts as not playing.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_play)
        TextView tvPlay;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvPlay.setTag(false);
        }
    }
}
