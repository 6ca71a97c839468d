// Stand-in for PLDroidMediaStreaming's MicrophoneStreamingSetting.
package com.qiniu.pili.droid.streaming;

/**
 * setBluetoothSCOEnabled ignores its argument, unlike the library, which records Bluetooth SCO
 * audio.
 */
public class MicrophoneStreamingSetting {

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        return this;
    }
}
