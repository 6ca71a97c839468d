/*
 * Shows a list of feed entries, supplied by the caller, in the same row layout as the expert list.
 * The row title and status icon come from each entry's wrapped casem item. A tap on the status
 * icon calls the delete listener for status 2 and the select listener for any other status,
 * passing the row position. The caller owns the list and must call notifyDataSetChanged after
 * changing it.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

public class FeedAdapter extends BaseAdapter {
	private List<FeedWrapperItemEntity> items;
	private LayoutInflater inflater;
	private OnSelectListener selectListener;
	private OnDeleteListener deleteListener;

	public FeedAdapter(Context context, List<FeedWrapperItemEntity> items) {
		// The caller's list is kept by reference, not copied. A null list shows no rows, because
		// getCount returns 0 for it.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_add_expert, null);
			holder = new ViewHolder2();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_expert_name);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_expert_status);
			holder.modifyContainer = (FrameLayout) convertView.findViewById(R.id.fl_modify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// The wrapped item is read again on every bind, so changes to its status appear on the
		// next redraw.
		final FeedItemEntity item = items.get(position).getCasem();
		holder.nameText.setText(item.getTitle());
		// Status 0 shows the add icon, 1 the selected icon, and any other value the delete icon.
		if (item.getStatus() == 0) {
			//未被添加,未被选择
			holder.statusIcon.setBackgroundResource(R.mipmap.expert_add);
		} else if (item.getStatus() == 1) {
			//已选择
			holder.statusIcon.setBackgroundResource(R.mipmap.expert_selected);
		} else {
			//已被添加,未被选择
			holder.statusIcon.setBackgroundResource(R.mipmap.expert_delete);
		}
		// Only the icon gets a click listener. The modify container is looked up but has no
		// listener here.
		holder.statusIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getStatus() == 2) {
					//已被添加
					if (deleteListener != null) deleteListener.onDelete(position);
				} else {
					// Statuses 0 and 1 both go to the select listener, so the caller decides
					// whether a tap selects or deselects.
					if (selectListener != null) selectListener.onSelect(position);
				}
			}
		});
		return convertView;
	}

	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	static class ViewHolder2 {
		TextView nameText;//医生名称
		ImageView statusIcon;//状态
		FrameLayout modifyContainer;//修改容器
	}

	public interface OnSelectListener {
		void onSelect(int position);
	}

	public interface OnDeleteListener {
		void onDelete(int position);
	}
}
