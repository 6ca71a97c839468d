/*
 * Lists cached conversations in a swipe-menu list and keeps that list in step with the cache and
 * with bus events. mConversationList is the single list instance shared with the adapter, so it is
 * always refilled in place from the JSON stored in the preference. Each row's swipe menu either
 * marks the conversation read or deletes it. A tap on a row opens the notification screen or a
 * chat with the sender. Bus events reload or edit the list and then post to a main-thread handler,
 * which refreshes the adapter and toggles the empty view.
 */
package net.milalio.milalio.msg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseStatisticMainFragment;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.detail.SimpleUserListActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.msg.adapter.MsgConversationAdapter;
import net.milalio.milalio.msg.entity.Conversation;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.msg.view.MsgCommonPopWindow;
import net.milalio.milalio.msg.view.MsgMainTabMorePopView;
import net.milalio.milalio.view.LoadingView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuCreator;

public class MsgMainFragment extends BaseStatisticMainFragment implements View.OnClickListener {

    public static final int CONTACT_REQUEST_CODE = 1;
    MsgConversationAdapter mMsgConversationAdapter;
    private TextView mTextViewAdd;
    private View mView;
    private MsgConversationSharePreference mPreference;
    private SwipeMenuListView mMsgListView;
    /**
     * Shared with the adapter built in showConversations; it is only cleared and refilled, never
     * reassigned, so the adapter sees each change after notifyDataSetChanged.
     */
    List<Conversation> mConversationList = new ArrayList<>();
    private LoadingView mLoadingView;
    private Gson mGson = new Gson();

