/*
 * Shows disease tag rows, each with a status icon, and passes add and remove taps to listeners
 * that the caller registers. The status picks the icon: 0 shows the add icon, 1 the selected icon
 * and any other value the delete icon. Tapping the icon or the modify container follows the same
 * rules. Status 2 calls the remove listener with the item, and status 0 calls the add listener
 * with the row position. Status 1 calls the remove listener only when the context is a
 * TopicExpertSurgeryActivity. The adapter owns its list and exposes it through getItems.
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

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.TopicExpertSurgeryActivity;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;

public class ExpertAdapter extends BaseAdapter {
	private ArrayList<DBDiseasetag> items;
	private Context context;
	private OnRemoveListener removeListener;
	private OnAddListener addListener;

	public void setAddListener(OnAddListener addListener) {
		this.addListener = addListener;
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	public ExpertAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public ArrayList<DBDiseasetag> getItems() {
		// Returns the backing list itself. Changes made through it do not notify the view until
		// the caller does so.
		return items;
	}

	public void addItems(ArrayList<DBDiseasetag> data) {
		// A null batch is treated as empty, but the view is still notified.
		if (data == null) {
			data = new ArrayList<>();
		}
		this.items.addAll(data);
		notifyDataSetChanged();
	}

	public void removeItem(DBDiseasetag expertEntity) {
		if (expertEntity != null) {
			// Removes only the first element equal to the argument, using the entity's equals. If
			// nothing matches, the view is still redrawn.
			items.remove(expertEntity);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		// The view is notified only when there was something to clear.
		if (items != null && items.size() > 0) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public DBDiseasetag getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return null == items || items.size() <= 0 ? 0 : items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		final DBDiseasetag expert = items.get(position);
		if (null == convertView) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_expert, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_expert_name);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_expert_status);
			holder.modifyContainer = (FrameLayout) convertView.findViewById(R.id.fl_modify);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.nameText.setText(String.valueOf(expert.getName()));
		// A status outside 0 to 2, such as 3, still shows the delete icon, but the click handlers
		// below do nothing for it.
		if (expert.getStatus() == 0) {
			holder.statusIcon.setBackgroundResource(R.mipmap.expert_add);
		} else if (expert.getStatus() == 1) {
			holder.statusIcon.setBackgroundResource(R.mipmap.expert_selected);
		} else {
			holder.statusIcon.setBackgroundResource(R.mipmap.expert_delete);
		}
		// Listeners are attached again on every bind, so a recycled row always acts on its current
		// item and position.
		holder.modifyContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expert.getStatus() == 2){
					//已添加的
					if (removeListener != null)removeListener.onRemove(expert);
				} else {
					if (expert.getStatus() == 0) {
						//未添加的
						if (addListener != null) addListener.onAdd(position);
					} else {
						//已选择的
						if (expert.getStatus() == 1 && context instanceof TopicExpertSurgeryActivity) {
							if (removeListener != null)removeListener.onRemove(expert);
						}
					}
				}
			}
		});
		// Same routing as the container listener above, so tapping the icon or its container gives
		// the same result.
		holder.statusIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expert.getStatus() == 2){
					//已添加的
					if (removeListener != null)removeListener.onRemove(expert);
				} else {
					if (expert.getStatus() == 0) {
						//未添加的
						if (addListener != null) addListener.onAdd(position);
					} else {
						//已选择的
						if (expert.getStatus() == 1 && context instanceof TopicExpertSurgeryActivity) {
							if (removeListener != null)removeListener.onRemove(expert);
						}
					}
				}
			}
		});
		return convertView;
	}

	static class ViewHolder2 {
		TextView nameText;//医生名称
		ImageView statusIcon;//状态
		FrameLayout modifyContainer;//修改容器
	}

	public interface OnAddListener {
		void onAdd(int position);
	}

	public interface OnRemoveListener {
		void onRemove(DBDiseasetag entity);
	}
}
