/*
 * Maps each stored message to an int view type and builds the matching row view, so RecyclerView
 * recycles only rows of the same kind with each other. getViewType picks the type from the
 * withdraw flag, the protobuf data case, the sender side and, for JSON messages, a jsonType code.
 * createItemView turns that type back into a holder. Both methods must agree on the numbers, and
 * any type without a case in createItemView gets an empty View.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milalio.protocol.message.MessageOuterClass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.R;
import net.milalio.milalio.adapter.ViewHolder2;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.view.ChatItemImageView;
import net.milalio.milalio.businese.msg.view.ChatItemInquiryDesView;
import net.milalio.milalio.businese.msg.view.ChatItemLocationView;
import net.milalio.milalio.businese.msg.view.ChatItemMedicineView;
import net.milalio.milalio.businese.msg.view.ChatItemPersonalCardView;
import net.milalio.milalio.businese.msg.view.ChatItemRatingbarView;
import net.milalio.milalio.businese.msg.view.ChatItemSystemView;
import net.milalio.milalio.businese.msg.view.ChatItemTextView;
import net.milalio.milalio.businese.msg.view.ChatItemVoiceView;

/**
 * 消息view创建的工厂类
 */

public class MsgViewFactory {

    // Paired view types: the first of each pair is the own message, the second a received one.
    // 5/6 card, 7 notice, 9 withdrawn, 11/12 text, 21/22 image, 41/42 voice, 51/52 location,
    // 61/62 business card, 71/72 inquiry, 81/82 medicine, 91/92 rating, 100001/100002 no data.
    ViewHolder2 createItemView(ViewGroup parent, @MsgViewType int viewType) {
        ViewHolder2 holder = null;
        // The boolean passed to each item view is the own-message flag, so the two cases of a pair
        // differ only in that argument.
        switch (viewType) {
            case 5:
                holder = ViewHolder2.fromView(new ChatItemSystemView(parent.getContext(), true));
                break;
            case 6:
                holder = ViewHolder2.fromView(new ChatItemSystemView(parent.getContext(), false));
                break;
            case 7:
                holder = ViewHolder2.fromView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notice, parent, false));
                break;
            case 9:
                holder = ViewHolder2.fromView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_withdraw, parent, false));
                break;
            case 11:
                holder = ViewHolder2.fromView(new ChatItemTextView(parent.getContext(), true));
                break;
            case 12:
                holder = ViewHolder2.fromView(new ChatItemTextView(parent.getContext(), false));
                break;
            case 21:
                holder = ViewHolder2.fromView(new ChatItemImageView(parent.getContext(), true));
                break;
            case 22:
                holder = ViewHolder2.fromView(new ChatItemImageView(parent.getContext(), false));
                break;
            case 41:
                holder = ViewHolder2.fromView(new ChatItemVoiceView(parent.getContext(), true));
                break;
            case 42:
                holder = ViewHolder2.fromView(new ChatItemVoiceView(parent.getContext(), false));
                break;
            case 51:
                holder = ViewHolder2.fromView(new ChatItemLocationView(parent.getContext(), true));
                break;
            case 52:
                holder = ViewHolder2.fromView(new ChatItemLocationView(parent.getContext(), false));
                break;
            case 61:
                holder = ViewHolder2.fromView(new ChatItemPersonalCardView(parent.getContext(), true));
                break;
            case 62:
                holder = ViewHolder2.fromView(new ChatItemPersonalCardView(parent.getContext(), false));
                break;
            case 71:
                holder = ViewHolder2.fromView(new ChatItemInquiryDesView(parent.getContext(), true));
                break;
            case 72:
                holder = ViewHolder2.fromView(new ChatItemInquiryDesView(parent.getContext(), false));
                break;
            case 81:
                holder = ViewHolder2.fromView(new ChatItemMedicineView(parent.getContext(), true));
                break;
            case 82:
                holder = ViewHolder2.fromView(new ChatItemMedicineView(parent.getContext(), false));
                break;
            case 91:
                holder = ViewHolder2.fromView(new ChatItemRatingbarView(parent.getContext(), true));
                break;
            case 92:
                holder = ViewHolder2.fromView(new ChatItemRatingbarView(parent.getContext(), false));
                break;
            case 100001:
                // The third constructor argument marks the no-data variant of the text view, which
                // is used for messages whose data case is DATA_NOT_SET.
                holder = ViewHolder2.fromView(new ChatItemTextView(parent.getContext(), true, true));
                break;
            case 100002:
                holder = ViewHolder2.fromView(new ChatItemTextView(parent.getContext(), false, true));
                break;
            default:
                // Unknown types, including 10000, still get a holder so the list keeps working.
                // The row stays blank, and bindMsg leaves it alone.
                holder = ViewHolder2.fromView(new View(parent.getContext()));
                break;
        }
        return holder;
    }


    @MsgViewType
    int getViewType(MsgDbEntity msg) {

        // This check comes first, so a withdrawn message shows as withdrawn whatever its data type
        // was.
        if (msg.isWithDraw()) {
            return 9;
        }

        // forNumber returns null for a number the generated enum does not define.
        MessageOuterClass.Message.DataCase type = MessageOuterClass.Message.DataCase.forNumber(msg.getDataType());

        // 10000 has no own view and falls back to an empty view
        if (type == null) {
            return 10000;
        }
        switch (type) {
            case DATA_NOT_SET:
                return msg.isSelfMsg() ? 100001 : 100002;
            case TEXT:
                return msg.isSelfMsg() ? 11 : 12;
            case IMAGE:
                return msg.isSelfMsg() ? 21 : 22;
            case LOCATION:
                return msg.isSelfMsg() ? 51 : 52;
            case VOICE:
                return msg.isSelfMsg() ? 41 : 42;
            case NOTICE:
                // Notices look the same for both sides, so they have no own/received pair.
                return 7;
            case JSON:
                // JSON messages carry a jsonType that picks the view. For example, a self-sent
                // message with jsonType 2 gives 81 and a ChatItemMedicineView marked as own.
                return getJsonViewType(msg);
            case BUSINESSCARD:
                return msg.isSelfMsg() ? 61 : 62;
            case CARD:
                return msg.isSelfMsg() ? 5 : 6;
            // Data cases without a dedicated view fall back to the empty view.
            default:
                return 10000;
        }
    }

    @MsgViewType
    private int getJsonViewType(MsgDbEntity msg) {
        // jsonType 1 maps to inquiry rows, 2 to medicine rows and 10 to rating rows, and any other
        // code gives 10000.
        if (msg.getJsonType() == 1) {
            return msg.isSelfMsg() ? 71 : 72;
        } else if (msg.getJsonType() == 2) {
            return msg.isSelfMsg() ? 81 : 82;
        } else if (msg.getJsonType() == 10) {
            return msg.isSelfMsg() ? 91 : 92;
        }
        return 10000;
    }

    /**
     * Source-retention marker for view-type ints. It lists no allowed values, so the compiler does
     * not restrict what is passed, and it is discarded after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MsgViewType {
    }

}
