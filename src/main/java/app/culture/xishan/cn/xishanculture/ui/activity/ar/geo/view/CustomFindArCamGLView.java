/*
 * A camera GL view that installs CustomFindArCamGLRender as its renderer and forwards sensor and
 * POI state to it. Both constructors run the same setup, so a view inflated from XML behaves like
 * one built in code.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.camera.CamGLView;
import map.baidu.ar.model.PoiInfoImpl;

public class CustomFindArCamGLView extends CamGLView implements SurfaceTexture.OnFrameAvailableListener {

    private static String CLASS_NAME = CustomFindArCamGLView.class.getName();

    public CustomFindArCamGLView(Context context) {
        super(context);
        a = context;
        // The renderer is created and handed to the base class here, because setFindArSensorState
        // later casts b to CustomFindArCamGLRender.
        b = new CustomFindArCamGLRender(context, this);
        super.a(b);
    }

    public CustomFindArCamGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = context;
        b = new CustomFindArCamGLRender(context, this);
        super.a(b);
    }

    public void setFindArSensorState(float[] gravity, LayoutInflater inflater, RelativeLayout relativeLayout, ArPageListener arPageListener, ArrayList<PoiInfoImpl> poiInfos, FragmentActivity fragmentActivity) {
        // Does nothing when b is null; otherwise every argument goes to the renderer unchanged.
        if (b != null) {
            ((CustomFindArCamGLRender) b).setFindArSensorState(gravity, inflater, relativeLayout, arPageListener, poiInfos, fragmentActivity);
        }
    }
}
