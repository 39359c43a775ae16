// Stand-in for the Baidu AR SDK's CamGLRender: keeps its context and frame listener; draws nothing.
package map.baidu.ar.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class CamGLRender {

    protected Context context;
    protected SurfaceTexture.OnFrameAvailableListener frameListener;

    public CamGLRender(Context context, SurfaceTexture.OnFrameAvailableListener frameListener) {
        this.context = context;
        this.frameListener = frameListener;
    }
}