    /**
     * Returns true only when READ_CONTACTS is already granted; otherwise it requests the
     * permission with CONTACT_REQUEST_CODE and returns false, so that tap goes no further.
     */
    private Boolean checkContactPermission() {
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    CONTACT_REQUEST_CODE);
            flag = false;
        }

        return flag;
    }


    /**
     * Zeroes the unread count of the first conversation matching both sender id and type, then
     * clears the same pair in the cache. With no match the list is untouched, but the refresh and
     * the cache call still run.
     */
    final void clearConversationUnreadNumber(int senderId,int type){
        for (int i = 0; i < mConversationList.size(); i++) {
            final Conversation conversationObj = mConversationList.get(i);
            if(conversationObj.getSenderId() == senderId &&  type== conversationObj.getSenderType()){
                conversationObj.setUnreadNumber(0);
                break;
            }
        }
        mMsgConversationAdapter.notifyDataSetChanged();
        new MsgCacheHelper().clearCoversationUnreadNumber(senderId,type);
        isShowEmpty();
    }

    private SwipeMenuCreator getCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "read" item
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getActivity());
                // Both items are 70 dp wide; the read item is added first and the delete item
                // second, which is the index order the click listener switches on.
                item1.setBackground(R.color.bg_color_gray_5);
                item1.setWidth(DensityUtils.dpToPx(70.0F));
                item1.setTitle(R.string.msg_item_menu_read);
                item1.setTitleSize(14);
                item1.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(item1);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem.setBackground(R.color.bg_color_red_1);
                deleteItem.setWidth(DensityUtils.dpToPx(70.0F));
                deleteItem.setTitle(R.string.msg_item_menu_delete);
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }

    private  SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            switch (index) {
                case 0:
                    // read
                    final Conversation conversationObj = mConversationList.get(position/2);
                    clearConversationUnreadNumber(conversationObj.getSenderId(),conversationObj.getSenderType());
                    break;
                case 1:
                    // delete
                    MsgCacheHelper helper = new MsgCacheHelper();
                    // The cache entry and the in-memory entry are removed by the same index, which
                    // is correct only while both keep the same order.
                    helper.deleteConversation(position/2);
                    mConversationList.remove(position/2);
                    mMsgConversationAdapter.notifyDataSetChanged();
                    isShowEmpty();
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    private void initListView() {
        // set creator
        mMsgListView.setMenuCreator(getCreator());

        // set item click listener
        mMsgListView.setOnMenuItemClickListener(menuItemClickListener);
        // set item swipe direction
        mMsgListView.setSwipeDirection(1);

        mMsgListView.setIsConversation(true);
    }

    private void initListener() {
        mMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same halving as in the swipe menu: position 6 opens conversation 3.
                Conversation conversationObj = mConversationList.get(position / 2);
                int senderId = conversationObj.getSenderId();
                if (isNotificationItem(senderId)) {
                    ActivityNavigator.start(getContext(), MsgNotificationActivity.class, null);
                    return;
                }
                UserDetailEntity chatUser = new UserDetailEntity();
                chatUser.setId(senderId);
                chatUser.setName(conversationObj.getName());
                chatUser.setAvatar(conversationObj.getAvatar());
                chatUser.setType(conversationObj.getSenderType());
                // The conversation's count becomes the group number of the user passed to the chat
                // screen.
                chatUser.setGroupNo(conversationObj.getCount());
                Intent intent = new Intent();
                intent.putExtra("user", chatUser);
                intent.setClass(getActivity(), MsgChatActivity.class);
                startActivity(intent);
                // Only sender types 1 and 2 log an event, with the sender id as its value; other
                // types open the chat without one.
                if (conversationObj.getSenderType() == 1) {
                    onEvent("msg_doctor", conversationObj.getSenderId()+"");
                } else if (conversationObj.getSenderType() == 2) {
                    onEvent("msg_hospital", conversationObj.getSenderId()+"");
                }
            }
        });
    }

    private void initView() {
        mMsgListView = (SwipeMenuListView) mView.findViewById(R.id.listView);
        mTextViewAdd = (TextView) mView.findViewById(R.id.tv_add);
        mView.findViewById(R.id.iv_contact).setOnClickListener(this);
        mLoadingView = (LoadingView) mView.findViewById(R.id.loading_view);
        mTextViewAdd.setOnClickListener(this);
    }

    /**
     * Checks whether the item is the notification entry; if so, clears its unread number.
     */
    final boolean isNotificationItem(int senderId) {
        boolean ret = false;
        // sender id reserved for the notification entry
        if (senderId == -55555555) {
            ret = true;
            // Clears with type 0, so the in-memory entry is zeroed only if its stored sender type
            // is also 0.
            clearConversationUnreadNumber(senderId,0);
        }
        return ret;
    }

    /**
     * Shows the empty message when no conversations remain and hides the loading view otherwise;
     * called after every change to the list.
     */
    final void isShowEmpty(){
        if (mConversationList.size() == 0) {
            mLoadingView.showEmpty(R.string.msg_conversation_empty);
        }else{
            mLoadingView.dismiss();
        }
    }

    private void showConversations() {
        // The list is filled before the adapter is built, so the first layout already shows the
        // cached conversations.
        getConversationData();
        mMsgConversationAdapter = new MsgConversationAdapter(getActivity(), mConversationList);
        mMsgListView.setAdapter(mMsgConversationAdapter);
        isShowEmpty();
    }
    /**
     * Created on the main thread together with the fragment, so refreshes posted while handling
     * events run later on that thread; the message content is ignored.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mMsgConversationAdapter.notifyDataSetChanged();
            isShowEmpty();
        }
    };

    /**
     * A missing stored string or a null parse leaves the current list as it is; otherwise its
     * contents are replaced in place.
     */
    private void getConversationData() {
        String mConvInit = mPreference.getConversationData();
        if (null != mConvInit) {
            List<Conversation> convList = mGson.fromJson(mConvInit,
                    new TypeToken<ArrayList<Conversation>>() {
                    }.getType());
            if (null != convList) {
                mConversationList.clear();
                mConversationList.addAll(convList);
            }
        }
    }

    public static void toContact(Context context) {

        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", 1);
        ActivityNavigator.start(context, SimpleUserListActivity.class, bundle);
        onEvent("contact_index", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact:
                // Permission is checked first, and the login check runs only after it passes,
                // because of short-circuit evaluation.
                if (checkContactPermission() && !AccountUtil.isNotLoggedIn(getContext())) {
                    toContact(getContext());
                }
                break;
            case R.id.tv_add:
                onEvent("contact_person","");
                MsgMainTabMorePopView popView = new MsgMainTabMorePopView(getContext());
                popView.setArcho(mTextViewAdd);
                new MsgCommonPopWindow(getContext(), popView, Gravity.TOP).showAsDropDown(mTextViewAdd);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The preference must exist before showConversations reads it, and the
        // list view must be found before it is configured. Registering on the bus last ensures the
        // adapter exists before any event handler refreshes it.
        mView = inflater.inflate(R.layout.fragment_msg_main, null);
        mPreference = new MsgConversationSharePreference(getActivity());
        initView();
        initListView();
        initListener();
        showConversations();
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters together with the view, matching the registration in onCreateView, so no
        // event reaches a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Object> event) {
        // These three event types all reload the list from the stored JSON before posting the
        // refresh.
        if (event.getType() == EventMsg.RECEIVEPUSH
                || event.getType() == 5
                || event.getType() == EventMsg.SENDMESSAGE) {
            getConversationData();
            mEventHandler.sendEmptyMessage(0);
            return;
        }

        // group renamed: update the name of its cached conversation
        if (event.getType() == EventMsg.MODIFY_CHAT_GROUP_NAME) {
            Group group = (Group) event.getMessage();
            MsgCacheHelper cacheHelper = new MsgCacheHelper();
            // The rename works on the helper's draft conversations, not on mConversationList. It
            // then writes them back to the preference and copies them into the displayed list, so
            // both end up with the same content.
            List<Conversation> conversations = cacheHelper.getDraftConversations();
            for (Conversation conversation : conversations) {
                // Only the first conversation with sender type 100 and the group's id is renamed.
                if (conversation.getSenderType() == 100 &&
                        conversation.getSenderId() == group.getId()) {
                    conversation.setName(group.getName());
                    break;
                }
            }
            mPreference.setConversationData(mGson.toJson(conversations));
            mConversationList.clear();
            mConversationList.addAll(conversations);
            mEventHandler.sendEmptyMessage(0);
            return;
        }
        if (event.getType() == EventMsg.RECEIVEMESSAGE) {
            MLMessage msg = (MLMessage) event.getMessage();
            // message types 102 and 105 do not refresh the list
            if (msg.getType().intValue() != 102 && msg.getType().intValue() != 105) {
                getConversationData();
                mEventHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is MainActivity; in any other activity this cast throws. Marking the
        // fragment visible here reports the page view when the message tab is current.
        if(((MainActivity)getActivity()).getCurrentPage() == MainActivityPresenter.Tab.FIRST_PAGE_MSG){
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible reports a page view; becoming hidden reports nothing.
        if(isVisibleToUser){
            Analytics.onPageVisible(this.getClass());
        }
    }
}
