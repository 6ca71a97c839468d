/*
 * Lets the user pick one surgery department for a case, optionally with recommended departments,
 * and then submit. onCreate registers for EventBus events, reads the case and type from the
 * intent, binds the views and calls initData. initData sets up the list from the parallel
 * surgeryTags and surgeryNames lists and starts loading tags. Tags returned on request 4 are added
 * or checked, and UPDATE_CASE_CAMPL events replace camplIds and otherCampl. The right button
 * requires a checked row, sends the recommendation, records the tag among the user's expert
 * sections and returns the case, camplCount and type to the caller.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.CamplChooseDialog;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollListView;

/**
 * 选择病案推荐科室
 */
public class AddCaseCamplActivity extends BaseActivity2 implements
		View.OnClickListener {

	private TextView titleView;
	private TextView addCamplView;
	NoScrollListView surgeryListView;
	private ImageView camplIconView;
	LoadingView loadingView;
	
	/**
	 * Kept parallel to surgeryNames: row i of the list shows surgeryNames[i] and stands for
	 * surgeryTags[i]. The checked position indexes both lists, so they must always be changed
	 * together.
	 */
	ArrayList<DBDiseasetag> surgeryTags;
	ArrayList<String> surgeryNames;
	ArrayAdapter<String> surgeryAdapter;
	/**推荐其他科室内容*/
	private String otherCampl = "";
	/**推荐科室ID列表*/
	private ArrayList<Integer> camplIds;
	/**
	 * Stays 0 unless rememberTag finds that the user has no expert sections, in which case it
	 * becomes 30. It is returned to the caller as BUNDLE_PARAMS.
	 */
	private int camplCount;
	/**申请分类*/
	int type;
	/**上一个页面传过来的病案对象*/
	FeedWrapperItemEntity caseEntity;

	/**
	 * Handles taps on the footer row that addFooter places below the list.
	 */
	private View.OnClickListener footerClickListener = new FooterClickListener(this);

	/**
	 * Depends on the views bound in onCreate. camplIds is created here, so EventBus events that
	 * reach onEventMainThread before this point would find it null.
	 */
	private void initData() {
		titleView.setText(caseEntity.getCasem().getTitle());
		surgeryTags = new ArrayList<DBDiseasetag>();
		surgeryNames = new ArrayList<String>();
		addFooter();
		surgeryAdapter = new ArrayAdapter<String>(this,
		        R.layout.item_check_surgery, surgeryNames);
		surgeryListView.setAdapter(surgeryAdapter);
		if (surgeryNames.size() > 0) {
			surgeryListView.setItemChecked(0, true);
		}
		camplIds = new ArrayList<Integer>();
		loadSurgeryTags();
	}
	
	
	/**
	 * Sends the case id, the chosen tag id as a long, the recommended ids, the free-text
	 * department and the value 1. The activity finishes right after this call, and
	 * RightButtonClickListener receives the response.
	 */
	private void submitCampl(DBDiseasetag tag) {
		ApiClient3.getInstance().recommendCase(caseEntity.getId(), tag.getId().longValue(),
		        camplIds, otherCampl, 1,
		        new RightButtonClickListener(this)).send();
	}

	/**
	 * The footer is a list row beyond the adapter's items, so its position never indexes
	 * surgeryTags.
	 */
	private void addFooter() {
		View footer = View.inflate(this, R.layout.view_case_campl_list_footer,
		        null);
		TextView tv = (TextView) footer
		        .findViewById(R.id.tv_case_campl_footer);
		tv.setOnClickListener(footerClickListener);
		surgeryListView.addFooterView(footer);
	}
	
	/**
	 * Appends the tag to a copy of the user's expert sections and uploads the result only if there
	 * were fewer than 10 sections and the tag (by equals) is not already among them. For example,
	 * 9 sections plus a new tag uploads 10, while 10 sections uploads nothing. A null or empty
	 * section list sets camplCount to 30 and uploads the tag on its own.
	 */
	private void rememberTag(DBDiseasetag tag) {
		ArrayList<DBDiseasetag> uploadList = new ArrayList<DBDiseasetag>();
		ArrayList<DBDiseasetag> sectionList = UserManager.getCurrentUser().getAddtionalInfo()
		        .getExpertSectionList();
		if (sectionList == null || sectionList.isEmpty()) {
			camplCount = 30;
		} else {
			uploadList.addAll(sectionList);
		}
		// 只上传10个科室, 并且不重复
		if (uploadList.size() < 10 && !uploadList.contains(tag)) {
			uploadList.add(tag);
			uploadTags(uploadList);
		}
	}
	
	/**
	 * The list is in a checked-item mode when any row can be checked, so INVALID_POSITION means
	 * nothing is selected.
	 */
	private boolean hasCheckedSurgery() {
		return surgeryListView.getCheckedItemPosition() != ListView.INVALID_POSITION;
	}
	
	private void loadSurgeryTags() {
		ApiClient3.getInstance().getSurgeryTags(new MainPagerAdapter(this));
	}
	
	/**
	 * ApplyResultCallback is given the same list that was sent.
	 */
	private void uploadTags(ArrayList<DBDiseasetag> uploadTag) {
		ApiClient3.getInstance().saveExpertSections(uploadTag, new ApplyResultCallback(this, uploadTag));
	}

	/**
	 * The add button starts disabled.
	 */
	@Override
    protected void initActionBar(NavigationBar actionBar) {
	    actionBar.setTitle(R.string.mine_add_good_case);
	    actionBar.setLeftText(R.string.cancel);
	    actionBar.setRightText(R.string.add);
	    actionBar.setLeftButtonOnClickListener(this);
	    actionBar.setRightButtonOnClickListener(this);
	    actionBar.setRightButtonEnable(false);
    }

	/**
	 * Request 4 returns a DBDiseasetag under BUNDLE_DATA. A tag already present is located by
	 * equals and its row is checked. A new tag is appended to both lists and the last row is
	 * checked; for example, with 3 names it becomes index 3 and position 3 is checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 4:
					DBDiseasetag tag = data.getParcelableExtra("BUNDLE_DATA");
					if (surgeryTags.contains(tag)) {
						for (int i = 0; i < surgeryTags.size(); i++) {
							if (tag.equals(surgeryTags.get(i))) {
								surgeryListView.setItemChecked(i, true);
								break;
							}
						}
					} else {
						surgeryTags.add(tag);
						surgeryNames.add(surgeryNames.size(), tag.getName());
						surgeryListView.setItemChecked(surgeryNames.size() - 1, true);
					}
					surgeryAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The dialog is given the current ids and free text. Its choices take effect only when
	 * onEventMainThread receives UPDATE_CASE_CAMPL.
	 */
	@Override
	public void onClick(View v) {
		CamplChooseDialog dialog = null;
		Bundle args = null;
		switch (v.getId()) {
			case R.id.ly_add_campl:
				dialog = new CamplChooseDialog();
				args = new Bundle();
				args.putIntegerArrayList("BUNDLE_DATA", camplIds);
				args.putString("BUNDLE_PARAMS", otherCampl);
				dialog.setArguments(args);
				dialog.show(getSupportFragmentManager(), "dialog");
				break;
			case R.id.left_button_layout:
				finish();
				break;
			case R.id.right_button_layout:
				if (!hasCheckedSurgery()) {
					ToastUtil.show(this, getString(R.string.mine_must_choose_one_surgery));
				} else {
					// Order matters: rememberTag may set camplCount, so it runs before camplCount
					// is put into the result intent.
					DBDiseasetag tag = surgeryTags.get(surgeryListView.getCheckedItemPosition());
					submitCampl(tag);
					// 保存选中过的手术科室作为推荐手术科室
					rememberTag(tag);
					Intent data = new Intent();
					data.putExtra("BUNDLE_DATA", caseEntity);
					data.putExtra("BUNDLE_PARAMS", camplCount);
					data.putExtra("BUNDLE_TYPE", type);
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * getExtras() is assumed non-null. A missing case is replaced by an empty entity before
	 * initData reads its title.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    EventBus.getDefault().register(this);
	    caseEntity = getIntent().getExtras().getParcelable("BUNDLE_DATA");
	    if (caseEntity == null) {
	        caseEntity = new FeedWrapperItemEntity();
	    }
	    type = getIntent().getExtras().getInt("BUNDLE_TYPE", 0);
	    setContentView(R.layout.activity_case_campl);
	    titleView = (TextView) findViewById(R.id.tv_case_title);
	    addCamplView = (TextView) findViewById(R.id.tv_add_campl);
	    surgeryListView = (NoScrollListView) findViewById(R.id.lv_surgery);
	    LinearLayout layout = (LinearLayout) findViewById(R.id.ly_add_campl);
	    camplIconView = (ImageView) findViewById(R.id.iv_add_campl);
	    loadingView = (LoadingView) findViewById(R.id.loadingview);
	    titleView.setFocusable(true);
	    titleView.setFocusableInTouchMode(true);
	    titleView.requestFocus();
	    layout.setOnClickListener(this);
	    loadingView.showLoading();
	    initData();
    }

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    EventBus.getDefault().unregister(this);
    }
	
	/**
	 * Replaces the contents of camplIds without creating a new list. When both the free text and
	 * the id list are empty, the label and icon return to the "choose" state; otherwise they show
	 * the "change" text and the selected icon.
	 */
	@Subscribe
	public void onEventMainThread(EventMsg<HashMap<String, Object>> event) {
		if (event != null && event.getType() == EventMsg.UPDATE_CASE_CAMPL) {
			HashMap<String, Object> map = event.getMessage();
			otherCampl = (String) map.get("campl_other");
			ArrayList<Integer> ids = (ArrayList<Integer>) map.get("campl_list");
			camplIds.clear();
			camplIds.addAll(ids);
			if (TextUtils.isEmpty(otherCampl) && camplIds.isEmpty()) {
				addCamplView.setText(R.string.mine_choose_campl);
				camplIconView.setImageResource(R.drawable.selector_campl_press);
			} else {
				addCamplView.setText(R.string.mine_change_campl);
				camplIconView.setImageResource(R.mipmap.expert_selected);
			}
		}
	}
}
