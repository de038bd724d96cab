/*
 * Answers capability checks without prompting the user: runtime permission state, GPS feature
 * presence, and whether the camera and microphone really work, the last two by opening the
 * hardware briefly and releasing it. canRecordAudio reads the mutable static recording settings
 * and leaves minBufferSize holding the size from its last run.
 */
package com.ixrovo.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class PermissionValidator {
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public static int minBufferSize;

    public static boolean hasPermission(Context context, String permission) {
        // Before API 23 permissions are granted at install time, so any permission counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasCameraPermissionField(Camera c) {
        // Xiaomi ROMs open the camera without the permission and record the refusal in this field.
        try {
            java.lang.reflect.Field field = Camera.class.getDeclaredField("mHasPermission");
            field.setAccessible(true);
            // Reads the ROM's private flag on this Camera instance; any reflection failure, such
            // as the field not existing, reads as permitted.
            return (Boolean) field.get(c);
        } catch (Exception e) {
            return true;
        }
    }

    @Deprecated
    public static boolean hasCameraPermission(Context context)   throws Exception {
        Camera myCamera = null;
        try
        {
            myCamera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera, which is treated
            // as unusable.
            if (myCamera == null) return false;
            // On devices where ManufacturerHelper.isXiaomi() is true, hasCameraPermissionField(myCamera) must also return
            // true.
            if (ManufacturerHelper.isXiaomi())
            {
                if (!hasCameraPermissionField(myCamera)) return false;
            }
            // 读写一次参数，确认相机确实可用
            Camera.Parameters parameters = myCamera.getParameters();
            myCamera.setParameters(parameters);
            myCamera.release();
            // Cleared after release so the finally block does not release the same camera twice;
            // only SecurityException is caught, so other open or parameter failures reach the
            // caller after finally releases any opened camera.
            myCamera = null;
        }catch (SecurityException  notPermitted)
        {
            notPermitted.printStackTrace();
            return false;
        }
        finally {
            if (myCamera != null)
            {
                myCamera.release();
            }
        }
        return true;
    }

    public static boolean hasGpsFeature(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();

        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            // no gps.
            return false;
        }
        return true;
    }

    public static boolean canRecordAudio(Context context) throws Exception
    {
        minBufferSize = 0;
        // Recomputed on each call from the static settings; a negative error code from
        // getMinBufferSize makes the AudioRecord constructor throw IllegalArgumentException to the
        // caller.
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord mRecorder = new AudioRecord(
                audioSource,
                sampleRate,
                channelConfig,
                audioFormat,
                minBufferSize);

        try{
            mRecorder.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
            mRecorder.release();
            return false;
        }

        //检测是否在录音中
        if(mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
            mRecorder.release();
            return false;
        }

        //检测是否可以获取录音结果
        try {
            short []buffer= new short[minBufferSize];
            int audioRecord = mRecorder.read(buffer, 0, minBufferSize);
            // A negative read result is an error code; the finally block still stops and releases
            // the recorder.
            if (audioRecord < 0) {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
        finally {
            // stop and release are guarded separately so that a failing stop still lets release
            // run.
            try {
                mRecorder.stop();
            }
            catch (Exception e) {
            }
            try {
                mRecorder.release();
            }
            catch (Exception e) {
            }
        }
        return true;
    }
}
