package com.calnovia.xsxparent.utils.camera;

import android.hardware.Camera;

/**
 * Callbacks for the android.hardware.Camera lifecycle: opening, each preview frame, closing,
 * errors and preview size changes.
 */
public interface CameraListener {

    /**
     * 相机打开时回调
     * @param camera 相机实例
     * @param cameraId 相机Id
     * @param displayOrientation 屏幕方向
     * @param isMirror 是否镜像显示
     */
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    /**
     * 预览数据回调
     */
    void onPreview(byte[] data, Camera camera);

    /**
     * 相机关闭时回调
     */
    void onCameraClosed();

    /**
     * 相机发生错误时回调
     */
    void onCameraError(Exception e);

    /**
     * 预览宽高发生变化时回调
     * @param previewWidth 预览宽
     * @param previewHeight 预览高
     */
    void onCameraConfigurationChanged(int previewWidth, int previewHeight);
}
