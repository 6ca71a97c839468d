/*
 * Collects disease tag search results for a list view and shows each tag name with the search
 * keyword drawn in a highlight colour. addItems appends a batch and stores its keyword, and clear
 * empties the list. Both notify the view. getView reuses row views through a holder kept in the
 * view tag.
 */
package net.milalio.milalio.businese.mine;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;

public class DiseaseTagSearchAdapter extends BaseAdapter {
	/**
	 * Results build up across calls to addItems until clear is called.
	 */
	private List<DBDiseasetag> items;
	private Context context;
	/**
	 * Replaced only by a non-empty batch, so every row, old ones included, is highlighted with the
	 * keyword of the last non-empty batch.
	 */
	private String keyword;

	public DiseaseTagSearchAdapter(Context context) {
		this.context = context;
		items = new ArrayList<DBDiseasetag>();
	}

	public void addItems(List<DBDiseasetag> data, String keyword) {
		// An empty or null batch is ignored and does not trigger a redraw or a keyword change.
		if(null == data || data.isEmpty()) return;
		this.keyword = keyword;
		this.items.addAll(data);
		notifyDataSetChanged();
	}

	public void clear(){
		items.clear();
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		DBDiseasetag data = items.get(position);
		if (null == convertView) {
			holder = new ViewHolder2();
			// A new row is inflated and its holder stored only when the list offers no recycled
			// view.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_casem_kind, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		SpannableString spString = new SpannableString(data.getName());
		// Only the first match is coloured. For the name "acute gastritis" and keyword "gas",
		// start is 6 and end is 9, so the span covers "gas".
		if(data.getName().contains(keyword)){
			int start = data.getName().indexOf(keyword);
			int end = start + keyword.length();
			int highLightColor = context.getResources().getColor(R.color.font_color_007eff);
			spString.setSpan(new ForegroundColorSpan(highLightColor), start, end, 0);
		}
		holder.nameText.setText(spString);
		return convertView;
	}

	static class ViewHolder2 {
		public TextView nameText;
	}



}
