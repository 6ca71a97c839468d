/*
 * A horizontal strip of online users' avatars with an online count and a loading bar. addUsers
 * appends users page by page to a list that the adapter reads directly. Scrolling right until the
 * last item is fully visible asks the UserClickListener to load more, and tapping an avatar hands
 * that user to the same listener. forbidTalkListener, given to the user card, updates the matching
 * entry and posts LIVE_USER_TALK_FORBIDDEN on the default EventBus. While attached,
 * LIVE_USER_TALK_FORBIDDEN_LIST events update entries from outside.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.widget.MilalioImageView;

public class LiveUserListView extends FrameLayout {
    /**
     * Backing list shared by the adapter, the event handler and forbidTalkListener; initView
     * creates it, so it exists for every constructor.
     */
    private List<LiveUserEntity> users;
    private UserAdapter adapter;

    public ProgressBar getProgressBar() {
        return mLoading;
    }


    @BindView(R.id.pb_loading)
    ProgressBar mLoading;
    @BindView(R.id.m_tv_online_count)
    TextView mTvOnlineCount;
    @BindView(R.id.m_rcy_pics)
    RecyclerView mRcyPics;

    /**
     * Serves both avatar taps and load-more requests.
     */
    private UserClickListener headClickListener;

    public void setOnUserHeadClickListener(final UserClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    public LiveUserListView(Context context) {
        super(context);
        initView();
    }

    public LiveUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveUserListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        View rootView = View.inflate(getContext(), R.layout.view_live_user_list, this);
        // Fields must be bound before the recycler is configured below.
        ButterKnife.bind(this, rootView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyPics.setLayoutManager(manager);
        users = new ArrayList<>();
        adapter = new UserAdapter();
        mRcyPics.setAdapter(adapter);
        mRcyPics.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load-more fires only when scrolling comes to rest with the last item fully
                // visible, and only if the latest scroll step moved right; e.g. with 20 items the
                // last completely visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (scrolledDown) {
                        if (headClickListener != null) {
                            headClickListener.onLoadMore();
                        }
                    }
                }
            }

            // Direction of the latest onScrolled call; reaching the end while moving left does not
            // trigger load-more.
            boolean scrolledDown;

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDown = dx > 0;
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Event delivery is tied to window attachment, so the list receives updates only while
        // attached.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        // Updates only the first entry with a matching id, and refreshes every row even when
        // nothing matched.
        if (msg != null && msg.getType() == EventMsg.LIVE_USER_TALK_FORBIDDEN_LIST) {
            LiveUserEntity user = (LiveUserEntity) msg.getMessage();
            if (user != null) {
                for (LiveUserEntity u : users) {
                    if (u.getId() == user.getId()) {
                        u.setIsForbidTalkling(user.isForbidTalk());
                        break;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 在线人数
     *
     * @param count
     */
    public void setOnlineCount(int count) {
        mTvOnlineCount.setText(String.valueOf(count));
    }

    /**
     * 添加用户头像
     *
     * @param userList
     */
    public void addUsers(List<LiveUserEntity> userList) {
        // Null or empty input returns early, so no zero-length insert is reported.
        if (userList == null || userList.isEmpty()) {
            return;
        }
        // The insert range starts at the old size; e.g. 10 existing users plus 5 new ones notify
        // positions 10 to 14.
        int position = users.size();
        users.addAll(userList);
        adapter.notifyItemRangeInserted(position < 0 ? 0 : position, userList.size());
    }

    public void clearUsers() {
        // Empties the shared list in place and refreshes every row.
        users.clear();
        adapter.notifyDataSetChanged();
    }

    public class UserHeadViewHolder extends RecyclerView.ViewHolder {
        MilalioImageView avatarView;

        public UserHeadViewHolder(View itemView) {
            super(itemView);
            avatarView = (MilalioImageView) itemView.findViewById(R.id.miv_user_header);
        }
    }

    /**
     * Reads users directly, so every change to the list must be followed by a notify call.
     */
    public class UserAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_ring_head, parent, false);
            return new UserHeadViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final UserHeadViewHolder viewHolder = (UserHeadViewHolder) holder;
            viewHolder.avatarView.loadAvatar(users.get(position).getAvatar(), users.get(position));
            // The listener is checked at bind time; rows bound before one is set get no click
            // handler until they are bound again.
            if (headClickListener != null) {
                viewHolder.avatarView.setOnClickListener(PermissionUtils.wrapClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (headClickListener != null) {
                            // Uses the holder's position at tap time rather than the bound
                            // position, so later inserts still map to the right user; NO_POSITION
                            // taps are skipped.
                            int adapterPosition = viewHolder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                headClickListener.onUserClick(users.get(adapterPosition));
                            }
                        }
                    }
                }, 131072));
            }
        }

        @Override
        public int getItemCount() {
            return users == null ? 0 : users.size();
        }
    }

    /**
     * Receives avatar taps and requests for the next page of users.
     */
    public interface UserClickListener {
        void onUserClick(LiveUserEntity user);

        void onLoadMore();
    }

    /**
     * Handed to the user card as its TalkForbidListener; after the list is updated and redrawn,
     * the change is broadcast so other subscribers can sync.
     */
    public LiveUserCardDialogFragment.TalkForbidListener forbidTalkListener = new LiveUserCardDialogFragment.TalkForbidListener() {
        @Override
        public void onTalkForbidChanged(final long user, final boolean forbidTalk) {
            for (LiveUserEntity u : users) {
                if (u.getId() == user) {
                    u.setIsForbidTalkling(forbidTalk);
                    break;
                }
            }
            adapter.notifyDataSetChanged();

            // The posted entity carries only the id and the new talk state.
            LiveUserEntity obj = new LiveUserEntity();
            obj.setId(user);
            obj.setIsForbidTalkling(forbidTalk);
            EventBus.getDefault().post(new EventMsg<>(EventMsg.LIVE_USER_TALK_FORBIDDEN, obj));
        }

    };
}
