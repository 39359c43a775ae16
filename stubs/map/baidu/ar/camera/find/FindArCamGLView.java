// Stand-in for the Baidu AR SDK's FindArCamGLView: the CamGLView stand-in with a FindArCamGLRender.
package map.baidu.ar.camera.find;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.camera.CamGLView;
import map.baidu.ar.model.PoiInfoImpl;

public class FindArCamGLView extends CamGLView {

    public FindArCamGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(new FindArCamGLRender(context, this));
    }

    public void setFindArSensorState(float[] matrix, LayoutInflater inflater, RelativeLayout layout,
                                     ArPageListener listener, ArrayList<PoiInfoImpl> poiInfos, FragmentActivity activity) {
        ((FindArCamGLRender) b).setFindArSensorState(matrix, inflater, layout, listener, poiInfos, activity);
    }
}
