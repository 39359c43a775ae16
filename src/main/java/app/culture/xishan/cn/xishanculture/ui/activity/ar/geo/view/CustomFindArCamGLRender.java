package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo.view;

import android.content.Context;
import android.graphics.SurfaceTexture;

import map.baidu.ar.camera.find.FindArCamGLRender;

/**
 * Renderer used by CustomFindArCamGLView; the SDK's find renderer does all the work.
 */
public class CustomFindArCamGLRender extends FindArCamGLRender {

    /**
     * Adds no behaviour of its own; the context and the frame listener go straight to the SDK
     * renderer.
     */
    public CustomFindArCamGLRender(Context context, SurfaceTexture.OnFrameAvailableListener listener) {
        super(context, listener);
    }
}
