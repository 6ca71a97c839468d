/*
 * Sends report and report-cancel requests for a content item, identified by a ReportType and the
 * item's id, always on behalf of the current user from AccountUtil. Neither call returns its
 * request, so results arrive only through the listener.
 */
package net.milalio.milalio.api;

import android.text.TextUtils;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.utils.AccountUtil;

public class ReportApi {

    /**
     * Each constant carries the numeric type the server receives. The declaration order is not the
     * value order (16 comes before 15), so use getValue or fromValue, never ordinal.
     */
    public enum ReportType {
        //案例
        REPORT_TYPE_CASE(1),
        //问答
        REPORT_TYPE_QUESTION(2),

        //投票
        REPORT_TYPE_VOTE(3),

        //回答
        REPORT_TYPE_ANSWER(4),

        //医生信息
        REPORT_TYPE_DOCTOR(5),

        //圈子信息
        REPORT_TYPE_CIRCLE(6),

        //医院
        REPORT_TYPE_HOSPITAL(7),

        //圈子帖子
        REPORT_TYPE_POST(8),

        //圈子动态
        REPORT_TYPE_QZ(9),

        //匿名问答评论
        REPORT_TYPE_ANON_COMMENT(10),

        //案例回复评论
        REPORT_TYPE_CASE_REPLY_COMMENT(12),

        REPORT_TYPE_GROUP_CHAT(13),//群聊 13
        //视频
        REPORT_TYPE_VIDEO(14),

        REPORT_TYPE_LIVE(16),//直播 16
        //视频评论
        REPORT_TYPE_VIDEO_COMMENT(15),
        REPORT_TYPE_TIMESPACE(17);//时空 17


        ReportType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        int value;

        /**
         * Scans all constants for a matching value and returns null when none matches, for example
         * 11 or 0.
         */
        public static ReportType fromValue(int value) {
            for (ReportType type : ReportType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }

            return null;
        }
    }

    /**
     * A touserId of -1 means no reported user, so ruserId is left out. An empty intro or
     * reportDesc is left out too, and reportDesc is sent under the content key.
     */
    public static void reportContent(ReportType type, int dataId, long touserId, String intro, String reportDesc, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The type goes out as its number, so REPORT_TYPE_POST sends "8".
        params.put("type", String.valueOf(type.getValue()));
        params.put("dataId", String.valueOf(dataId));
        params.put("userId", String.valueOf(AccountUtil.getUserId()));
        if (touserId != -1L) {
            params.put("ruserId", String.valueOf(touserId));
        }
        if (!TextUtils.isEmpty(intro)) {
            params.put("intro", intro);
        }
        if (!TextUtils.isEmpty(reportDesc)) {
            params.put("content", reportDesc);
        }

        EntityRequest entityRequest = new EntityRequest<>(ApiConfig.reportAddUrl, params, DataEntity.class, listener);
        entityRequest.execute();
    }

    private static final String reportCancelUrl = ApiConfig.apiBaseUrl + "/report/cancel";

    /** Reports the item, with no reported user, intro or reason. */
    public static void report(ReportType type, int dataId, ResponseListener listener) {
        reportContent(type, dataId, -1L, null, null, listener);
    }

    /** Takes back the user's report of the item. */
    public static void cancelReport(ReportType type, int dataId, ResponseListener listener) {
        // Sends the same type, dataId and userId as a report, without the optional fields.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("type", String.valueOf(type.getValue()));
        params.put("dataId", String.valueOf(dataId));
        params.put("userId", String.valueOf(AccountUtil.getUserId()));
        new EntityRequest<>(reportCancelUrl, params, DataEntity.class, listener).execute();
    }
}
