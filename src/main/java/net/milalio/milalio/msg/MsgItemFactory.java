/*
 * Builds the chat row view for one message from its numeric type and a sender flag. Most types
 * have a pair of views: isSelf equal to 0 picks the Other variant, and any other value picks the
 * Self variant. A few types ignore the flag and always get one shared view. Each call returns a
 * new item bound to the given Context, and no input returns null, because unlisted types fall
 * through to the group-notice view.
 */
package net.milalio.milalio.msg;

import android.content.Context;

import net.milalio.milalio.msg.view.BaseChatItem;
import net.milalio.milalio.msg.view.ChatItemCardOther;
import net.milalio.milalio.msg.view.ChatItemCardSelf;
import net.milalio.milalio.msg.view.ChatItemCircleOther;
import net.milalio.milalio.msg.view.ChatItemCircleSelf;
import net.milalio.milalio.msg.view.ChatItemContributionOther;
import net.milalio.milalio.msg.view.ChatItemContributionSelf;
import net.milalio.milalio.msg.view.ChatItemDiseaseOther;
import net.milalio.milalio.msg.view.ChatItemDiseaseSelf;
import net.milalio.milalio.msg.view.ChatItemDocumentOther;
import net.milalio.milalio.msg.view.ChatItemDocumentSelf;
import net.milalio.milalio.msg.view.ChatItemGroupNotify;
import net.milalio.milalio.msg.view.ChatItemImageOther;
import net.milalio.milalio.msg.view.ChatItemImageSelf;
import net.milalio.milalio.msg.view.ChatItemLocationOther;
import net.milalio.milalio.msg.view.ChatItemLocationSelf;
import net.milalio.milalio.msg.view.ChatItemMedCaseOther;
import net.milalio.milalio.msg.view.ChatItemMedCaseSelf;
import net.milalio.milalio.msg.view.ChatItemNewsOther;
import net.milalio.milalio.msg.view.ChatItemNewsSelf;
import net.milalio.milalio.msg.view.ChatItemQuestionOther;
import net.milalio.milalio.msg.view.ChatItemQuestionSelf;
import net.milalio.milalio.msg.view.ChatItemShareGroupOther;
import net.milalio.milalio.msg.view.ChatItemShareGroupSelf;
import net.milalio.milalio.msg.view.ChatItemShareVideoOther;
import net.milalio.milalio.msg.view.ChatItemShareVideoSelf;
import net.milalio.milalio.msg.view.ChatItemSystem;
import net.milalio.milalio.msg.view.ChatItemTextOther;
import net.milalio.milalio.msg.view.ChatItemTextSelf;
import net.milalio.milalio.msg.view.ChatItemVisitOther;
import net.milalio.milalio.msg.view.ChatItemVisitSelf;
import net.milalio.milalio.msg.view.ChatItemVoiceOther;
import net.milalio.milalio.msg.view.ChatItemVoiceSelf;

/**
 * 根据消息类型创建聊天item，群通知及未知类型使用群通知布局
 */

