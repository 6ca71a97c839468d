/*
 * Turns each MLMessage into a chat row whose view class depends on the message type and direction.
 * getItemViewType maps each type and direction pair to one of 32 recycling slots. getView builds a
 * row through MsgItemFactory only when no recycled view is offered, then casts it to BaseChatItem
 * and passes it the whole list and the position so the item binds itself. A recycled view is
 * reused only within the same slot, so the factory's class for a type and direction must match the
 * slot getItemViewType gives that pair.
 */
package net.milalio.milalio.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.List;

import net.milalio.milalio.db.MLMessage;
import net.milalio.milalio.msg.MsgItemFactory;
import net.milalio.milalio.msg.view.BaseChatItem;

/**
 * 聊天消息 适配器
 */
public class MsgChatAdapter extends BaseAdapter {

	private List<MLMessage> mMessageList;
	private Context mContext;
	private EditText mInputText;

	public MsgChatAdapter(List<MLMessage> MessageList,Context mContext, EditText mInputText) {
		this.mMessageList = MessageList;
		this.mContext = mContext;
		this.mInputText = mInputText;
	}
	
	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 根据消息类型和方向返回 item view 类型，未知类型标记为 1000
	 */
	@Override
	public int getItemViewType(int position) {
		int itemViewType = -1;
		int chatMsgType = mMessageList.get(position).getType();
		int derection = mMessageList.get(position).getDerection();
		// Each message type maps to a pair of view types chosen by direction, 0 or anything else;
		// type 12 ignores direction. All results fall in 0..31, which getViewTypeCount relies on.
		switch (chatMsgType) {
		case 1:
		case 9:
			// Direction 0 picks the even slot of the pair and any other direction the odd one; for
			// example, type 2 with direction 1 gives slot 3.
			itemViewType = derection == 0 ? 0 : 1;
			break;
		case 2:
			itemViewType = derection == 0 ? 2 : 3;
			break;
		case 3:
			itemViewType = derection == 0 ? 4 : 5;
			break;
		case 4:
			itemViewType = derection == 0 ? 6 : 7;
			break;
		case 5:
			itemViewType = derection == 0 ? 8 : 9;
			break;
		case 6:
			itemViewType = derection == 0 ? 10 : 11;
			break;
		case 7:
			itemViewType = derection == 0 ? 12 : 13;
			break;
		case 8:
			itemViewType = derection == 0 ? 14 : 15;
			break;
		case 10:
			itemViewType = derection == 0 ? 16 : 17;
			break;
		case 11:
			itemViewType = derection == 0 ? 18 : 19;
			break;
		case 12:
			itemViewType = 20;
			break;
		case 13:
			itemViewType = derection == 0 ? 21 : 22;
			break;
		case 14:
			itemViewType = derection == 0 ? 23 : 24;
			break;
		case 15:
			itemViewType = derection == 0 ? 25 : 26;
			break;
		case 16:
			itemViewType = derection == 0 ? 27 : 28;
			break;
		case 17:
			itemViewType = derection == 0 ? 31 : 29;
			break;
		// Types 100 to 107 and type 200 all share slot 30 whatever their direction.
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
			itemViewType = 30;
			break;
		case 200:
			itemViewType = 30;
			break;
		default:
			// An unknown type is rewritten to 1000 on the message itself, so later reads of
			// getType, such as the factory call in getView, see 1000; for example, a type 18
			// message becomes 1000 and lands in slot 30.
			mMessageList.get(position).setType(1000);
			itemViewType = 30;
			break;
		}
		return itemViewType;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already has the class for this position's slot, so only a new row
		// goes through the factory, and both paths are bound below.
		if (convertView == null) {
			MsgItemFactory factory = new MsgItemFactory();
			MLMessage chatMessage = mMessageList.get(position);
			convertView = factory.creator(
					chatMessage.getType(),
					chatMessage.getDerection(), mContext);
		}
		BaseChatItem chatItemView = (BaseChatItem) convertView;
		chatItemView.setViewData(mMessageList, position);
		return convertView;
	}
	
	/**
	 * 总共有多少种item view
	 */
	@Override
	public int getViewTypeCount() {
		// Must be greater than every value getItemViewType returns; the highest is 31, hence 32.
		return 32;
	}

}
