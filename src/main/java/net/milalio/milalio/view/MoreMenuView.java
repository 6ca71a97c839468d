/*
 * Builds the "more and share" sheet for a post's detail page: a grid of share platforms on top and
 * a column of text actions below, each action paired with a divider line. initialize inflates the
 * layout, binds every row, attaches a SharePlatListAdapter to a six-column grid and then calls
 * initDefaultView, so all optional rows start hidden and the caller turns on only those it needs
 * with the is... methods. Row taps go to one listener set through setOnClickListener, cancel has
 * its own listener, and share taps go to the adapter's item listener. The remove and only-share
 * methods trim the adapter and rebuild the grid with fewer columns.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.widget.LineView;

/**
 * 帖子详情的更多和分享
 */
public class MoreMenuView extends FrameLayout {
	/**
	 * Share grid; its layout manager is replaced with a new column count whenever the adapter's
	 * platform list is trimmed.
	 */
	private RecyclerView mSharePlatformList;
	private SharePlatListAdapter mSharePlatformAdapter;
	/**
	 * Action rows; each one except cancel has a matching divider in the next declaration, and the
	 * is... methods show or hide the two together.
	 */
	private TextView tv_item_delete,tv_item_save, tv_item_edit, tv_item_blacklist, tv_item_report, tv_item_cancel,tv_item_top,tv_item_his_card,tv_item_save_pic;
	private LineView view_line_item_save,view_line_item_delete, view_line_item_edit, view_line_item_blacklist, mReportLine,
	view_line_item_top,view_line_item_his_card,view_line_item_save_pic;

	/**
	 * Kept so later grid rebuilds can create a new GridLayoutManager after construction.
	 */
	private Context context;

	public MoreMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public MoreMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public MoreMenuView(Context context) {
		super(context);
		initialize(context);
	}

	/**
	 * Shared by all three constructors; the layout is inflated into this FrameLayout, and the
	 * is... methods rely on the fields bound here being non-null.
	 */
	private void initialize(Context context) {
		this.context = context;
		ShareSdkHelper.getInstance(context); // 初始化ShareSdk
		View layout = View.inflate(context, R.layout.view_menu_more, this);
		mSharePlatformList = (RecyclerView) layout.findViewById(R.id.share_platform_list);
		// Six columns is the default; removeDoctorsCircle, removeSixin and onlyShareInMed later
		// swap in five, four and two.
		mSharePlatformList.setLayoutManager(new GridLayoutManager(context, 6));
		// Declares that the grid's own size does not change with adapter contents, so RecyclerView
		// can skip requesting a layout when items change.
		mSharePlatformList.setHasFixedSize(true);

		view_line_item_delete = (LineView) layout.findViewById(R.id.view_line_item_delete);
		tv_item_delete = (TextView) layout.findViewById(R.id.tv_item_delete);

		view_line_item_save = (LineView) layout.findViewById(R.id.view_line_item_save);
		tv_item_save = (TextView) layout.findViewById(R.id.tv_item_save);

		view_line_item_edit = (LineView) layout.findViewById(R.id.view_line_item_edit);
		tv_item_edit = (TextView) layout.findViewById(R.id.tv_item_edit);

		view_line_item_blacklist = (LineView) layout.findViewById(R.id.view_line_item_blacklist);
		tv_item_blacklist = (TextView) layout.findViewById(R.id.tv_item_blacklist);

		mReportLine = (LineView) layout.findViewById(R.id.view_line_item_report);
		tv_item_report = (TextView) layout.findViewById(R.id.tv_item_report);

		tv_item_cancel = (TextView) layout.findViewById(R.id.tv_item_cancel);

		view_line_item_top =(LineView) layout.findViewById(R.id.view_line_item_top);
		tv_item_top =(TextView) layout.findViewById(R.id.tv_item_top);

		view_line_item_his_card =(LineView) layout.findViewById(R.id.view_line_item_his_card);
		tv_item_his_card =(TextView) layout.findViewById(R.id.tv_item_his_card);

		view_line_item_save_pic =(LineView) layout.findViewById(R.id.view_line_item_save_pic);
		tv_item_save_pic =(TextView) layout.findViewById(R.id.tv_item_save_pic);

		mSharePlatformAdapter = new SharePlatListAdapter();
		mSharePlatformList.setAdapter(mSharePlatformAdapter);

		// Runs last because it touches every row field bound above; cancel and the share grid keep
		// the visibility they have in the layout.
		initDefaultView();
	}

	/**
	 * These getters hand out the bound views so callers can restyle them or attach listeners
	 * directly.
	 */
	public TextView getCancelTextView() {
		return tv_item_cancel;
	}

	public TextView getDeleteTextView() {
		return tv_item_delete;
	}

	public TextView getEditTextView() {
		return tv_item_edit;
	}

	public TextView getReportTextView() {
		return tv_item_report;
	}

	public RecyclerView getSharePlatformListView() {
		return mSharePlatformList;
	}

	/**
	 * Nothing in this class makes the grid visible again once it is gone.
	 */
	public void goneShareView() {
		mSharePlatformList.setVisibility(View.GONE);
	}

	/**
	 * Hides every optional row; the top row is hidden with its label left as it was.
	 */
	public void initDefaultView() {
		isEditable(false);
		isDeletable(false);
		isSaveable(false);
		isShowBlackList(false);
		isShowReportItem(false);
		isShowTopItem(false, false);
		isShowHisCard(false);
		isShowSavePic(false);
	}

	/**
	 * Same pattern in each is... method: true shows the row and its divider, false sets both to
	 * GONE so no gap remains in the column.
	 */
	public void isDeletable(boolean isDeletable) {
		if (isDeletable) {
			tv_item_delete.setVisibility(View.VISIBLE);
			view_line_item_delete.setVisibility(View.VISIBLE);
		} else {
			tv_item_delete.setVisibility(View.GONE);
			view_line_item_delete.setVisibility(View.GONE);
		}
	}

