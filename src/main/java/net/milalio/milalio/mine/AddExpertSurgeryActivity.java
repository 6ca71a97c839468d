/*
 * Edits the user's expert surgery departments in one of three modes taken from BUNDLE_TYPE: 0
 * edits the profile, 1 is step two of profile completion and 2 is part of the doctor-certification
 * flow. onCreate binds the views, setupStep configures the navigation bar, steps and button for
 * the mode, and initData fills the adapter from intent extras (mode 2) or from the current user.
 * Changes between an empty and a non-empty list move profilePercent by 30, clamped to 0–100 and
 * broadcast as UPDATE_INFO_PERCENT. The back and right buttons refuse to leave when there are 11
 * or more items, and otherwise save changed sections, return results or start the next step. An
 * UPDATE_MY_SURGERY event reloads the list from the current user.
 */
package net.milalio.milalio.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.FileUploadRequest;
import net.milalio.milalio.communal.labelselect.LabelSelectView;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseResultEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.ExpertSurgeryAdapter;
import net.milalio.milalio.util.DistrictService;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.visit.DocInfoCheckActivity;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NoScrollExpandableListView;
import net.milalio.milalio.widget.NoScrollListView;

public class AddExpertSurgeryActivity extends BaseActivity2 implements View.OnClickListener {
	
	/**擅长科室*/
	ExpertSurgeryAdapter expertAdapter;
	
	TextView buttonView;
	private NoScrollListView expertListView;
    NoScrollExpandableListView labelExpandList;
	/**所填擅长信息*/
	private ArrayList<DBDiseasetag> expertSections;
	private ScrollView scrollView;
	private LinearLayout stepLayout;
	private TextView percentageView;
	FileUploadRequest<BaseEntity> submitRequest;
	/**
	 * type=1 完善资料
	 * type=2 申请医生认证
	 * type=0 修改资料
	 */
	int type;
	LabelSelectView labelSelector;
	ArrayList<TopicEntity> topics;
	/**资料完成度*/
	private int profilePercent;
	FileUploadRequest<BaseEntity> uploadRequest;
	/**上传用户名片*/
	FileEntity docFile;
	/**上传资格证*/
	FileEntity certFile;
	ProgressDialog progressDialog;
	
	/**
	 * Intent key under which mode 2 both receives and returns the section list.
	 */
	public static String extraKey;
	
	/**
	 * Mode 2 takes the card file, the certificate file and the sections from the intent. Other
	 * modes read the current user's sections, and any exception there yields an empty list. A null
	 * result becomes an empty list so later size and contains checks do not fail.
	 */
	private void initData() {
		topics = new ArrayList<TopicEntity>();
		labelSelector = new LabelSelectView(mContext, topics);
		labelExpandList.setAdapter(labelSelector);
		DistrictService.getInstance().load(getApplicationContext(), new TabClickListener(this));
		labelSelector.setUpdateListener(new UpdateListener(this));
		expertAdapter = new ExpertSurgeryAdapter(mContext);
		expertListView.setAdapter(expertAdapter);
		expertAdapter.setUpdateCallback(new UpdateCallback(this));
		if (type == 2) {
			docFile = (FileEntity) getIntent().getExtras().get(DocInfoCheckActivity.userCardCacheKey);
			certFile = (FileEntity) getIntent().getExtras().get(DocInfoCheckActivity.doctorQuaCacheKey);
			expertSections = getIntent().getParcelableArrayListExtra(extraKey);
		} else {
			try {
				expertSections = UserManager.getCurrentUser().getAddtionalInfo().getExpertSectionList();
			} catch (Exception e) {
				e.printStackTrace();
				expertSections = new ArrayList<DBDiseasetag>();
			}
		}
		if (expertSections == null){
			expertSections = new ArrayList<DBDiseasetag>();
		}
		expertAdapter.addItems(expertSections);
	}
	
