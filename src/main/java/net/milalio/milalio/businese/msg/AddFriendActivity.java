/*
 * Shows one of two screens, chosen by the boolean "isAddFriend" intent extra. In add-friend mode
 * it shows a panel with the user's account number and entries for search, QR scan, phone contacts
 * and colleagues. Otherwise it shows a list of pending friend and group-join requests, topped by
 * two shortcut rows. The flag is read in setupNavigationBar, and initViews depends on it, so
 * setupNavigationBar must run before initViews. In list mode, one NewFriendResponseEntity is
 * shared: newFriendAdapter renders it, contactAdapter wraps that adapter, and every reload writes
 * into the same object and notifies both adapters.
 */
package net.milalio.milalio.businese.msg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;

import de.greenrobot.event.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.HeaderFooterAdapter;
import net.milalio.milalio.businese.msg.adapter.NewFriendAdapter;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.entity.NewFriendResponseEntity;
import net.milalio.milalio.businese.msg.view.QrCodeAddFriendDialog;
import net.milalio.milalio.businese.msg.view.SimpleContactView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView2;
import net.milalio.milalio.widget.NavigationBar;

public class AddFriendActivity extends NavigationActivity {

    @BindView(R.id.m_tv_milalio_account)
    TextView mTvMilalioAccount;
    @BindView(R.id.m_recyclerview)
    PullRefreshRecyclerView2 mloadingView;
    @BindView(R.id.add_friend_parent)
    LinearLayout addFriendParent;
    /**
     * Created only in list mode, by initAdapters, and stays null in add-friend mode.
     * loadNewFriends fills it in place, so the adapter holding it sees new lists after a notify.
     */
    private NewFriendResponseEntity newFriendEntity;
    private NewFriendAdapter newFriendAdapter;
    private HeaderFooterAdapter contactAdapter;
    /**
     * True selects the add-friend panel; false selects the request list. The default is false when
     * the extra is absent.
     */
    private boolean isAddFriend;
    /**
     * Created on the first tap of the code-info row and reused after that.
     */
    private QrCodeAddFriendDialog qrCodeDialog;
    /**
     * Holds the request subscriptions so onDestroy can cancel a load that is still running.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        isAddFriend = getIntent().getBooleanExtra("isAddFriend", false);
        navigationBar.setTitle(
                isAddFriend ? getString(R.string.add_friend) : getString(R.string.new_friend));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化视图显示
     */
    private void initViews() {
        // Pull-to-refresh is off, so in this class the list reloads only on creation and on the
        // new-apply event.
        mloadingView.getRefreshlayout().setEnabled(false);
        mloadingView.getRecyclerView()
                .setBackgroundColor(Color.WHITE);
        // Exactly one of the two containers is visible at a time.
        addFriendParent.setVisibility(isAddFriend ? View.VISIBLE : View.GONE);
        mloadingView.setVisibility(isAddFriend ? View.GONE : View.VISIBLE);
        if (isAddFriend) {
            mTvMilalioAccount.setText(getString(R.string.my_milalio_account,
                    AccountUtil.getCurrentUser2().getMedNumber()));
        } else {
            //初始化好友列表
            initAdapters();
            // The adapters must exist before this call, because its success callback writes into
            // newFriendEntity and notifies both adapters.
            loadNewFriends();
            // Opening the request list marks the "newfriend" session as read.
            MsgDbManager.INSTANCE.getSessionDao()
                    .markRead("newfriend");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs only in list mode, where the adapter exists. Whether every request counts as
        // handled is decided by the adapter.
        if (!isAddFriend && newFriendAdapter != null && newFriendAdapter.isAllHandled()) {
            MsgDbManager.INSTANCE.getSessionDao()
                    .deleteSession("newfriend");
        }
    }

    /**
     * 加载新好友的通知
     */
    private void loadNewFriends() {
        // Both the success and the error path switch back to the content view. After an error, the
        // previously shown lists stay unchanged.
        mloadingView.showLoading();
        loadDisposables.add(ServiceManager.getImService().getNewFriends()
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<NewFriendResponseEntity>())
                .subscribe(new Consumer<NewFriendResponseEntity>() {
                    @Override
                    public void accept(NewFriendResponseEntity newFriendResponseEntity)
                            throws Exception {
                        // The lists are copied into the existing entity instead of replacing it,
                        // because newFriendAdapter keeps its own reference to that object.
                        newFriendEntity.setFriendAddList(
                                newFriendResponseEntity.getFriendAddList());
                        newFriendEntity.setGroupJoinList(
                                newFriendResponseEntity.getGroupJoinList());
                        newFriendAdapter.notifyDataSetChanged();
                        contactAdapter.notifyDataSetChanged();
                        mloadingView.showContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mloadingView.showContent();
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing first means a response arriving during teardown no longer touches the views.
        loadDisposables.dispose();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Object> event) {
        // Only HAVE_NEW_APPLY_INFO_MSG triggers a reload; every other event type is ignored.
        switch (event.getType()) {
            case EventMsg.HAVE_NEW_APPLY_INFO_MSG:
                loadNewFriends();
                break;
            default:
                break;
        }
    }

    /**
     * The recycler gets contactAdapter, the wrapper, not newFriendAdapter. Any data change must
     * therefore be reported to both, as loadNewFriends and refreshLists do.
     */
    private void initAdapters() {
        mloadingView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        newFriendEntity = new NewFriendResponseEntity();
        newFriendAdapter = new NewFriendAdapter(newFriendEntity, this);
        initContactEntries();
        mloadingView.getRecyclerView().setAdapter(contactAdapter);
    }

    private void initContactEntries() {
        // Must run after newFriendAdapter is created, because the wrapper takes it as its inner
        // adapter.
        contactAdapter = new HeaderFooterAdapter(newFriendAdapter);
        SimpleContactView enterView = new SimpleContactView(mContext);
        enterView.setArrowVisible(true);
        enterView.setLeftIcon(R.mipmap.ic_contacts);
        enterView.setTitle(R.string.mobile_contact);
        // throttleFirst drops taps within one second of an accepted tap, so a quick double tap
        // opens ContactActivity only once. This entry passes 2, the same value the fl_mobile
        // button uses.
        RxView.clicks(enterView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ContactActivity.startContactActivity(mContext,
                                getString(R.string.mobile_contact),
                                2);
                    }
                });
        contactAdapter.addHeaderView(enterView);
        enterView = new SimpleContactView(mContext);
        enterView.setArrowVisible(true);
        enterView.setLeftIcon(R.mipmap.ic_workmates);
        enterView.setTitle(R.string.doc_mates);
        // The colleague entry passes 3, matching the fl_mates branch of onClick.
        RxView.clicks(enterView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ContactActivity.startContactActivity(mContext,
                                getString(R.string.doc_mates),
                                3);
                    }
                });
        contactAdapter.addHeaderView(enterView);
    }

