/*
 * Lists every chat session stored in Realm so the user can pick where to share the content passed
 * in as "BUNDLE_DATA". Tapping a session opens the share dialog for that session's id, and the
 * dialog's click listener triggers a back press. The search and new-chat buttons send the same
 * share parameters on to other screens. The Realm instance opened in onCreate backs the list
 * results and is closed in onDestroy.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.BundleHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.NavigationBar;

public class RecentShareContactActivity extends NavigationActivity {

    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Stays open for the whole life of the activity, because the adapter reads the RealmResults
     * taken from it each time it binds a row.
     */
    private Realm realm;
    /**
     * Filled in setupNavigationBar and read when a row is clicked, so the dialog gets the value
     * current at click time.
     */
    ShareContentParams shareParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_contact);
        ButterKnife.bind(this);
        realm = Realm.getDefaultInstance();

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The results go straight to the adapter as its data.
        RealmResults<ChatSession> results = MsgDbManager.INSTANCE.getSessionDao().queryAll(realm);
        mRecyclerview.setAdapter(new CommonAdapter<ChatSession>(this, results, R.layout.item_recent_contact) {
            @Override
            public void convert(ViewHolder2 holder, int position, ChatSession session) {
                bind(holder, position, session);
            }

            public void bind(ViewHolder2 holder, final int position, final ChatSession session) {
                // The member count is shown only for group sessions.
                holder.setVisible(R.id.tv_amount, session.isGroup());
                RichHeadImageView view = (RichHeadImageView) holder.getView(R.id.m_iv_avatar);

                if (session.isGroup()) {
                    // Group rows take their name, member count and several avatars from the group;
                    // single rows take the name and one avatar from the user.
                    holder.setText2(R.id.tv_amount, getString(R.string.group_mount, session.getFromGroup().getAmount()))
                            .setText2(R.id.m_tv_name, session.getFromGroup().getName());
                    view.setAvatas(session.getFromGroup().getAvatarList());
                } else {
                    holder.setText2(R.id.m_tv_name, session.getFromUser().getName());
                    view.setSingleHeaderUrl(session.getFromUser().getAvatar());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MsgShareDialogFragment dialogFragment = MsgShareDialogFragment.newInstance(shareParams, session.getId());
                        dialogFragment.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click in the dialog leaves this screen through the normal back
                                // handling.
                                onBackPressed();
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "share");
                    }
                });
            }
        });
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(getString(R.string.choose_contact));
        shareParams = getIntent().getParcelableExtra("BUNDLE_DATA");
        if (shareParams == null) {
            // finish only asks for the activity to close; the rest of setup still runs while
            // shareParams is null.
            finish();
        }
    }

    @OnClick({R.id.m_to_search, R.id.tv_create_new_chat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_to_search:
                // Search opens with isShare set to true and the same share parameters.
                ActivityNavigator.startActivity(this, MsgTabSearchActivity.class,
                        new BundleHelper().putBoolean("isShare", true)
                                .putParcelable("BUNDLE_DATA", shareParams).getBundle());
                break;
            case R.id.tv_create_new_chat:

                Bundle bundle = new Bundle();
                // The contact picker gets type 4, a hint text and the share parameters.
                bundle.putInt("contact_type", 4);
                bundle.putString("hint", getString(R.string.choose_contact_hint));
                bundle.putParcelable("BUNDLE_DATA", shareParams);
                ActivityNavigator.startActivity(this, ContactActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the instance only if it exists and is still open, so a second close is never
        // attempted.
        if (null != realm && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }
}
