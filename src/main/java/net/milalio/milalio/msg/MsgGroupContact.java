/*
 * Activity that lists the current user's groups in a swipeable list and acts on the tapped group.
 * Groups come from a per-user SharedPreferences JSON cache, or from GroupApi when no cache exists,
 * and fill mGroupList in place. The adapter holds that same list, so every change is followed by
 * setAdapter(). The launching intent's BUNDLE_TYPE decides whether a tap shares content, shares
 * the group into a chat, or opens a chat. Swiping a row offers delete, which removes the row at
 * once and restores it if the request fails. EventBus refresh events reload the list through a
 * Handler.
 */
package net.milalio.milalio.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.GroupApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.msg.adapter.MsgGroupContactAdapter;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.AccountUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class MsgGroupContact extends BaseActivity2 {
    private SwipeMenuListView mListView;
    private MsgGroupContactAdapter mAdapter;
    List<Group> mGroupList = new ArrayList<>();
    private int userType;
    private int msgType;
    private int targetId;
    private int msgId;
    int mFrom;

    /**
     * Builds the single swipe menu item, a red delete button, that the list shows on each swiped
     * row.
     */
    private SwipeMenuCreator getCreator() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        MsgGroupContact.this);
                deleteItem.setBackground(R.color.bg_color_red_1);
                // Width is given as 70dp and converted to pixels so the button keeps the same
                // physical size on any screen density.
                deleteItem.setWidth(DensityUtils.dpToPx(70.0F));
                deleteItem.setTitle(R.string
                        .msg_item_menu_delete);
                deleteItem.setTitleSize(14);
                deleteItem
                        .setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }

    // The group list is cached per user; it is loaded from the server only when no cache exists.
    final void getGoupList() {
        String groupListCache = SpUtils.getString(MsgGroupContact.this,
                "group_list" + AccountUtil.getUserId(), null);
        if (groupListCache != null) {
            Gson gson = new Gson();
            // A TypeToken is needed because Gson cannot recover the element type of a generic list
            // from the class alone.
            List<Group> cacheList = gson.fromJson(groupListCache, new TypeToken<ArrayList<Group>>() {
            }.getType());
            if (cacheList != null) {
                mGroupList.clear();
                mGroupList.addAll(cacheList);
                // A readable cache ends the method here, so no request is made. This includes
                // reloads from the retry button and refresh events.
                setAdapter();
                return;
            }
        }
        // The loading view is shown only on the network path. Both error branches hand it the
        // error so it can offer retry.
        mLoadingView.showLoading();
        GroupApi.getGroupList(new ResponseListener<BaseListEntity>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadingView.show(volleyError);
                ErrorHandler.showNetworkError(volleyError);
            }

            @Override
            public void onResponse(BaseListEntity baseListEntity) {
                if (!baseListEntity.isSuccess()) {
                    mLoadingView.show(baseListEntity.getCode());
                    ErrorHandler.showErrorByCode(baseListEntity.getCode());
                    return;
                }
                mLoadingView.dismiss();
                ArrayList<Group> list = baseListEntity.getData().getList();
                // The list is cleared even when the server returns no list, so a null list empties
                // the screen rather than keeping stale rows.
                mGroupList.clear();
                if (list != null) {
                    mGroupList.addAll(list);
                }
                setAdapter();
                // The cache is written only after a successful response, from the filled list, so
                // later calls skip the network.
                SpUtils.putString(MsgGroupContact.this,
                        "group_list" + AccountUtil.getUserId(), new Gson().toJson(mGroupList));
            }
        });

    }

    private void init() {
        mListView = (SwipeMenuListView) findViewById(R.id.listView);

        mNavigationBar.setTitle(getResources().getString(R.string.msg_contact_group));
    }

    /**
     * The adapter is created once and keeps a reference to mGroupList. mGroupList must therefore
     * be changed in place, never reassigned, or notifyDataSetChanged would show the old data.
     */
    final void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new MsgGroupContactAdapter(this, mGroupList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    ShareSdkHelper.ShareDialogCallBack mShareCallBack = new ShareSdkHelper.ShareDialogCallBack() {
        @Override
        public void positiveClick() {
            // Only sets the result for the caller. The activity stays open.
            setResult(Activity.RESULT_OK);
        }

        @Override
        public void negaticeClick() {

        }
    };

    private void setListener() {
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoupList();
            }
        });
        mListView.setMenuCreator(getCreator());
        mListView.setOnMenuItemClickListener(menuItemClickListener);
        mListView.setSwipeDirection(1);
        mListView.setIsConversation(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each group covers two list positions, so the position is halved. For example,
                // positions 4 and 5 both map to group 2.
                Group group = mGroupList.get(position / 2);
                UserDetailEntity user = new UserDetailEntity();
                user.setId(group.getId());
                user.setName(group.getName());
                // Avatars are stored on the user entity as a JSON string, and the member count
                // goes into groupNo.
                user.setAvatar(new Gson().toJson(group.getAvatars()));
                user.setGroupNo(group.getGroupMemberCount());
                user.setType(100);
                // mFrom 1 shares shareContent with the group, mFrom 2 shares the group into a
                // chat, and any other value opens a chat with the group.
                if (mFrom == 1) {
                    ShareSdkHelper.getInstance(MsgGroupContact.this).showShareDialog(user, shareContent, MsgGroupContact.this, mShareCallBack);
                } else if (mFrom == 2) {
                    ShareSdkHelper.getInstance(MsgGroupContact.this).showShareGroupToChatDialog(user, MsgGroupContact.this);
                } else {
                    Bundle b = new Bundle();
                    b.putParcelable("user", user);
                    b.putInt("BUNDLE_TYPE", 1001);
                    Intent intent = new Intent(MsgGroupContact.this, MsgChatActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

    ShareSdkHelper.ShareContentParams shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getInt("BUNDLE_TYPE", 0);
            if (mFrom == 1) {
                // shareContent is read only for mFrom 1, the only branch that uses it. In other
                // modes it stays null.
                shareContent = bundle.getParcelable("BUNDLE_DATA");
            }
        }
        setContentView(R.layout.activity_msg_group_contact);
        init();
        setListener();
        getGoupList();
        // Registered here and unregistered in onDestroy, so refresh events reach only a live
        // activity.
        EventBus.getDefault().register(this);
    }

    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Positions are halved for the same reason as in the item click, two positions per
            // group.
            final int groupIndex = position / 2;
            final Group group = mGroupList.get(groupIndex);
            // The row disappears before the server answers. groupIndex and group are kept so the
            // error path can put it back.
            mGroupList.remove(group);
            setAdapter();
            GroupApi.deleteGroup(group.getId(), 2, new ResponseListener<BaseEntity>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The index is clamped because the list may have shrunk meanwhile. For
                    // example, with groupIndex 3 and only 2 groups left, the group is re-added at
                    // index 2, the end.
                    mGroupList.add(Math.min(groupIndex, mGroupList.size()), group);
                    setAdapter();
                    ErrorHandler.showNetworkError(volleyError);
                }

                @Override
                public void onResponse(BaseEntity baseEntity) {

                    if (baseEntity.isSuccess()) {
                        // Uses the application context, which remains usable if this activity is
                        // destroyed before the response arrives.
                        String cache = SpUtils.getString(MilalioApp.getAppContext(),
                                "group_list" + AccountUtil.getUserId(), null);
                        if (cache != null) {
                            List<Group> list;
                            Gson gson = new Gson();
                            list = gson.fromJson(cache, new TypeToken<ArrayList<Group>>() {
                            }.getType());
                            // The loop breaks right after the removal, so the iterator never
                            // advances over the changed list and no
                            // ConcurrentModificationException is raised.
                            for (Group cp : list) {
                                if (cp.getId() == group.getId()) {
                                    list.remove(cp);
                                    SpUtils.putString(MilalioApp.getAppContext(),
                                            "group_list" + AccountUtil.getUserId(),
                                            gson.toJson(list));
                                    break;
                                }
                            }
                        }
                    }
                }
            });
            return false;
        }
    };

    /**
     * Created during activity construction on the main thread, so handleMessage and the reload it
     * triggers run on that thread.
     */
    private Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getGoupList();
        }
    };

    @Subscribe
    public void onEventMainThread(EventMsg<Object> event) {
        if (event.getType() == EventMsg.REFRESHGROUOCONTACT) {
            // The refresh is posted rather than run inline, so getGoupList runs after the current
            // event dispatch returns.
            mEventHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