    @OnClick({
            R.id.m_to_search, R.id.fl_qr_code, R.id.fl_mobile, R.id.fl_mates,
            R.id.m_rl_code_info
    })
    public void onClick(View v) {
        // The fl_mobile and fl_mates buttons in the add-friend panel open the same screens as the
        // two header rows of list mode.
        switch (v.getId()) {
            case R.id.m_to_search:
                SearchContactActivity.startContactSearch(this);
                break;

            case R.id.fl_qr_code:
                // Scan results are handled in onActivityResult under request code 112.
                QrCodeUtils.requestCameraAndScan(this, null, 0);
                break;

            case R.id.fl_mobile:
                ContactActivity.startContactActivity(mContext, getString(R.string.mobile_contact),
                        2);
                break;

            case R.id.fl_mates:
                ContactActivity.startContactActivity(mContext, getString(R.string.doc_mates),
                        3);
                break;

            case R.id.m_rl_code_info:
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeAddFriendDialog();
                }
                // Showing a DialogFragment that is already added throws, so a repeat tap while the
                // dialog is open does nothing.
                if (!qrCodeDialog.isAdded()) {
                    qrCodeDialog.show(getSupportFragmentManager(), "qrcode");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no data Intent, is ignored before any extras are read.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 112:
                Bundle bundle = data.getExtras();
                // The scanned text arrives in the "result" extra and is passed on as-is to
                // QrCodeUtils.
                String result = bundle.getString("result");
                QrCodeUtils.handleScanResult(result, mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Valid only in list mode, where initAdapters has set both adapters. It refreshes the rows
     * after newFriendEntity is changed from outside.
     */
    public void refreshLists() {
        newFriendAdapter.notifyDataSetChanged();
        contactAdapter.notifyDataSetChanged();
    }

}