	/**
	 * Mode 0 returns early and skips the final scroll. stepLayout and percentageView are bound
	 * only in mode 1, so refreshPercentText updates text only in that mode.
	 */
	private void setupStep(int type) {
		switch (type) {
			case 0:
				buttonView.setVisibility(View.GONE);
				mNavigationBar.setRightText(R.string.save);
				mNavigationBar.setRightButtonOnClickListener(this);
				profilePercent = UserManager.getCurrentUser().getProfilePercent();
				return;
			case 1:
				profilePercent = getIntent().getIntExtra("BUNDLE_DATA", 0);
				stepLayout = (LinearLayout) findViewById(R.id.lay_step);
				stepLayout.setVisibility(View.VISIBLE);
				percentageView = (TextView) findViewById(R.id.tv_percentage);
				percentageView.setText(profilePercent + "%");
				((RadioButton) findViewById(R.id.rb_step2)).setChecked(true);
				// The step indicators are display-only: step 2 is shown checked and none of them
				// react to taps.
				findViewById(R.id.rb_step1).setClickable(false);
				findViewById(R.id.rb_step2).setClickable(false);
				findViewById(R.id.rb_step3).setClickable(false);
				mNavigationBar.setTitle(R.string.mine_data_completion);
				mNavigationBar.setRightText(R.string.next_step);
				mNavigationBar.setRightButtonOnClickListener(this);
				buttonView.setVisibility(View.GONE);
				scrollView.scrollTo(0, 0);
				break;
			case 2:
				mNavigationBar.setTitle(R.string.apply_doc_certify);
				buttonView.setVisibility(View.VISIBLE);
				buttonView.setOnClickListener(this);
				break;
			default:
				break;
		}
		scrollView.scrollTo(0, 0);
	}
	
	/**
	 * Sends the key, the certificate URL and the adapter's current items; AppConfigCallback
	 * handles the reply.
	 */
	final void submitCertificate(String key, String certificateUrl) {
		CertificateApi.getInstance().applyCertification(key, certificateUrl, expertAdapter.getItems(),
		        new AppConfigCallback(this));
	}
	
	private void saveSections(ArrayList<DBDiseasetag> uploadTags) {
		ApiClient3.getInstance().saveExpertSections(uploadTags, new SaveSectionsCallback(this, uploadTags));
	}
	
	/**
	 * Returns false only when both the snapshot and the adapter are empty. In every other case the
	 * result is true: either the loop returns early on a missing tag, or control falls through to
	 * changed = true.
	 */
	private boolean hasUnsavedChanges() {
		boolean changed;
		if (expertSections.isEmpty() && expertAdapter.getCount() == 0) {
			changed = false;
		} else {
			if (expertSections.size() == expertAdapter.getCount()) {
				ArrayList<DBDiseasetag> commitTags = expertAdapter.getItems();
				for (DBDiseasetag tag : commitTags) {
					if (!expertSections.contains(tag)) {
						return true;
					}
				}
			}
			changed = true;
		}
		return changed;
	}
	
	/**
	 * Requires at least one selected section. Otherwise it shows a progress dialog that ignores
	 * outside touches and uploads certFile's file under the part name "upload", with parameters
	 * built from the user id and "workCertPhotoUrl". UploadCallback receives the result.
	 */
	private void uploadCertPhoto() {
		if (expertAdapter.getItems().isEmpty()) {
			ToastUtil.show(mContext, getString(R.string.choosed_good_add));
		} else {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage(getString(R.string.doc_info_upload));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			onEvent("doctor_profile", "");
			HashMap<String, File> fileMap = new HashMap<String, File>();
			fileMap.put("upload", new File(certFile.getFileUrl()));
			uploadRequest = new FileUploadRequest<BaseEntity>(ApiUrls.UPLOAD_CERT_PHOTO, FileUploadRequest.buildParams(
			        UserManager.getUserId(), "workCertPhotoUrl"), fileMap, BaseResultEntity.class,
			        new UploadCallback(this));
			uploadRequest.upload();
		}
	}
	
	/**
	 * Subtracts 30 only when the last item has been removed; for example, 80 becomes 50.
	 */
	final void onSurgeryRemoved() {
		if (expertAdapter.getCount() == 0) {
			profilePercent -= 30;
			updatePercent();
		}
	}
	
