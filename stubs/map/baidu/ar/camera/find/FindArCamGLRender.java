// Stand-in for the Baidu AR SDK's FindArCamGLRender: lists the POIs' names as labels that report a tap.
package map.baidu.ar.camera.find;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.camera.CamGLRender;
import map.baidu.ar.model.PoiInfoImpl;

public class FindArCamGLRender extends CamGLRender {

    public FindArCamGLRender(Context context, SurfaceTexture.OnFrameAvailableListener frameListener) {
        super(context, frameListener);
    }

    public void setFindArSensorState(float[] matrix, LayoutInflater inflater, RelativeLayout layout,
                                     final ArPageListener listener, ArrayList<PoiInfoImpl> poiInfos, FragmentActivity activity) {
        if (layout.getChildCount() > 0) {
            return;
        }
        LinearLayout labels = new LinearLayout(activity);
        labels.setOrientation(LinearLayout.VERTICAL);
        for (final PoiInfoImpl poi : poiInfos) {
            TextView label = new TextView(activity);
            label.setText(poi.getPoiInfo().name);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectItem(poi);
                }
            });
            labels.addView(label);
        }
        layout.addView(labels);
    }
}
