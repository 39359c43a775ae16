// Stand-in for the Baidu AR SDK's CamGLView: a plain view keeping its context (a) and renderer (b); no camera, no GL.
package map.baidu.ar.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CamGLView extends FrameLayout implements SurfaceTexture.OnFrameAvailableListener {

    protected Context a;
    protected CamGLRender b;

    public CamGLView(Context context) {
        super(context);
        a = context;
    }

    public CamGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = context;
    }

    protected void a(CamGLRender render) {
        b = render;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    public void stopCam() {
    }
}
