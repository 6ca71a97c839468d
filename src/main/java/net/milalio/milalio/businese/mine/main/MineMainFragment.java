/*
 * Backs the personal page: it shows the signed-in user's card and wallet, a grid of service
 * entries with red-dot notices, a header banner and a check-in or task dialog. The
 * MineMainPresenter is made in onCreate, attached once the views are bound in onViewCreated, and
 * detached in onDestroyView, and the MineMainView methods are the points where data reaches the
 * screen. Each onResumeFragment fetches the user detail again and asks the presenter for the
 * banner and task message. The paused flag lets a late user-detail reply be dropped after
 * onPauseFragment. The event bus registration made in onCreateView is undone in onDestroyView.
 */
package net.milalio.milalio.businese.mine.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.login.TaggedValue;
import net.milalio.milalio.businese.medvoice.MedVoiceFloatView;
import net.milalio.milalio.businese.mine.TaskFragment;
import net.milalio.milalio.businese.mine.infomanage.InfoManageActivity;
import net.milalio.milalio.businese.settings.SettingsActivity;
import net.milalio.milalio.handler.ServiceClickHandler;
import net.milalio.milalio.handler.ServiceHandler;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TaskMsgEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.mime.ServiceEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.ColumnLayout;
import net.milalio.milalio.widget.ObserverScrollView;