public class MsgItemFactory {
    /**
     * 消息item工厂方法
     * @param type 消息类型
     * @param isSelf 0 为对方发送，其他为自己发送
     */
    public BaseChatItem creator(int type, int isSelf, Context context){
        // Every branch below assigns item before the break, so it is definitely assigned at the
        // return.
        BaseChatItem item;
        switch (type){
            case 1:
                // Only exactly 0 counts as the other party. For example, isSelf 1 and isSelf -1
                // both build ChatItemTextSelf.
                if (isSelf == 0){
                    item = new ChatItemTextOther(context);
                }else{
                    item = new ChatItemTextSelf(context);
                }
                break;
            case 2:
                if (isSelf == 0){
                    item = new ChatItemImageOther(context);
                }else{
                    item = new ChatItemImageSelf(context);
                }
                break;
            case 3:
                if (isSelf == 0){
                    item = new ChatItemQuestionOther(context);
                }else{
                    item = new ChatItemQuestionSelf(context);
                }
                break;
            case 4:
                if (isSelf == 0){
                    item = new ChatItemMedCaseOther(context);
                }else{
                    item = new ChatItemMedCaseSelf(context);
                }
                break;
            case 5:
                if (isSelf == 0){
                    item = new ChatItemVisitOther(context);
                }else{
                    item = new ChatItemVisitSelf(context);
                }
                break;
            case 6:
                if (isSelf == 0){
                    item = new ChatItemCardOther(context);
                }else{
                    item = new ChatItemCardSelf(context);
                }
                break;
            case 7:
                if (isSelf == 0){
                    item = new ChatItemCircleOther(context);
                }else{
                    item = new ChatItemCircleSelf(context);
                }
                break;
            case 8:
                if (isSelf == 0){
                    item = new ChatItemVoiceOther(context);
                }else{
                    item = new ChatItemVoiceSelf(context);
                }
                break;
            // Type 9 reuses the same text views as type 1, so both types look identical in the
            // list.
            case 9:
                if (isSelf == 0){
                    item = new ChatItemTextOther(context);
                }else{
                    item = new ChatItemTextSelf(context);
                }
                break;
            case 10:
                if (isSelf == 0){
                    item = new ChatItemNewsOther(context);
                }else{
                    item = new ChatItemNewsSelf(context);
                }
                break;
            case 11:
                if (isSelf == 0){
                    item = new ChatItemDocumentOther(context);
                }else{
                    item = new ChatItemDocumentSelf(context);
                }
                break;
            // Type 12 builds ChatItemSystem whatever isSelf holds, so the flag is never read for
            // it.
            case 12:
                item = new ChatItemSystem(context);
                break;
            case 13:
                if (isSelf == 0){
                    item = new ChatItemDiseaseOther(context);
                }else{
                    item = new ChatItemDiseaseSelf(context);
                }
                break;
            case 14:
                if (isSelf == 0){
                    item = new ChatItemContributionOther(context);
                }else{
                    item = new ChatItemContributionSelf(context);
                }
                break;
            case 15:
                if (isSelf == 0){
                    item = new ChatItemLocationOther(context);
                }else{
                    item = new ChatItemLocationSelf(context);
                }
                break;
            case 16:
                if (isSelf == 0){
                    item = new ChatItemShareVideoOther(context);
                }else{
                    item = new ChatItemShareVideoSelf(context);
                }
                break;
            case 17:
                if (isSelf == 0){
                    item = new ChatItemShareGroupOther(context);
                }else{
                    item = new ChatItemShareGroupSelf(context);
                }
                break;
            // From here, types 100 to 107 and 200 each build ChatItemGroupNotify, and isSelf is
            // ignored for all of them.
            case 100:
                item = new ChatItemGroupNotify(context);
                break;
            case 101:
                item = new ChatItemGroupNotify(context);
                break;
            case 102:
                item = new ChatItemGroupNotify(context);
                break;
            case 103:
                item = new ChatItemGroupNotify(context);
                break;
            case 104:
                item = new ChatItemGroupNotify(context);
                break;
            case 105:
                item = new ChatItemGroupNotify(context);
                break;
            case 106:
                item = new ChatItemGroupNotify(context);
                break;
            case 107:
                item = new ChatItemGroupNotify(context);
                break;
            // Type 200 gets the same view as the 100-series types.
            case 200:
                item = new ChatItemGroupNotify(context);
                break;
            // Any type not listed, such as 0, 18 or a negative value, also gets
            // ChatItemGroupNotify. An unknown type therefore still gets a view instead of null or
            // an exception.
            default:
                item = new ChatItemGroupNotify(context);
                break;
        }
        // The item is always a fresh object. Callers that reuse rows must keep their own reference
        // to it.
        return item;
    }

}
