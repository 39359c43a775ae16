/*
 * Builds ViewPager cards for a list of map units, each showing a rounded cover, title, address and
 * formatted distance. Pages are inflated fresh in instantiateItem, added to the container, and
 * removed again in destroyItem; the page view itself serves as the key object that
 * isViewFromObject compares. Tapping a card opens the map detail screen for that unit. Tapping the
 * go text or icon starts navigation from a location stored in shared preferences to the unit's
 * coordinates. All cards share the click listeners, which recover the list index from the clicked
 * view's tag.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.unit;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppCultureUnitMapEntity;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.StringTool;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.elvishew.xlog.XLog;

import java.util.List;

public class CultureUnitMapPagerAdapter extends PagerAdapter {

    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference and read live by getCount and every click, so the list must still hold a
     * tapped card's index; changing it needs notifyDataSetChanged for the pages to match.
     */
    private List<AppCultureUnitMapEntity.ResultBean> list;


    public CultureUnitMapPagerAdapter(Activity activity, List<AppCultureUnitMapEntity.ResultBean> list) {
        this.activity = activity;

        mInflater = LayoutInflater.from(this.activity);
        this.list = list;
    }


    @Override
    public int getCount() {
        // An empty list yields zero pages.
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = createView(position);
        // PagerAdapter leaves attaching to the adapter, so the view is added here; returning the
        // same view lets isViewFromObject match it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned from instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View createView(int position) {

        // Inflated without a parent, so the root's layout params are not applied here; addView in
        // instantiateItem gives the card the container's defaults.
        View view = activity.getLayoutInflater().inflate(R.layout.app_culture_unit_baidumap_card_items, null);

        LinearLayout app_home_layout_items = (LinearLayout) view.findViewById(R.id.app_home_layout_items);
        TextView app_home_dis_txt = (TextView) view.findViewById(R.id.app_home_dis_txt);
        TextView app_home_subtitle_txt = (TextView) view.findViewById(R.id.app_home_subtitle_txt);
        TextView app_home_title_txt = (TextView) view.findViewById(R.id.app_home_title_txt);
        TextView app_home_goto_txt = (TextView) view.findViewById(R.id.app_home_goto_txt);
        ImageView app_home_pic_img = (ImageView) view.findViewById(R.id.app_home_pic_img);
        ImageView app_home_goto_img = (ImageView) view.findViewById(R.id.app_home_goto_img);

        ImageLoaderUtil.loadAvatarUrlWithRadius(activity, list.get(position).getCover(), app_home_pic_img, 5);

        // Both go views carry the index as an Integer, while the card layout gets a String; the
        // listeners call toString and then parseInt, so either form reads back, e.g. tag 3 becomes
        // "3" and then 3.
        app_home_goto_txt.setTag(position);

        app_home_goto_img.setTag(position);


        app_home_title_txt.setText(list.get(position).getTitle());
        app_home_subtitle_txt.setText(list.get(position).getAddress());
        // The numeric distance is turned into a string before formatting, e.g. a distance of 1500
        // is passed as "1500".
        app_home_dis_txt.setText(StringTool.generateLength("" + list.get(position).getDistance()));

        app_home_goto_txt.setOnClickListener(gotoOnClickListener);
        app_home_goto_img.setOnClickListener(gotoOnClickListener);


        app_home_layout_items.setTag("" + position);
        app_home_layout_items.setOnClickListener(layoutOnClickListener);

        return view;
    }


    /**
     * Opens the map detail screen with the unit's id, title and coordinates; the title fills two
     * argument slots.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index comes from the tag set in createView; an index no longer in the list makes
            // get throw IndexOutOfBoundsException.
            final int position = Integer.parseInt(view.getTag().toString());


            IntentToActivity.doIntentToActivityForMap(activity
                    , list.get(position).getNid()
                    , list.get(position).getTitle()
                    , list.get(position).getMap().getLat()
                    , list.get(position).getMap().getLng()
                    , list.get(position).getTitle());
        }

    };

    // Starts navigation from the saved current location to the selected unit
    private View.OnClickListener gotoOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            final int position = Integer.parseInt(view.getTag().toString());

            try {
                // The start point is read as two strings stored under these keys, so they must
                // hold decimal numbers for parseDouble.
                String latitude = SystemUtils.getSharedPreferences(activity, "latitude");
                String longitude = SystemUtils.getSharedPreferences(activity, "longitude");

                LatLng sh_Pt1 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));


                XLog.e("lat:" + latitude);
                XLog.e("lng:" + longitude);

                // The destination comes from the item's map latitude and longitude strings, parsed
                // the same way as the start point.
                LatLng pt2 = new LatLng(Double.parseDouble(list.get(position).getMap().getLat()), Double.parseDouble(list.get(position).getMap().getLng()));

                BDUtils.startNavi(activity, sh_Pt1, pt2, list.get(position).getAddress());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    };


    private OnGetRoutePlanResultListener onGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            if (drivingRouteResult.getRouteLines() == null) return;
            int distance = drivingRouteResult.getRouteLines().get(0).getDistance();
            XLog.e("距离是:" + distance + "米");
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };


}
