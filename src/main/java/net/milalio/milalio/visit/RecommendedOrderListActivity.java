/*
 * Shows a server-loaded list of help orders that the user can narrow by section, by city and by a
 * time or cost sort. onCreate inflates the screen, preselects the stored section, and builds the
 * content views for the filter and section popups. Each popup is wrapped in a PopupWindow on its
 * first tap. Choosing a sort tab, tapping a section or getting a city back from ChooseCityActivity
 * updates the shared fields costSortOrder, sectionId or districtJson and then calls loadHelpList.
 * loadHelpList builds a fresh ListLoader from those fields. Two EventBus event types reload the
 * most recent loader with the filters it was built with.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.visit.adapter.HelpListAdapter2;
import net.milalio.milalio.visit.adapter.SectionAdapter;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 匹配订单列表
 */
public class RecommendedOrderListActivity extends BaseActivity3 {

    private LinearLayout rootLayout;
    private FrameLayout headLayout;
    TextView sectionText;
    TextView filterText;
    private LinearLayout filterLayout;
    private LinearLayout sectionLayout;
    ImageView sectionArrow;
    ImageView filterArrow;
    NavigationBar navigationBar;

    private RefreshView refreshView;

    private TextView timeSortText;
    private TextView costSortText;
    private LineView timeSortLine;
    private LineView costSortLine;
    private HelpListAdapter2 orderAdapter;
    /**
     * Replaced by every loadHelpList call and null until the first one, so the event handler
     * reloads only the most recently built request.
     */
    private ListLoader<HelpEntity> helpList;

    // 费用排序参数，为空时不传
    String costSortOrder = "";

    // 专业 id
    String sectionId = "";
    // 区域
    String districtJson = "";
    // 选择的地址（含市）
    List<DistrictEntity> selectedDistricts;
    // 当前选择的城市
    DistrictEntity district;
    /**
     * Every popup made by createPopup is added here so togglePopup can close the others; stays
     * null until the first popup is created.
     */
    private List<PopupWindow> popupWindows;
    PopupWindow sectionPopup;
    PopupWindow filterPopup;
    // 专业
    private List<TopicEntity> topics;

    SectionAdapter sectionAdapter;
    /**
     * sectionView and filterView are inflated in onCreate, but they are only wrapped in popups
     * when their header is first tapped.
     */
    View sectionView;
    View filterView;
    /**
     * One listener handles the two filter headers, both navigation bar buttons and the two sort
     * tabs inside the filter popup, dispatching on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_filter:
                    // 弹窗在点击时创建，此时布局高度已确定
                    if (filterPopup == null) {
                        filterPopup = createPopup(filterView);
                    }
                    togglePopup(filterPopup, filterArrow, filterText);
                    break;
                case R.id.ll_section:
                    if (sectionPopup == null) {
                        sectionPopup = createPopup(sectionView);
                    }
                    togglePopup(sectionPopup, sectionArrow, sectionText);
                    break;
                case R.id.nv_left:
                    finish();
                    break;
                case R.id.nv_right:
                    // Passes the current city, which is an empty DistrictEntity until a city has
                    // been returned, so the picker can show it.
                    Intent intent = new Intent(RecommendedOrderListActivity.this, ChooseCityActivity.class);
                    intent.putExtra(DistrictEntity.class.getName(), district);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.tv_time_first:
                    // Clearing costSortOrder makes loadHelpList leave out the costSort parameter.
                    // filterPopup exists here because the sort tabs live inside it and can only be
                    // tapped while it is shown.
                    selectSortTab(1);
                    costSortOrder = "";
                    loadHelpList();
                    filterPopup.dismiss();
                    break;
                case R.id.tv_cost_first:
                    selectSortTab(2);
                    // The cost sort value is sent as the costSort request parameter exactly as
                    // written.
                    costSortOrder = "-cost/1";
                    loadHelpList();
                    filterPopup.dismiss();
                    break;
            }
        }
    };

    /**
     * 设置选中的筛选条件
     *
     * @param type
     */
    private void selectSortTab(int type) {
        // Type 1 highlights the time tab and greys the cost tab, type 2 does the reverse, and any
        // other value leaves both as they are.
        switch (type) {
            case 1:
                timeSortText.setTextColor(getResources().getColor(R.color.font_color_007eff));
                timeSortLine.setBackgroundResource(R.color.font_color_007eff);
                costSortText.setTextColor(getResources().getColor(R.color.font_color_777777));
                costSortLine.setBackgroundResource(R.color.bg_color_gray_3);
                break;
            case 2:
                costSortText.setTextColor(getResources().getColor(R.color.font_color_007eff));
                costSortLine.setBackgroundResource(R.color.font_color_007eff);
                timeSortText.setTextColor(getResources().getColor(R.color.font_color_777777));
                timeSortLine.setBackgroundResource(R.color.bg_color_gray_3);
                break;

            default:
                break;
        }
    }

