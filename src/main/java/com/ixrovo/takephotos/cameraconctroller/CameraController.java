/*
 * Abstract camera interface: a subclass opens a device, attaches a preview surface and applies
 * settings such as preview and picture size, zoom, focus, flash and torch. It then runs the
 * preview and capture and reports back through the nested callback interfaces. Size, Area and
 * CameraFeatures are plain data holders passed across this interface.
 */
package com.ixrovo.takephotos.cameraconctroller;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * 提供相机操作的抽象基类
 * 可扩展不同的相机实现
 */
public abstract class CameraController {

    /**
     * 表示相机尺寸的类
     */
    public static class Size {
        /**
         * Fields are public and mutable; the constructor only fills them in.
         */
        public int width = 0;
        public int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 表示相机对焦或测光区域的类
     */
    public static class Area {
        /**
         * A region with a weight, passed as a list to setFocusAreas.
         */
        public Rect bounds = null;
        public int weight = 0;

        public Area(Rect rect, int w) {
            this.bounds = rect;
            this.weight = w;
        }
    }

    /**
     * 相机功能特性数据类
     */
    public static class CameraFeatures {
        /**
         * The defaults mean nothing is supported, and the lists stay null, not empty, until
         * something fills them, so readers must check for null.
         */
        public boolean zoomSupported = false;
        public List<Integer> zoomRatios = null;
        public boolean flashSupported = false;
        public List<Size> previewSizes = null;
        public List<Size> pictureSizes = null;
        public List<String> focusModes = null;
        public float maxZoom = 0.0F;
    }

    /**
     * 支持的参数值数据类
     */
    public class SupportedValues {
    }

    public int cameraId = 0;

    /**
     * 错误回调接口
     */
    public interface ErrorCallback {
        void onError();
    }

    /**
     * 拍照回调接口
     */
    public interface PictureCallback {
        /**
         * The picture arrives as one byte array.
         */
        void onPictureTaken(byte[] data);
    }

    /**
     * 自动对焦回调接口
     */
    public interface AutoFocusCallback {
        void onAutoFocus(boolean result);
    }

    public CameraController(int id) {
    }

    /**
     * Opening can fail with CameraControllerException, as can attaching the preview surface below.
     */
    public abstract void openCamera() throws CameraControllerException;

    public abstract void setPreviewDisplay(SurfaceHolder holder) throws CameraControllerException;

    public abstract void setJpegQuality(int quality);

    public abstract void setCameraFacing(int launchBackFacing);

    public abstract void setPreviewSize(int width, int height);

    public abstract void setZoom(int zoom);

    public abstract void setFocusMode(String mode);

    public abstract void setFlashMode(String mode);

     public abstract CameraFeatures getCameraFeatures();

    public abstract int getDisplayOrientation();

    public abstract int getZoom();

    public abstract int getMaxZoom();

    public abstract String getFlashMode();

    public abstract boolean setFocusAreas(List<Area> areas);

    public abstract boolean isFocusing();

    public abstract boolean isPreviewing();

    public abstract void setAutoFocusCallback(AutoFocusCallback callback);

    public abstract void startPreview();

    public abstract void stopPreview();


    /**
     * Takes two picture callbacks and an error callback; the parameter names do not say which
     * picture callback is used for what.
     */
    public abstract void takePicture(PictureCallback callback, PictureCallback callback1, ErrorCallback callback2);

    public abstract void cancelAutoFocus();

    public abstract void setPictureSize(int width, int height);

    public abstract void releaseCamera();

    public abstract void setTorch(boolean torchOn);
}
