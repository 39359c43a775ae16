/*
 * Runs an Android Camera preview on a SurfaceHolder. SurfaceViewCallback opens camera 0 when the
 * surface is created, binds it to the holder, applies setCameraSetting, starts the preview and
 * sets a 90 degree display orientation. When the surface is destroyed it stops the preview if one
 * was started, clears the preview callback and releases the camera. The preview flag is shared
 * between these two callbacks so stopPreview runs only after startPreview.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.ar.map;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

    public class SettingCamera {
        /**
         * Expects an opened camera, and also fixes the activity's orientation to NOSENSOR.
         */
        public static void setCameraSetting(Camera camera, Activity activity) {
            Camera.Parameters parameters = camera.getParameters();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

            // The parameters are changed on a local copy and applied with camera.setParameters
            // at the end.
            parameters.setPreviewSize(200, 200);
            parameters.setPreviewFrameRate(5);
            parameters.setPictureFormat(ImageFormat.JPEG);

            // Sets JPEG quality through the raw parameter key, on the camera's 1 to 100 scale.
            parameters.set("jpeg-quality", 85);
            parameters.setRotation(180);
            parameters.setPictureSize(200, 200);
            camera.setParameters(parameters);
        }

        public static final class SurfaceViewCallback implements SurfaceHolder.Callback {
            private Camera camera;                          //相机
            private Activity activity;
            public SurfaceViewCallback(Camera camera, Activity activity){
                this.activity = activity;
                this.camera = camera;
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Replaces the camera given to the constructor with camera 0 opened here;
                // surfaceDestroyed releases this one.
                camera = Camera.open(0);
                // If binding the holder fails, the exception is only printed and setup goes on.
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setCameraSetting(camera, activity);
                camera.startPreview();
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    // 捕获预览帧回调
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                    }
                });
                camera.setDisplayOrientation(90);
                preview = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            /**
             * True only between startPreview in surfaceCreated and stopPreview in
             * surfaceDestroyed.
             */
            private boolean preview = false;

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (camera != null) {
                    if (preview == true) {
                        camera.stopPreview();
                        preview = false;
                    }
                    // Clears the frame callback before release so no frame is delivered to a
                    // released camera.
                    camera.setPreviewCallback(null);
                    camera.release();
                    // Nulling the field makes a repeated surfaceDestroyed call skip the release.
                    camera = null;
                }
            }
        }
    }
