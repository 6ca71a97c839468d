/*
 * Renders a circle item of a feed with a name, a description and a join button whose text shows
 * whether the circle is followed. setData stores the circle id and sets the circle as the button's
 * tag; clicks on the button go to a LoadSubscribedTopicsCallback built around this view. While
 * attached to a window the view is registered on the default EventBus, and a matching circle event
 * resets the button text and enables it again.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashSet;
import java.util.Set;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;

public class FeedHubView extends ItemBaseView<FeedWrapperItemEntity> {
    /**
     * 名字
     */
    private TextView mHubName;
    /**
     * 描述
     */
    private TextView mHubDesc;
    /**
     * 加入按钮
     */
    TextView mClickButton;
    /**
     * Id of the circle last bound by setData; incoming events are compared with it to decide
     * whether they concern this view.
     */
    private int mDataId;
    /**
     * Ids read in setData to decide whether the button starts disabled; being package-private, it
     * can be changed by other classes in this package.
     */
    Set<Integer> mCurrentRequests;

    public FeedHubView(Context context) {
        super(context);
    }

    public FeedHubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedHubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    final void setClickButtonTxt(boolean isJoined){
        int id = isJoined ? R.string.joined : R.string.join;
        mClickButton.setText(getContext().getString(id));
    }

    @Override
    protected void init() {
        super.init();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_hub, this);

        mHubName = (TextView) view.findViewById(R.id.hub_name);
        mHubDesc = (TextView) view.findViewById(R.id.hub_desc);
        mClickButton = (TextView) view.findViewById(R.id.add_button);
        mClickButton.setOnClickListener(new LoadSubscribedTopicsCallback(this));
        mCurrentRequests = new HashSet<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the bus only delivers events
        // while the view is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(EventMsg<CircleItemEntity> eventMsg) {
        CircleItemEntity mCircle = eventMsg.getMessage();
        LogUtils.d2("yjt", "FeedHubView onEventMainThread type="
                + eventMsg.getType() + " id=" + mCircle.getId() + "; mDataId=" + mDataId);
        // Events for other circles are ignored; for types 202, 203 and 204 the button text is
        // reset from the event circle's followed state and the button is enabled again.
        if (mCircle.getId() == mDataId) {
            switch (eventMsg.getType()) {
            case 202:
            case 203:
            case 204:
                setClickButtonTxt(mCircle.isFocused());
                mClickButton.setEnabled(true);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setData(FeedWrapperItemEntity entity) {
        CircleItemEntity circle = entity.getCircle();
        mHubName.setText(circle.getName());
        mHubDesc.setText(circle.getDesc());
        mClickButton.setTag(circle);

        setClickButtonTxt(circle.isFocused());

        mDataId = circle.getId();
        // A pending request for this item disables the button; otherwise it is enabled, which also
        // undoes a disabled state left over from an earlier item.
        if (mCurrentRequests.contains(entity.getId())) {
            mClickButton.setEnabled(false);
        } else {
            mClickButton.setEnabled(true);
        }
    }

    public void setHubName(String hubName) {
        this.mHubName.setText(hubName);
    }

    public void setmHubDesc(String mHubDesc) {
        this.mHubDesc.setText(mHubDesc);
    }
}
