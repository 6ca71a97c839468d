/*
 * Shows a group chat's details screen: a four-column grid of members filled by GroupInfoPresenter,
 * plus a Share button when the group is open. The activity opens one Realm in onCreate, passes it
 * to the presenter, and closes it in onDestroy, so every Realm object read through the presenter
 * is usable only in between. Screens the presenter starts for a result report back through
 * onActivityResult, which turns request codes 123, 124 and 125 into presenter calls.
 */
package net.milalio.milalio.businese.msg.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.sender.DeepLinkRouter;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.NavigationBar;

public class GroupInfoActivity extends NavigationActivity implements GroupMemberManager.View2 {

    @BindView(R.id.m_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Built in setupViews; it owns the member adapter and makes every server call for this screen.
     */
    private GroupInfoPresenter presenter;

    /**
     * Read from the session in setupViews; it is still 0 until then, and getPageName and the Share
     * button both use it.
     */
    private long groupId;

    /**
     * Opened in onCreate and shared with the presenter; closed only in onDestroy.
     */
    private Realm realm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        ButterKnife.bind(this);
        // The Realm must be open before setupViews, which hands it to the presenter and queries it
        // directly.
        realm = Realm.getDefaultInstance();
        setupViews();
    }

    private void setupViews() {
        // Reads the sessionId extra; getExtras() must be non-null and a session with that id must
        // exist, or setup throws.
        presenter = new GroupInfoPresenter(this,getIntent().getExtras().getString("sessionId"), realm);
        groupId = MsgDbManager.INSTANCE.getSessionDao().findSession(getIntent().getExtras().getString("sessionId"),realm).getFromGroup().getId();
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        // the last item spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an item count of 9, positions 0 to 7 each take one of the 4 columns and
                // fill two rows, and position 8 (9 - 1) gets span 4 and a row of its own.
                return position == mRecyclerView.getAdapter().getItemCount() -1 ? layoutManager.getSpanCount():1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is attached before loadMembers, so the load's notifyDataSetChanged reaches a
        // bound list; getSpanSize also reads this adapter's count.
        mRecyclerView.setAdapter(presenter.getAdapter());
        presenter.loadMembers();
        onJump(getPageName());
        // The Share button is decided once here; a later change to the open flag does not add or
        // remove it while this screen stays up.
        if (MsgDbManager.INSTANCE.getGroupDao().findGroup(groupId, realm).isOpenGroup()){
            navigationBar.setRightText(getString(R.string.share));
            navigationBar.setRightButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeepLinkRouter.shareGroup(groupId,getSupportFragmentManager(),view);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the Realm invalidates the managed objects the presenter and adapter hold, so
        // nothing may read them after this point.
        if (realm !=null && !realm.isClosed()){
            realm.close();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(mContext,msg);
    }

    @Override
    protected void setupNavigationBar(NavigationBar bar) {
        bar.setTitle(getString(R.string.chat_detail));
    }

    @Override
    public void openActivity(Class clazz, Bundle bundle) {
        startActivity(new Intent(this,clazz).putExtras(bundle));
    }

    @Override
    public void openActivityForResult(Class clazz, Bundle bundle, int requestCode) {
        ActivityNavigator.startForResult(this, clazz, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // 123: members added, 124: members removed, 125: group name modified
            switch (requestCode){
                case 123:
                    // The picker returns its choice as a parcelable list under selectedContacts; a
                    // missing list is skipped rather than sent to the presenter.
                    ArrayList<UserDetailEntity> list = data.getExtras().getParcelableArrayList("selectedContacts");
                    if (list != null){
                        presenter.addMembers(list);
                    }
                    break;
                case 124:
                    ArrayList<UserDetailEntity> list2 = data.getExtras().getParcelableArrayList("selectedContacts");
                    if (list2 !=null){
                        presenter.removeMembers(list2);
                    }
                    break;
                case 125:
                    // Only rebinds the adapter's current data; no server reload happens for a name
                    // change.
                    presenter.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("chatGroupInfo/" + groupId);
    }
}