	/**
	 * Clamps before broadcasting, so -10 is sent as 0 and 130 as 100. The on-screen text is
	 * updated after the event is posted.
	 */
	private void updatePercent() {
		if (profilePercent < 0) {
			profilePercent = 0;
		} else if (profilePercent > 100) {
			profilePercent = 100;
		}
		EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, profilePercent));
		refreshPercentText();
	}
	
	private void refreshPercentText() {
		if (stepLayout != null && stepLayout.getVisibility() == View.VISIBLE && 
					percentageView != null) {
			percentageView.setText(profilePercent + "%");
		}
	}

	@Override
    protected void initActionBar(NavigationBar actionBar) {
	    actionBar.setTitle(R.string.add_expert);
	    actionBar.setLeftButtonOnClickListener(this);
    }

	/**
	 * Request 4 replaces the list with the returned tags. The 30-point change is decided before
	 * the adapter is replaced: for example, an empty adapter receiving 2 tags moves 50 to 80.
	 * Request 9 takes the percentage returned by the screen started from the right button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case 4:
				ArrayList<DBDiseasetag> tags = data.getExtras().getParcelableArrayList("BUNDLE_DATA");
				if (tags != null) {
					if (tags.isEmpty() && !expertAdapter.isEmpty()) {
						profilePercent -= 30;
						updatePercent();
					} else if (!tags.isEmpty() && expertAdapter.isEmpty()) {
						profilePercent += 30;
						updatePercent();
					}
					expertAdapter.clearItems();
					expertAdapter.addItems(tags);
				}
				break;
			case 9:
				profilePercent = data.getIntExtra("BUNDLE_DATA", 0);
				updatePercent();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Mode 0 leaves without saving. In the other modes, 11 or more items block leaving with a
	 * toast. Mode 2 hands the list back under extraKey without saving it, and mode 1 saves when
	 * hasUnsavedChanges is true and returns the percentage.
	 */
	@Override
	public void onBackPressed() {
		if (type == 0) {
			finish();
		} else if (expertAdapter.getItems().size() >= 11) {
			ToastUtil.show(mContext, getString(R.string.add_expert_tip));
		} else {
			if (type == 2) {
				Intent data = new Intent();
				data.putParcelableArrayListExtra(extraKey, expertAdapter.getItems());
				setResult(RESULT_OK, data);
				finish();
				return;
			}
			if (hasUnsavedChanges()) {
				saveSections(expertAdapter.getItems());
			}
			if (type == 1) {
				Intent data = new Intent();
				data.putExtra("BUNDLE_DATA", profilePercent);
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_button_layout:
				onBackPressed();
				break;
			// Mode 0 refuses an empty list. Changes are saved before leaving: mode 0 then
			// finishes, and mode 1 opens AddGoodCaseActivity with request code 9, whose result
			// onActivityResult reads.
			case R.id.right_button_layout:
				if (expertAdapter.getItems().size() >= 11) {
					ToastUtil.show(mContext, getString(R.string.add_expert_tip));
				} else {
					if (type == 0 && expertAdapter.getCount() == 0) {
						ToastUtil.show(mContext, getString(R.string.add_surgery_not_null));
					} else {
						if (hasUnsavedChanges()) {
							saveSections(expertAdapter.getItems());
						}
						if (type == 0) {
							finish();
						} else if (type == 1) {
							Intent intent = new Intent(mContext, AddGoodCaseActivity.class);
							intent.putExtra("BUNDLE_TYPE", 1);
							intent.putExtra("BUNDLE_DATA", profilePercent);
							startActivityForResult(intent, 9);
						}
					}
				}
				break;
			case R.id.tv_button:
				uploadCertPhoto();
				break;
		}
	}

	/**
	 * setupStep needs buttonView and scrollView bound first, and initData runs last so the adapter
	 * is built after the mode is configured.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    EventBus.getDefault().register(this);
	    type = getIntent().getIntExtra("BUNDLE_TYPE", 0);
	    setContentView(R.layout.activity_add_expert_surgery);
	    expertListView = (NoScrollListView) findViewById(R.id.lv_expert_surgery_list);
        labelExpandList = (NoScrollExpandableListView) findViewById(R.id.lable_expand_listiew);
	    buttonView = (TextView) findViewById(R.id.tv_button);
	    scrollView = (ScrollView) findViewById(R.id.sv_scroll_bar);
	    final FrameLayout topLayout = (FrameLayout) findViewById(R.id.fl_top);
	    setupStep(type);
	    topLayout.setFocusable(true);
	    topLayout.setFocusableInTouchMode(true);
	    topLayout.requestFocus();
	    initData();
    }

	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    EventBus.getDefault().unregister(this);
    }
	
	/**
	 * Reloads the adapter from the current user's sections, treating null as empty. expertSections
	 * is not refreshed, so hasUnsavedChanges still compares against the original snapshot.
	 */
	@Subscribe
	public void onEventMainThread(EventMsg event) {
		if (event != null && event.getType() == EventMsg.UPDATE_MY_SURGERY) {
			ArrayList<DBDiseasetag> expertSectionList = UserManager.getCurrentUser().getAddtionalInfo().getExpertSectionList();
    		if (expertSectionList == null) {
    			expertSectionList = new ArrayList<DBDiseasetag>();
    		}
    		expertAdapter.clearItems();
    		expertAdapter.addItems(expertSectionList);
		}
	}
}
