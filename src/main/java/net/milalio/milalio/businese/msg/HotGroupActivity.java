/*
 * Lists recommended groups fetched from the IM service, showing loading, empty or error states in
 * a LoadingView and, once data arrives, a RecyclerView whose rows show avatar, intro, creation
 * date, name and member count. Tapping a row opens that group's home page. loadHotGroups stores
 * the response list in groups before setupRecyclerView builds the adapter from it, so the adapter
 * exists only after a successful, non-empty response.
 */
package net.milalio.milalio.businese.msg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.BaseRecyclerAdapter;
import net.milalio.milalio.adapter.CommonAdapter;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.entity.HotGroupsResponseEntity;
import net.milalio.milalio.businese.msg.view.RichHeadImageView;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.DateUtils2;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;

public class HotGroupActivity extends NavigationActivity {
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadingview)
    LoadingView loadingView;
    /**
     * Null until a non-empty response arrives; the adapter is built over this list.
     */
    private List<GroupInfoEntity> groups;
    private CommonAdapter<GroupInfoEntity> adapter;

    @Override
    public String getPageName() {
        return "page:/hotgroup";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_hot);
        ButterKnife.bind(this);
        loadHotGroups();
        onJump();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(getString(R.string.hot_group_recommend));
    }

    private void loadHotGroups() {
        loadingView.showLoading();
        ServiceManager.getImService()
                .getHotGroups("")
                .map(new ResponseFunction<HotGroupsResponseEntity>())
                .compose(RxTransformers.<HotGroupsResponseEntity>applySchedulers())
                .filter(new Predicate<HotGroupsResponseEntity>() {
                    @Override
                    public boolean test(HotGroupsResponseEntity entity) throws Exception {
                        return entity != null;
                    }
                })
                .subscribe(new Consumer<HotGroupsResponseEntity>() {
                    @Override
                    public void accept(HotGroupsResponseEntity entity) throws Exception {
                        // A response with an empty list shows the empty state and no list is
                        // built.
                        if ((entity == null) || entity.getList().size() == 0) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.dismiss();
                        groups = entity.getList();
                        setupRecyclerView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error dismisses the spinner and then puts the loading view into its
                        // error display.
                        loadingView.dismiss();
                        // Any failure puts the loading view into its error display.
                        loadingView.show(new VolleyError());
                    }
                });
    }

    private void setupRecyclerView() {
        // Runs once per successful load, creating a new layout manager and adapter over groups.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<GroupInfoEntity>(this, groups, R.layout.item_hot_group) {
            @Override
            public void convert(ViewHolder2 holder, int pos, final GroupInfoEntity item) {
                new ViewHelper(holder.getItemView())
                        .performViewGetter(R.id.image, new IViewGetter<RichHeadImageView>() {
                            @Override
                            public void onGotView(RichHeadImageView view, ViewHelper helper) {
                                // A single avatar URL takes precedence; without one the composite
                                // avatar list is drawn.
                                if (!TextUtils.isEmpty(item.getAvatar())) {
                                    view.setSingleHeaderUrl(item.getAvatar());
                                } else {
                                    view.setAvatas(item.getAvatarList());
                                }
                            }
                        })
                        .performViewGetter(R.id.introduce, new IViewGetter<TextView>() {
                            @Override
                            public void onGotView(TextView view, ViewHelper helper) {
                                if (!TextUtils.isEmpty(item.getIntro())) {
                                    view.setText(item.getIntro());
                                } else {
                                    // An empty intro shows a placeholder string instead of leaving
                                    // the row blank.
                                    view.setText(R.string.group_introduce_empty);
                                }
                            }
                        })
                        .performViewGetter(R.id.tv_created_time, new IViewGetter<TextView>() {
                            @Override
                            public void onGotView(TextView view, ViewHelper helper) {
                                // The insert time is treated as seconds and multiplied by 1000 for
                                // milliseconds, so 1500000000 becomes 1500000000000; the L suffix
                                // keeps the product in long arithmetic before it is formatted as
                                // yyyy-MM-dd.
                                String time = DateUtils2.formatTime(item.getInsertTime() * 1000L, "yyyy-MM-dd");
                                // The group_created_time format string takes the formatted date as
                                // its one argument.
                                view.setText(String.format(getString(R.string.group_created_time), time));
                            }
                        })
                        .setText(R.id.name, item.getName())
                        .setText(R.id.tv_number, String.format(getString(R.string.group_member_num_), item.getNumber()));
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<GroupInfoEntity>() {
            @Override
            public void onItemClick(int position, GroupInfoEntity groupInfoEntity, View view) {
                // Opens the home page for the tapped group by its id.
                GroupHomePageActivity.start(HotGroupActivity.this, groupInfoEntity.getGroupId());
            }
        });

        recyclerView.setAdapter(adapter);
    }

}
