/*
 * Builds the settings for a camera live stream: activity window flags, microphone and camera
 * settings, and an encoding profile with its own DNS manager. All methods are static and keep no
 * state, and each call returns new objects. configureActivityWindow calls requestWindowFeature, so
 * it must run before the activity sets its content view. createCameraSetting chooses its camera
 * facing through selectCameraFacing, and createStreamingProfile builds a new DnsManager on every
 * call.
 */
package net.milalio.milalio.thirdsdk.pili.push;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.FaceBeautySetting;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.PREVIEW_SIZE_LEVEL;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.PREVIEW_SIZE_RATIO;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.VIDEO_FILTER_TYPE;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import java.io.IOException;
import java.net.InetAddress;

public class StreamingSettingsFactory {
    public static void configureActivityWindow(Activity activity) {
        // On API 11 and later the action bar overlays the content; on older versions the title bar
        // is removed instead. Keep-screen-on is added in both cases so the display stays awake
        // while streaming.
        if (Build.VERSION.SDK_INT >= 11) {
            activity.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static MicrophoneStreamingSetting createMicrophoneSetting() {
        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
        // Audio capture does not use Bluetooth SCO routing.
        microphoneStreamingSetting.setBluetoothSCOEnabled(false);
        return microphoneStreamingSetting;
    }

    public static CameraStreamingSetting createCameraSetting() {
        CAMERA_FACING_ID cameraFacingId = selectCameraFacing();
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        // Camera id 0 is set together with the facing chosen above. Touch focus has a reset delay
        // of 3000 ms, and the preview uses the small size level at a 16:9 ratio.
        cameraStreamingSetting.setCameraId(0).setContinuousFocusModeEnabled(true).setRecordingHint(false)
                .setCameraFacingId(cameraFacingId)
                .setBuiltInFaceBeautyEnabled(true) //使用SDK内置的美颜
                .setResetTouchFocusDelayInMs(3000)
                .setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL.SMALL)
                .setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setFaceBeautySetting(new FaceBeautySetting(0.5f, 0.5f, 0.3f))
                .setVideoFilter(VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        return cameraStreamingSetting;
    }


    public static StreamingProfile createStreamingProfile() {
        StreamingProfile profile = new StreamingProfile();
        // Audio is sampled at 44100 Hz with a bitrate of 96 * 1024 = 98304. Video runs at 30 fps
        // with a bitrate of 1000 * 1024 = 1024000.
        StreamingProfile.AudioProfile audioProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024);
        StreamingProfile.VideoProfile videoProfile = new StreamingProfile.VideoProfile(30, 1000 * 1024, 48);
        StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(videoProfile, audioProfile);
        // The AV profile, DNS manager, status config and sending buffer profile are all set on
        // this same profile object through chained setters.
        profile.setVideoQuality(2)
                .setAudioQuality(11)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setAVProfile(avProfile)
                .setDnsManager(createDnsManager())
                .setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));
        return profile;
    }

    /**
     * Resolvers are passed in this order: DnspodFree, then the Android system resolver, then a
     * resolver at a fixed address. If building the fixed-address resolver throws IOException, the
     * stack trace is printed and that entry in the array stays null.
     */
    private static DnsManager createDnsManager() {
        IResolver dnspodResolver = new DnspodFree();
        IResolver defaultResolver = AndroidDnsServer.defaultResolver();
        Resolver publicResolver = null;
        try {
            publicResolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{dnspodResolver, defaultResolver, publicResolver});
    }

    /**
     * Tries the third facing first, then front, and otherwise returns back without checking for
     * it; for example, a phone with only front and back cameras gets FRONT.
     */
    public static CAMERA_FACING_ID selectCameraFacing() {
        if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }
}