	public void isEditable(boolean isEditable) {
		if (isEditable) {
			tv_item_edit.setVisibility(View.VISIBLE);
			view_line_item_edit.setVisibility(View.VISIBLE);
		} else {
			tv_item_edit.setVisibility(View.GONE);
			view_line_item_edit.setVisibility(View.GONE);
		}
	}

	public void isSaveable(boolean isSaveable) {
		if (isSaveable) {
			tv_item_save.setVisibility(View.VISIBLE);
			view_line_item_save.setVisibility(View.VISIBLE);
		} else {
			tv_item_save.setVisibility(View.GONE);
			view_line_item_save.setVisibility(View.GONE);
		}
	}

	public void isShowBlackList(boolean isShowBlackList) {
		if (isShowBlackList) {
			view_line_item_blacklist.setVisibility(View.VISIBLE);
			tv_item_blacklist.setVisibility(View.VISIBLE);
		} else {
			view_line_item_blacklist.setVisibility(View.GONE);
			tv_item_blacklist.setVisibility(View.GONE);
		}
	}

	public void isShowHisCard(boolean isShowHisCard) {
		if (isShowHisCard) {
			tv_item_his_card.setVisibility(View.VISIBLE);
			view_line_item_his_card.setVisibility(View.VISIBLE);
		} else {
			tv_item_his_card.setVisibility(View.GONE);
			view_line_item_his_card.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示举报选项
	 */
	public void isShowReportItem(boolean isShow) {
		if (isShow) {
			tv_item_report.setVisibility(View.VISIBLE);
			mReportLine.setVisibility(View.VISIBLE);
		} else {
			tv_item_report.setVisibility(View.GONE);
			mReportLine.setVisibility(View.GONE);
		}
	}

	public void isShowSavePic(boolean isShowSavePic) {
		if(isShowSavePic){
			tv_item_save_pic.setVisibility(View.VISIBLE);
			view_line_item_save_pic.setVisibility(View.VISIBLE);
		}else{
			tv_item_save_pic.setVisibility(View.GONE);
			view_line_item_save_pic.setVisibility(View.GONE);
		}
	}

	/**
	 * isCancenTop matters only when the row is shown: true labels it with the cancel-top string,
	 * false with the top string; hiding leaves the last label in place.
	 */
	public void isShowTopItem(boolean isShowTopItem, boolean isCancenTop) {
		if (isShowTopItem) {
			tv_item_top.setVisibility(View.VISIBLE);
			view_line_item_top.setVisibility(View.VISIBLE);
			if (isCancenTop)
				tv_item_top.setText(R.string.more_item_cancel_top);
			else
				tv_item_top.setText(R.string.more_item_top);
		} else {
			tv_item_top.setVisibility(View.GONE);
			view_line_item_top.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the adapter to narrow its platforms, switches to a two-column grid, and notifies so the
	 * grid rebinds with the trimmed list.
	 */
	public void onlyShareInMed() {
		mSharePlatformAdapter.onlyShareInMed();
		mSharePlatformList.setLayoutManager(new GridLayoutManager(context, 2));
		mSharePlatformAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops the doctors-circle entry and lays the rest out in five columns.
	 */
	public void removeDoctorsCircle() {
		mSharePlatformAdapter.removeDoctorsCircle();
		mSharePlatformList.setLayoutManager(new GridLayoutManager(context, 5));
		mSharePlatformAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes both the doctors-circle and the Sixin entries before switching to four columns, so
	 * it needs no prior call to removeDoctorsCircle.
	 */
	public void removeSixin() {
		mSharePlatformAdapter.removeDoctorsCircle();
		mSharePlatformAdapter.removeSixin();
		mSharePlatformList.setLayoutManager(new GridLayoutManager(context, 4));
		mSharePlatformAdapter.notifyDataSetChanged();
	}

	/**
	 * Changes only the label; visibility is controlled separately by isShowBlackList.
	 */
	public void setBlackListStatus(boolean isBlackListed) {
		if (isBlackListed) {
			tv_item_blacklist.setText(R.string.status_has_blacklist);
		} else {
			tv_item_blacklist.setText(R.string.status_not_blacklist);
		}
	}

	/**
	 * @param listener
	 *            监听取消按钮
	 */
	public void setCancelButtonClickListener(OnClickListener listener) {
		tv_item_cancel.setOnClickListener(listener);
	}

	/**
	 * Does not call super, so the listener reaches the eight action rows only, not this frame or
	 * the cancel row; one listener serves all rows and receives the tapped TextView.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {

		tv_item_delete.setOnClickListener(listener);
		tv_item_save.setOnClickListener(listener);

		tv_item_edit.setOnClickListener(listener);
		tv_item_blacklist.setOnClickListener(listener);
		tv_item_report.setOnClickListener(listener);

		tv_item_top.setOnClickListener(listener);
		tv_item_his_card.setOnClickListener(listener);
		tv_item_save_pic.setOnClickListener(listener);
	}

	/**
	 * Share taps are delivered through the adapter, not through setOnClickListener.
	 */
	public void setOnItemClickListener(SharePlatListAdapter.OnRecyclerViewItemClickListener listener) {
		mSharePlatformAdapter.setOnItemClickListener(listener);
	}

	/**
	 * Changes only the label; isShowReportItem decides whether the row appears.
	 */
	public void setReportStatus(boolean isReported) {
		if (isReported) {
			tv_item_report.setText(R.string.reported);
		} else {
			tv_item_report.setText(R.string.report);
		}
	}
}
