/*
 * Gson data models for tracking. Each field's JSON key is set by @SerializedName. JumpData,
 * OnlineData and EventData extend BaseData and so inherit its session id, page-view id and time.
 * MetaData, PushData and VideoPlayDurationData stand alone. TrackDataBatch groups lists of each
 * kind under keys such as pv, alive and event, and hasAny tells whether any of them holds an item.
 */
package net.milalio.milalio.common.track;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.milalio.milalio.common.track.exposure.ExposureData;

/**
 * DATA model to track. for gson
 */
public class TrackData {

    /**
     * Records one video play by page, start and end timestamps, duration and type. It is stored
     * through the ext_play list type.
     */
    public static class VideoPlayDurationData implements TrackMarker {


        @SerializedName("page")
        public String page;
        @SerializedName("playStartTime")
        public long playStartTime;
        @SerializedName("playEndTime")
        public long playEndTime;
        @SerializedName("playDuration")
        public long playDuration;
        @SerializedName("type")
        public int type;


        @Override
        public String toString() {
            return "VideoPlayDurationData{" +
                    "page='" + page + '\'' +
                    ", playStartTime=" + playStartTime +
                    ", playEndTime=" + playEndTime +
                    ", playDuration=" + playDuration +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * the meta data
     */
    public static class MetaData implements TrackMarker {

        /**
         * Describes the device, app build, session and user for a batch of events. userId is the
         * key under which records are stored.
         */
        @SerializedName("deviceId")
        public String deviceId; //the device id.
        @SerializedName("newDeviceId")
        public String newDeviceId;
        @SerializedName("model")
        public String model;
        @SerializedName("osVersion")
        public String osVersion;
        @SerializedName("sess")
        public String session;
        @SerializedName("appVersion")
        public String appVersion;
        @SerializedName("channel")
        public String channel;
        /**
         * Both final fields are fixed constants, so they are written to JSON but never set from
         * another instance.
         */
        @SerializedName("reporter")
        public final String reporter = "app";
        @SerializedName("platform")
        public final String platform = "android";

        @SerializedName("resolution")
        public String resolution;
        @SerializedName("network")
        public String network;
        @SerializedName("userId")
        public String userId;
        @SerializedName("sectionId")
        public int sectionId;
        @SerializedName("type")
        public int type;

        public MetaData() {
        }

        /**
         * Copies every field that is not final from other into this object and returns this for
         * chaining. The two constants stay as they are. A null other fails on the first line.
         */
        public MetaData copyFrom(MetaData other) {
            this.network = other.network;
            this.type = other.type;
            this.sectionId = other.sectionId;
            this.userId = other.userId;
            this.appVersion = other.appVersion;
            this.channel = other.channel;
            this.deviceId = other.deviceId;
            this.model = other.model;
            this.newDeviceId = other.newDeviceId;
            this.osVersion = other.osVersion;
            this.resolution = other.resolution;
            this.session = other.session;
            return this;
        }

        @Override
        public String toString() {
            return "MetaData{" +
                    "platform='" + platform + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", newDeviceId='" + newDeviceId + '\'' +
                    ", model='" + model + '\'' +
                    ", osVersion='" + osVersion + '\'' +
                    ", sess='" + session + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", channel='" + channel + '\'' +
                    ", reporter='" + reporter + '\'' +
                    ", resolution='" + resolution + '\'' +
                    ", network='" + network + '\'' +
                    ", userId='" + userId + '\'' +
                    ", sectionId=" + sectionId +
                    ", type=" + type +
                    '}';
        }
    }

    public static class BaseData implements TrackMarker {

        /**
         * the global uuid (session)
         */
        @Expose
        @SerializedName("gUuid")
        public String gUuid;

        /**
         * 一次 页面加载、耗时行为
         */
        @Expose
        @SerializedName("pvUuid")
        public String pvUuid;

        /**
         * in mill timestamp
         */
        @Expose
        @SerializedName("time")
        public long time;

        @Override
        public String toString() {
            return "BaseData{" +
                    "gUuid='" + gUuid + '\'' +
                    ", pvUuid='" + pvUuid + '\'' +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * the page jump event.
     * e.g timestamp,from,to
     */
    public static class JumpData extends BaseData {

        /**
         * from which page
         */
        @SerializedName("from")
        public String from;

        /**
         * turn to which page
         */
        @SerializedName("to")
        public String to;

        @Override
        public String toString() {
            return "JumpData{" +
                    "from='" + from + '\'' +
                    ", to='" + to + '\'' +
                    "} " + super.toString();
        }
    }

	/**
     * the page stay event. use to stats.
	 * or other duration consumed event
	 */
	public static class OnlineData extends BaseData{

        /**
         * the duration in mill
         */
		@SerializedName("duration")
		public long duration;

        @Override
        public String toString() {
            return "OnlineData{" +
                    "duration=" + duration +
                    "} " + super.toString();
        }
    }

	/**
     * a user action events.
	 * e.g : menuClick, buttonClick, listItemClick
	 */
	public static class EventData extends BaseData{

        /**
         * e.g "my_root_course"
         */
        @SerializedName("action")
        public String action;

        @Override
        public String toString() {
            return "EventData{" +
                    "action='" + action + '\'' +
                    "} " + super.toString();
        }
    }

    /**
     * 推送
     */
    public static class PushData implements TrackMarker {

        /**
         * 发送时间
         */
        @SerializedName("created")
        public long created;
        /**
         * 抄送数据里的userid
         */
        @SerializedName("userId")
        public String userId;
        /**
         * s_u用户类型
         */
        @SerializedName("userType")
        public int userType;
        /**
         * 是否是batch 操作
         */
        @SerializedName("operationType")
        public int operationType;
        /**
         * A flag for a broadcast push. Its meaning is not defined in this class.
         */
        @SerializedName("broadcast")
        public int broadcast;
        /**
         * Defaults to 1 unless the sender sets another value.
         */
        @SerializedName("apkType")
        public int apkType = 1;
        /**
         * 推送消息的id
         */
        @SerializedName("pushId")
        public long pushId;
        /**
         * extend data
         */
        @SerializedName("data")
        public String data;

        @Override
        public String toString() {
            return "PushData{" +
                    "created=" + created +
                    ", userId='" + userId + '\'' +
                    ", userType=" + userType +
                    ", operationType=" + operationType +
                    ", broadcast=" + broadcast +
                    ", apkType=" + apkType +
                    ", pushId=" + pushId +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

	/**
     * the tracking data for Batch
	 */
	public static class TrackDataBatch{

		/**
         * 行为：一次 页面加载、耗时行为
		 */
		@SerializedName("pv")
		public List<JumpData> pvs;

		/**
         * 在线时长
		 */
		@SerializedName("alive")
		public List<OnlineData> aliveList;

		/**
         * 点击事件
		 */
		@SerializedName("event")
		public List<EventData> events;

		/**
         * 推送数据
		 */
		@SerializedName("push")
		public List<PushData> pushes;

		/**
         * 曝光数据
		 */
		@SerializedName("exposure")
		public List<ExposureData> exposures;

		/**
		 * The key ext_play matches the video play list that hasExtPlays checks.
		 */
		@SerializedName("ext_play")
		public List<VideoPlayDurationData> extPlays;

		/**
		 * True if at least one of the six lists is non-null and non-empty. A batch where every
		 * list is null or empty returns false.
		 */
		public boolean hasAny(){
			return hasPvs() || hasAlive() || hasEvents() ||hasPushes() || hasExtPlays() || hasExposures();
		}
		/**
		 * Each has method treats a null list the same as an empty one, so a JSON batch with a
		 * missing key counts as having no data of that kind.
		 */
		boolean hasPvs(){
			return pvs != null && pvs.size() > 0;
		}
		boolean hasAlive(){
			return aliveList != null && aliveList.size() > 0;
		}
		boolean hasEvents(){
			return events != null && events.size() > 0;
		}
		boolean hasExposures(){
			return exposures != null && exposures.size() > 0;
		}
		boolean hasPushes(){
			return pushes != null && pushes.size() > 0;
		}
		boolean hasExtPlays(){
			return extPlays != null && extPlays.size() > 0;
		}
    }
}
