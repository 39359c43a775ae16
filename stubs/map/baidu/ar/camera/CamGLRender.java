// Stand-in for the Baidu AR SDK's CamGLRender: draws nothing.
package map.baidu.ar.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;

public class CamGLRender {

    public CamGLRender(Context context, SurfaceTexture.OnFrameAvailableListener frameListener) {
    }
}