public class MineMainFragment extends BaseFragment implements MineMainContract.MineMainView {
    private static final String TAG = MineMainFragment.class.getSimpleName();
    /**
     * Key for the position tag on grid cells. View.setTag(int, Object) rejects keys whose top byte
     * is below 2; 1 << 25 shifted right by 24 is exactly 2, so this key passes that check.
     */
    private final int positionTagKey = 1 << 25;
    @BindView(R.id.cv_mine_simple_card_view)
    MineSimpleCardView cvMineSimpleCardView;
    @BindView(R.id.cv_mine_simple_wallet)
    MineSimpleWallet cvMineSimpleWallet;
    @BindView(R.id.cl_mine_main_grid)
    ColumnLayout clMineMainGrid;
    @BindView(R.id.scroll_view)
    ObserverScrollView scrollView;
    /**
     * Created for each view in onCreateView and used by the grid click listener to open the tapped
     * service.
     */
    private ServiceHandler serviceLauncher;
    /**
     * Cached task dialog that showTaskDialog reuses when its "type" argument already matches the
     * dialog it wants.
     */
    private TaskFragment taskFragment;
    MineMainPresenter presenter;
    /**
     * onPauseFragment sets this to true and onResumeFragment sets it to false. A user-detail
     * response that arrives while it is true is ignored, so a hidden page is not updated.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, because that method attaches this
        // fragment to it.
        presenter = new MineMainPresenter();
        presenter.injectDependencies(savedInstanceState);

        onJump(getPageName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment2_mine_main, container, false);
        ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView, so events reach the
        // fragment only while its views exist.
        EventBusUtils.register(this);
        serviceLauncher = new ServiceClickHandler();

        // Scroll movement and scroll stops are passed to the host activity only when it implements
        // MedVoiceFloatView.ItemClickListener; other hosts get nothing.
        scrollView.setScrollViewListener(new ObserverScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(int x, int y) {
                if (getActivity() instanceof MedVoiceFloatView.ItemClickListener) {
                    ((MedVoiceFloatView.ItemClickListener) getActivity()).onItemChildClick(scrollView, x, y);
                }
            }

            @Override
            public void onScrollStopped(int y) {
                if (getActivity() instanceof MedVoiceFloatView.ItemClickListener) {
                    ((MedVoiceFloatView.ItemClickListener) getActivity()).onItemClick(scrollView, y);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void showUserDetail(final UserDetailEntity entity) {
        cvMineSimpleCardView.setUserData(entity, presenter.isVerifiedUser(), presenter.isAgencyUser());
        cvMineSimpleWallet.setData(entity);
        cvMineSimpleCardView.setOnItemViewClickListener(new MineSimpleCardView.ItemViewClickListener() {
            @Override
            public void onCertifyClick() {
                // A verified user opens info management with request code 1, a user whose
                // certification is pending gets a toast, and anyone else starts certification. All
                // three paths then record the same from-tag.
                if (presenter.isVerifiedUser()) {
                    ActivityNavigator.startActivityForResult(MineMainFragment.this, InfoManageActivity.class, null, 1);
                } else if (presenter.isCertifyDealing()) {
                    ToastUtils.show(getActivity(), R.string.certify_dealing_toast);
                } else {
                    ActivityNavigator.startCertify(getContext());
                }
                setFrom(TrackUtils.buildFrom("myInfoManage"));
            }

            @Override
            public void onSettingClick() {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
                setFrom(TrackUtils.buildFrom("set"));
            }

            @Override
            public void onAvatarClick() {
                ActivityNavigator.startUserHome(getContext(), entity);
                setFrom(TrackUtils.buildFrom("myHome"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the locally stored user at once; a network copy fetched by requestUserDetail can
        // replace it later.
        showUserDetail(AccountUtil.getCurrentUser2());
    }

    @Override
    public void showServices(final List<ServiceEntity> serviceList) {
        clMineMainGrid.setViewBinder(new ColumnLayout.ColumnViewBinder() {
            @Override
            public View bindView(View convertView, int position) {
                LinearLayout llContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_mime_simple_card);
                // A quarter of the screen width becomes the cell height, and the width wraps its
                // content. On a 1080 px wide screen each cell is 270 px tall.
                int width = ScreenUtils.getScreenWidth() / 4;
                llContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width));
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_mime_main_item_grid_img);
                ImageView ivRedPoint = (ImageView) convertView.findViewById(R.id.iv_red_point);
                TextView textView = (TextView) convertView.findViewById(R.id.tv_mime_main_item_grid_name);
                ServiceEntity serviceEntity = serviceList.get(position);
                Glide.with(getContext()).load(serviceEntity.getServiceIcon()).into(imageView);
                textView.setText(serviceEntity.getServiceName());
                // The plain tag holds the entity for the click handler, and the keyed tag keeps
                // the position.
                convertView.setTag(serviceEntity);
                convertView.setTag(positionTagKey, position);
                // The dot shows only when the service asks for it and its hash key differs from
                // the key NoticeManager stores for its statistic id. A service that has already
                // been seen therefore keeps its dot hidden until its hash key changes.
                if (serviceEntity.getShowRedPoint() &&
                        !serviceEntity.getHashKey().equals(NoticeManager.INSTANCE.getMineKeys().get(serviceEntity.getStatisticId()))) {
                    ivRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRedPoint.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
        });
        clMineMainGrid.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceEntity serviceEntity = (ServiceEntity) v.getTag();
                serviceLauncher.handle(getActivity(), serviceEntity);
                // On the first tap of an entry with a dot, the dot is cleared and the hash key is
                // stored under the statistic id so that later bindings hide it. The grid is then
                // redrawn and event 8013 is posted, the same event posted after new data is set.
                if (serviceEntity.getShowRedPoint() &&
                        !serviceEntity.getHashKey().equals(NoticeManager.INSTANCE.getMineKeys().get(serviceEntity.getStatisticId()))) {
                    serviceEntity.setShowRedPoint(0);
                    NoticeManager.INSTANCE.getMineKeys().put(serviceEntity.getStatisticId(), serviceEntity.getHashKey());
                    clMineMainGrid.refresh();
                    EventBusUtils.post(8013);
                }
                // The from-tag carries the statistic id: an id of 12 gives the path "sudoku/12".
                setFrom(TrackUtils.buildFrom("sudoku/" + serviceEntity.getStatisticId()));
            }
        });
        clMineMainGrid.setData(serviceList);
        EventBusUtils.post(8013);
    }

    /**
     * Reports whether any grid entry would show a red dot, using the same rule as the cell binder.
     * It returns false when the grid view or its data is not there yet.
     */
    public boolean hasRedPoint() {
        boolean hasNotice = false;
        if (clMineMainGrid != null && clMineMainGrid.getmDatas() != null) {
            for (ServiceEntity serviceEntity : (List<ServiceEntity>) clMineMainGrid.getmDatas()) {
                hasNotice = hasNotice || (serviceEntity.getShowRedPoint() &&
                        !serviceEntity.getHashKey().equals(NoticeManager.INSTANCE.getMineKeys().get(serviceEntity.getStatisticId())));
            }
        }
        return hasNotice;
    }