    private void initViews(View contentView) {
        filterLayout = (LinearLayout) contentView.findViewById(R.id.ll_filter);
        sectionLayout = (LinearLayout) contentView.findViewById(R.id.ll_section);
        refreshView = (RefreshView) contentView.findViewById(R.id.refreshview);
        refreshView.getListView().setBackgroundColor(getResources().getColor(R.color.bg_color_settings));
        filterText = (TextView) contentView.findViewById(R.id.tv_filter);
        sectionText = (TextView) contentView.findViewById(R.id.tv_section);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.ll_root);
        headLayout = (FrameLayout) contentView.findViewById(R.id.fl_head);
        sectionArrow = (ImageView) contentView.findViewById(R.id.iv_arrow_section);
        filterArrow = (ImageView) contentView.findViewById(R.id.iv_arrow_filter);
        navigationBar = (NavigationBar) contentView.findViewById(R.id.nv_title_bar);
        // The adapter starts empty; each ListLoader built in loadHelpList is given this adapter to
        // fill.
        orderAdapter = new HelpListAdapter2(mContext, new ArrayList<HelpEntity>());
        refreshView.getListView().setAdapter(orderAdapter);
        filterLayout.setOnClickListener(clickListener);
        sectionLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_recommended_order_list, null);
        setContentView(contentView);
        initViews(contentView);
        setupTitleBar();
        // get location
        requestLocation();
        // Order matters: initSectionSelection loads topics, which initSectionPopup reads for its
        // grid. initFilterPopup binds the tab views that selectSortTab styles.
        initSectionSelection();
        initFilterPopup();
        initSectionPopup();
        // Checking registration first avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Boolean> event) {
        // Only the agree-visit and not-interested types trigger a reload, and that reload reuses
        // the loader's existing parameters.
        if (event != null && (event.getType() == EventMsg.HELP_LIST_HELP_AGREE_VISIT || event.getType() == EventMsg.HELP_LIST_HELP_UNINTRESTED)) {
            helpList.load();
        }
    }

    /**
     * popupWindow显示和隐藏
     *
     * @param pop
     * @param pic
     * @param text
     */
    final void togglePopup(PopupWindow pop, final ImageView pic, final TextView text) {
        // 剔除其他所有窗口
        for (int i = 0; i < popupWindows.size(); i++) {
            // Other popups are compared by identity and closed, so at most one dropdown is open.
            // The list is non-null here because the click handler always calls createPopup first.
            if (popupWindows.get(i) != pop) {
                popupWindows.get(i).dismiss();
            }
        }

        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            // The popup drops down under the header. It highlights the label and arrow until it is
            // dismissed.
            pop.showAsDropDown(headLayout);
            pop.update();
            text.setTextColor(getResources().getColor(R.color.font_color_007eff));
            pic.setImageResource(R.mipmap.icon_up_arrow_blue);
            // The listener is set again on each show and puts the label and arrow back to grey
            // whenever the popup closes, however that happens.
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    text.setTextColor(getResources().getColor(R.color.font_color_444444));
                    pic.setImageResource(R.mipmap.icon_down_arrow_gray);
                }
            });
        }
    }

    final PopupWindow createPopup(View view) {
        // The popup fills the root height minus DensityUtils.dpToPx(32.0F). For example, a root of
        // 1800 px with a result of 96 gives 1704 px. Before layout the root height is 0, which is
        // why creation waits for a tap.
        int height = rootLayout.getHeight() - DensityUtils.dpToPx(32.0F);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        pop.setAnimationStyle(R.style.popwin_anim_style);

        if (popupWindows == null) {
            popupWindows = new ArrayList<PopupWindow>();
        }
        popupWindows.add(pop);
        return pop;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter or section popup and only leaves the screen when
        // neither is showing.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else if (sectionPopup != null && sectionPopup.isShowing()) {
            sectionPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void requestLocation() {
        // Passes the application context, the value 500 and a LocationCallback tied to this
        // activity to MapUtils.locate.
        MapUtils.locate(getApplicationContext(), 500, new LocationCallback(this));
    }

    protected void setupTitleBar() {
        navigationBar.setTitle(R.string.activity_title_matching_order);
        navigationBar.setRightText(R.string.swich_city);
        navigationBar.setRightButtonOnClickListener(clickListener);
        navigationBar.setLeftButtonOnClickListener(clickListener);
        // Sets a default empty city so the city picker always gets a non-null extra.
        district = new DistrictEntity();
    }

    private void initSectionSelection() {
        // Takes the stored topics' selection flags. If several are selected, the last one in the
        // list sets the label and sectionId; if none is, sectionId stays empty and loadHelpList
        // sends no section.
        topics = DistrictService.getInstance().loadTopics(getApplicationContext());

        // 设置地址选择界面专业科室选择，设置选中的专业科室
        for (TopicEntity t : topics) {
            if (t.isSelect()) {
                // 如果专业是不限，设置显示“专业”
                if (t.getTopicName().equals(getString(R.string.despite))) {
                    sectionText.setText(getString(R.string.section));
                } else {
                    sectionText.setText(t.getTopicName());
                }

                sectionId = String.valueOf(t.getTopicId());
            }
        }

    }

    private void initFilterPopup() {
        filterView = LayoutInflater.from(mContext).inflate(R.layout.view_recommend_fileter, null);
        timeSortText = (TextView) filterView.findViewById(R.id.tv_time_first);
        timeSortLine = (LineView) filterView.findViewById(R.id.line);
        costSortText = (TextView) filterView.findViewById(R.id.tv_cost_first);
        costSortLine = (LineView) filterView.findViewById(R.id.line1);
        // The time tab starts highlighted, matching the empty costSortOrder.
        selectSortTab(1);

        timeSortText.setOnClickListener(clickListener);
        costSortText.setOnClickListener(clickListener);
    }

    private void initSectionPopup() {
        sectionView = LayoutInflater.from(mContext).inflate(R.layout.view_section_choose, null);
        RecyclerView sectionGrid = (RecyclerView) sectionView.findViewById(R.id.gv_section);
        sectionAdapter = new SectionAdapter(mContext);
        sectionAdapter.setData(topics);
        // More than 20 topics gives three columns, otherwise two. For example, 21 topics use 3
        // columns and 20 use 2.
        GridLayoutManager layoutManager = topics.size() > 20 ?
                new GridLayoutManager(mContext, 3) : new GridLayoutManager(mContext, 2);
        sectionGrid.setLayoutManager(layoutManager);
        sectionGrid.setAdapter(sectionAdapter);
        sectionAdapter.setOnItemClickListener(new SectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SectionAdapter.LinearViewHolder holder, View view) {
                if (holder instanceof SectionAdapter.LinearViewHolder) {
                    // The holder position marks exactly one topic as selected in the adapter data.
                    // The topic itself comes from the tapped view's tag.
                    int pos = ((SectionAdapter.LinearViewHolder) holder).getPosition();
                    TopicEntity t = (TopicEntity) view.getTag();

                    // 设置选中状态
                    int count = sectionAdapter.mData.size();
                    for (int i = 0; i < count; i++) {
                        if (i == pos) {
                            sectionAdapter.mData.get(i).setIsSelect(true);
                        } else {
                            sectionAdapter.mData.get(i).setIsSelect(false);
                        }
                    }
                    sectionAdapter.notifyDataSetChanged();

                    // 隐藏弹窗
                    sectionPopup.dismiss();
                    // The "despite" topic shows the generic section label, but its id is still
                    // sent as sectionId.
                    if (t.getTopicName().equals(mContext.getString(R.string.despite))) {
                        sectionText.setText(mContext.getString(R.string.section));
                    } else {
                        sectionText.setText(t.getTopicName());
                    }
                    sectionId = String.valueOf(t.getTopicId());
                    loadHelpList();
                }
            }
        });
    }

    /**
     * 加载帮帮列表
     */
    final void loadHelpList() {
        // Each call always asks for the first page of 15 with isDone "2". Section, sort and
        // district are added only when non-empty. A new ListLoader bound to the shared adapter and
        // refresh view then loads.
        HashMap<String, String> params = CommonParams.getInstance().newParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("isDone", "2");
        if (!TextUtils.isEmpty(sectionId)) {
            params.put("sectionId", sectionId);
        }
        if (!TextUtils.isEmpty(costSortOrder)) {
            params.put("costSort", String.valueOf(costSortOrder));
        }
        if (!TextUtils.isEmpty(districtJson)) {
            params.put("district", districtJson);
        }
        helpList = new ListLoader<HelpEntity>(
                this,
                CertificateApi.helpListUrl,
                params,
                HelpEntity.class,
                orderAdapter,
                refreshView
        );
        // Sets the empty view type the loader uses for an empty result.
        helpList.setEmptyViewType(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        helpList.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; any OK result carrying a DistrictEntity extra is
        // treated as a city choice.
        if (resultCode == RESULT_OK && data != null) {
            DistrictEntity city = data.getParcelableExtra(DistrictEntity.class.getName());

            if (city != null) {
                // The list is reused and cleared, so it only ever holds the one newly chosen city.
                if (selectedDistricts == null) {
                    selectedDistricts = new ArrayList<DistrictEntity>();
                } else {
                    selectedDistricts.clear();
                }
                district = city;
                // For "不限" the list stays empty, and Gson then produces "[]". That is non-empty,
                // so a district parameter of "[]" is still sent.
                if (!city.getName().equalsIgnoreCase("不限")) {
                    selectedDistricts.add(city);// 不限时不添加地址
                }
                districtJson = new Gson().toJson(selectedDistricts);
                // The title bar shows the chosen city name in place of the screen title, and the
                // list is reloaded with the new district.
                navigationBar.setTitle(city.getName());
                loadHelpList();
            }
        }
    }
}