    @Override
    public void showCardBanner(String bannerUrl, String targetUrl) {
        cvMineSimpleCardView.bindBanner(bannerUrl, targetUrl);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showText(getContext(), msg);
    }

    @Override
    public void showGrayCard() {
        cvMineSimpleCardView.setGrayStyle();
    }

    @Override
    public void clearCardBanner() {
        // Empty strings make the card fall back to its default banner image and to the
        // certification click.
        cvMineSimpleCardView.bindBanner("", "");
    }

    @Override
    public void showTaskDialog(TaskMsgEntity taskMsgEntity) {
        if (taskMsgEntity == null) {
            return;
        }
        if (taskMsgEntity.isCheckinShow() && !taskMsgEntity.isTaskShow()) {
            if (getUserVisibleHint()) {
                if (getFragmentManager().findFragmentByTag("task") == null) {
                    // The cached dialog is reused only when its "type" argument is 0; otherwise a
                    // new one with type 0 replaces it.
                    if (taskFragment == null || taskFragment.getArguments() == null
                            || taskFragment.getArguments().getInt("type") != 0) {
                        taskFragment = new TaskFragment();
                        taskFragment.setArguments(new BundleBuilder().putInt("type", 0).getBundle());
                        if (!taskFragment.isAdded())
                            taskFragment.show(getFragmentManager(), "task");
                    } else {
                        if (!taskFragment.isAdded())
                            taskFragment.show(getFragmentManager(), "task");
                    }
                }
            }
        } else if (taskMsgEntity.isTaskShow()) {
            if (getUserVisibleHint()) {
                if (getFragmentManager().findFragmentByTag("task") == null) {
                    // The same reuse rule applies here for type 1.
                    if (taskFragment == null || taskFragment.getArguments() == null
                            || taskFragment.getArguments().getInt("type") != 1) {
                        taskFragment = new TaskFragment();
                        taskFragment.setArguments(new BundleBuilder().putInt("type", 1).getBundle());
                        if (!taskFragment.isAdded())
                            taskFragment.show(getFragmentManager(), "task");
                    } else {
                        if (!taskFragment.isAdded())
                            taskFragment.show(getFragmentManager(), "task");
                    }
                }
            }
        }
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        paused.set(false);
        requestUserDetail();
        presenter.loadBanner();
        presenter.loadTaskMessage();
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        paused.set(true);
    }

    public void requestUserDetail() {
        // No request is sent when there is no stored user or the user is a new visitor.
        if (AccountUtil.getCurrentUser2() == null || AccountUtil.isNewVisitor()) {
            return;
        }
        UserApi.getInstance().getUserDetail(AccountUtil.getUserId(), new ResponseListener<BaseEntity<UserDetailEntity>>() {
            @Override
            public void onResponse(BaseEntity<UserDetailEntity> baseEntity) {
                onSuccess(baseEntity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are shown even while the page is paused, but not once the activity is
                // gone.
                if (isActDestroyed()) {
                    return;
                }
                ErrorHandler.showNetworkError(error);
            }

            public void onSuccess(BaseEntity<UserDetailEntity> response) {
                // A reply for a destroyed activity or a paused page is dropped. A successful reply
                // is saved as the current user before it is shown, so a later onResume shows the
                // same data.
                if (isActDestroyed() || paused.get()) {
                    return;
                }
                if (response.isSuccess()) {
                    UserDetailEntity detailEntity = response.getData();
                    AccountUtil.saveUser(MilalioApp.getApplication(), detailEntity);
                    showUserDetail(detailEntity);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return TrackUtils.buildPageName("my");
    }

    @Override
    protected boolean shouldCountPageInSelfLifecycle() {
        return false;
    }

    @Subscribe
    public void onEventMainThread(TaggedValue<UserDetailEntity> taggedValue) {
        switch (taggedValue.getType()) {
            case 1:
                showUserDetail(taggedValue.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();

        EventBusUtils.unregister(this);
    }
}
