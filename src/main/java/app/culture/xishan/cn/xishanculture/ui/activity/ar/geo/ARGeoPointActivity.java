/*
 * Shows nearby points of interest over a live camera view, with a compass and radar alongside it.
 * On creation it loads the POI list, applies saved debug radii and binds views. Once camera and
 * location permissions are held, it starts the orientation sensor and a location client that
 * reports about once a second. The first usable fix stores the position, computes POI distances
 * and runs bindPoiView, which picks the POIs to show, gives their azimuths to the compass and adds
 * the camera view. Sensor callbacks then feed orientation to that view, which reports taps back
 * through arPageListener; teardown goes through finishCamInternal, from showPic or onDestroy.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.ar.geo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.culture.xishan.cn.xishanculture.common.util.BDLocationUtils;
import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppPoint;
import app.culture.xishan.cn.xishanculture.common.util.BDUtils;
import app.culture.xishan.cn.xishanculture.ui.activity.ar.load.ArLoadingActivity;
import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.radar.AppRadarGeoView;
import app.culture.xishan.cn.xishanculture.ui.custom.sersor.CustomCompass;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.elvishew.xlog.XLog;

import edu.arbelkilani.compass.CompassListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import map.baidu.ar.ArPageListener;
import map.baidu.ar.camera.SimpleSensor;
import map.baidu.ar.camera.find.FindArCamGLView;
import map.baidu.ar.model.PoiInfoImpl;
import map.baidu.ar.utils.TypeUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class ARGeoPointActivity extends CustomActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    @BindView(R.id.app_ar_compass)
    CustomCompass app_ar_compass;
    @BindView(R.id.app_ar_radarview)
    AppRadarGeoView app_ar_radarview;
    @BindView(R.id.cam_rl)
    RelativeLayout camRl;
    @BindView(R.id.app_ar_camera_foot_view_1)
    LinearLayout app_ar_camera_foot_view_1;
    @BindView(R.id.app_ar_camera_foot_view_2)
    LinearLayout app_ar_camera_foot_view_2;
    @BindView(R.id.ar_poi_item_rl)
    RelativeLayout mArPoiItemRl;
    @BindView(R.id.app_ar_debug_layout)
    LinearLayout app_ar_debug_layout;
    @BindView(R.id.app_ar_debug_dis)
    EditText app_ar_debug_dis;
    @BindView(R.id.app_ar_debug_dis_xs)
    EditText app_ar_debug_dis_xs;
    @BindView(R.id.app_ar_debug_btn)
    Button app_ar_debug_btn;

    private FindArCamGLView mCamGLView;
    private SimpleSensor mSensor;
    private LocationClient mLocClient;
    /**
     * Limit compared against each value in poiDistance inside bindPoiView; initDebug may replace
     * it with a saved value.
     */
    private Double DIS = 1000.0;//获取POI点的最大半径1km
    /**
     * Radius around the fixed coordinate used in bindPoiView, compared with getDistanceDouble.
     * Within it, POIs whose postCode is 3, 4, 5, 10, 12 or 14 are shown even when farther than
     * DIS.
     */
    private Double DIS_XISHAN= 6000.0;
    /**
     * Full POI list built in onCreate; the keys of poiDistance are used as indexes into it.
     */
    private ArrayList<PoiInfoImpl> poiInfos;
    /**
     * Maps an index in poiInfos to that POI's distance from the user; null until the first valid
     * location fix.
     */
    private HashMap<Integer, Double> poiDistance;
    /**
     * POIs handed to the camera view. It stays null until bindPoiView runs, which is also when
     * mCamGLView is first set.
     */
    private ArrayList<PoiInfoImpl> showPoiInfos;
    /**
     * Compass points built alongside showPoiInfos, one per shown POI, carrying position, azimuth
     * and postCode.
     */
    private List<AppPoint> sPointList;
    private String[] PERMISSION_ARRAY = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Descriptions parallel to PERMISSION_ARRAY; all of them are joined into the denial dialog
     * text, whichever permissions were refused.
     */
    private String[] PERMISSION_ARRAY_INFO = new String[]{"相机,用于二维码扫描和AR体验功能","设备定位,用于AR图片识别定位", "设备定位,用于AR图片识别定位"};
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private MyLocationData locData;
    /**
     * Makes the POI binding in onReceiveLocation happen once per activity instance.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Results without a position are ignored, so the coordinates keep their last valid
            // values (0.0 before any fix).
            if (location == null || !BDLocationUtils.hasPosition(location)) {
                return;
            }
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Only the first valid fix saves the position to shared preferences and builds the POI
            // views. Later fixes update just the fields above, so the chosen POIs and their
            // azimuths stay those computed at the first fix.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                SystemUtils.setSharedPreferences(ARGeoPointActivity.this, "latitude", ""+location.getLatitude());
                SystemUtils.setSharedPreferences(ARGeoPointActivity.this, "longitude", ""+location.getLongitude());
                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();
                LatLng userll = new LatLng(location.getLatitude(), location.getLongitude());
                // poiInfos is filled in onCreate before the location client starts, so it is
                // already set when this runs.
                poiDistance = ArPoiInfoListEntity.initDistanceList(userll,poiInfos);
                bindPoiView();
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.app_ar_geo_photo);
        poiInfos  = ArPoiInfoListEntity.initList();
        initDebug();
        //配置ButterKnife
        ButterKnife.bind(ARGeoPointActivity.this);
        // Runtime permission checks exist from API 23; below that, permissions are granted at
        // install, so the view starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission();
        } else {
            initView();
        }
    }

    /**
     * 提示
     */
    private void showInfo() {
        String AR_INFO = SystemUtils.getSharedPreferences(ARGeoPointActivity.this,"AR_INFO");
        // Any non-empty saved AR_INFO suppresses the hint. It is saved only from the button
        // handler, so dismissing the dialog another way shows it again next time.
        if(!TextUtils.isEmpty(AR_INFO)){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create();
        builder.setTitle("系统提示");
        builder.setMessage("AR实景需要您在景点范围200米以内，手持手机对准景点，就能获取景点的介绍");
        builder.setNegativeButton("知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SystemUtils.setSharedPreferences(ARGeoPointActivity.this,"AR_INFO","true");
                    }
                });
        builder.show();
    }

    /**
     * 检查权限，没有权限就申请
     */
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, PERMISSION_ARRAY)) { //已经申请权限
            XLog.e("权限已经申请");
            initView();
        } else {//申请权限
            // Request code 0; the result comes back through onRequestPermissionsResult, which
            // forwards it to the two callbacks below.
            EasyPermissions.requestPermissions(this, "App授权操作", 0, PERMISSION_ARRAY);
        }
    }

    /**
     * 应用权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //成功或者失败的回调接口
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ARGeoPointActivity.this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //申请成功
        if (perms.size() == PERMISSION_ARRAY.length) {
            initView();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //申请失败
        StringBuffer sb = new StringBuffer();
        // For example, entries A, B and C build "A\nB\nC\n"; the replace below removes the final
        // newline, giving "A\nB\nC".
        for (String str : PERMISSION_ARRAY_INFO) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        // The settings dialog only appears when at least one permission was permanently denied. An
        // ordinary denial asks for the permissions again.
        if (EasyPermissions.somePermissionPermanentlyDenied(ARGeoPointActivity.this, perms)) {
            Toast.makeText(ARGeoPointActivity.this, "App需要以下权限才能正常运行,请重新授权", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(ARGeoPointActivity.this);
            builder.setMessage("此功能需要" + sb.toString() + "权限，否则无法正常使用，是否打开设置");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", ARGeoPointActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    // Opens this app's system details page. Finishing here means a later return
                    // starts a fresh onCreate, which checks the permissions again.
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining the settings prompt simply asks for the permissions again.
                    checkPermission();
                }
            });
            builder.show();
        } else {
            checkPermission();
        }
    }
    /**
     * Needs the ButterKnife-bound views. The sensor starts first, but its listener does nothing
     * until bindPoiView creates mCamGLView.
     */
    private void initView() {
        showInfo();
        initSensor();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(bdLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; only the first valid one triggers bindPoiView.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Keeps the screen on while the AR view runs; finishCamInternal clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both footers share one listener, which acts only on footer 1.
        app_ar_camera_foot_view_1.setOnClickListener(onClickListener);
        app_ar_camera_foot_view_2.setOnClickListener(onClickListener);
    }

    /**
     * POI 数据绑定
     */
    private void bindPoiView(){
        // Fresh lists on each call, so entries from an earlier run are not carried over.
        showPoiInfos = new ArrayList<PoiInfoImpl>();
        sPointList=new ArrayList<AppPoint>();

        // HashMap order is not sorted by distance, so compass points follow key order. Each key
        // must be a valid index into poiInfos.
        for (Integer key:poiDistance.keySet()) {
            // With DIS at 1000, a POI 850 away is shown. One 1500 away falls to the else branch
            // and is shown only if its postCode is listed there and the user is within DIS_XISHAN
            // of the fixed point.
            if(poiDistance.get(key)<=DIS) {
                showPoiInfos.add(poiInfos.get(key.intValue()));
                AppPoint appPoint=new AppPoint();
                appPoint.setX(poiInfos.get(key).getPoiInfo().location.latitude);
                appPoint.setY(poiInfos.get(key).getPoiInfo().location.longitude);
                LatLng userll = new LatLng(mCurrentLat, mCurrentLon);
                // GetAzimuth takes longitude before latitude, for the user first and then the POI.
                appPoint.setAzimuth(BDUtils.GetAzimuth(userll.longitude,userll.latitude,poiInfos.get(key).getPoiInfo().location.longitude,poiInfos.get(key).getPoiInfo().location.latitude));
                appPoint.setCode(poiInfos.get(key).getPoiInfo().postCode);
                sPointList.add(appPoint);
                XLog.e("1距离提示：KEY:" + key + "-----距离值:" + String.valueOf(poiDistance.get(key)));
            }else{
                if(poiInfos.get(key).getPoiInfo().postCode.equals("3")||
                        poiInfos.get(key).getPoiInfo().postCode.equals("4")||
                        poiInfos.get(key).getPoiInfo().postCode.equals("5")||
                        poiInfos.get(key).getPoiInfo().postCode.equals("10")||
                        poiInfos.get(key).getPoiInfo().postCode.equals("12")||
                        poiInfos.get(key).getPoiInfo().postCode.equals("14") ){
                    // The distance measured here is from the user to this fixed coordinate, not to
                    // the POI itself.
                    LatLng l = new LatLng(24.979488, 102.657388);
                    LatLng userll = new LatLng(mCurrentLat, mCurrentLon);
                    Double d = BDUtils.getDistanceDouble(userll, l);
                    XLog.e("距离西山距离:"+d);
                    if (d <= DIS_XISHAN) {
                        showPoiInfos.add(poiInfos.get(key.intValue()));
                        AppPoint appPoint=new AppPoint();
                        appPoint.setX(poiInfos.get(key).getPoiInfo().location.latitude);
                        appPoint.setY(poiInfos.get(key).getPoiInfo().location.longitude);
                        appPoint.setCode(poiInfos.get(key).getPoiInfo().postCode);
                        appPoint.setAzimuth(BDUtils.GetAzimuth(userll.longitude,userll.latitude,poiInfos.get(key).getPoiInfo().location.longitude,poiInfos.get(key).getPoiInfo().location.latitude));
                        sPointList.add(appPoint);
                    }
                }
                XLog.e("2距离提示：KEY:"+key+"-----距离值:"+String.valueOf(poiDistance.get(key)));
            }
        }
        // The compass gets the new point list and re-lays itself out to place them.
        app_ar_compass.setsPointList(sPointList);
        app_ar_compass.updateLayout();
        mArPoiItemRl.setVisibility(View.VISIBLE);
        // Inflated without a parent; it gets its layout params when added to camRl below.
        mCamGLView = (FindArCamGLView) LayoutInflater.from(this).inflate(R.layout.app_ar_geo_cam_view, null);
        mCamGLView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Resize only on the first layout that gives the view a non-zero bottom while the
                // previous bottom was still zero, so the camera view is sized once rather than on
                // every later layout pass.
                if (bottom != 0 && oldBottom == 0 && mCamGLView != null) {
                    RelativeLayout.LayoutParams layoutParams =
                            TypeUtils.safeCast(mCamGLView.getLayoutParams(), RelativeLayout.LayoutParams.class);
                    if (layoutParams == null) {
                        return;
                    }
                    // For example, top 0 and bottom 1600 set the camera view height to 1600.
                    layoutParams.height = bottom-top;
                    mCamGLView.requestLayout();
                }
            }
        });
        camRl.addView(mCamGLView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both callbacks are empty; the compass still receives a listener object.
        app_ar_compass.setListener(new CompassListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        });
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Footer 2 has no action; footer 1 leaves for the picture-based AR screen.
            if(view.getId()==R.id.app_ar_camera_foot_view_1){
                showPic();
            }
        }
    };

    private ArPageListener arPageListener=new ArPageListener() {
        @Override
        public void selectItem(Object o) {
            // Objects that are not PoiInfoImpl are ignored. Each postCode from 2 to 14 opens a
            // content page titled with the POI name, and any other code does nothing.
            if ((o instanceof PoiInfoImpl)) {
                PoiInfoImpl poiInfoImpl = (PoiInfoImpl) o;
                if(poiInfoImpl.getPoiInfo().postCode.equals("2")) {
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2540","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("3")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2543","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("4")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2839","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("5")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2546","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("6")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2545","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("7")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2862","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("8")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2863","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("9")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2840","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("10")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2539","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("11")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2864","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("12")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2543","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("13")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2545","",poiInfoImpl.getPoiInfo().name);
                }else if(poiInfoImpl.getPoiInfo().postCode.equals("14")){
                    IntentToActivity.doIntentToActivityForUrl(ARGeoPointActivity.this,"http://203.0.113.10/sywhApp/node/content/2865","",poiInfoImpl.getPoiInfo().name);
                }
            }
        }
        @Override
        public void noPoiInScreen(boolean isEmpty) {

        }
    };

    /**
     * Stops the camera, clears the POI panel and stops the sensor before launching the loading
     * screen with action "pic". Calling finish first only schedules this activity's close, so the
     * launch still happens.
     */
    private void showPic() {
        finishCamInternal();
        Intent intent = new Intent(ARGeoPointActivity.this, ArLoadingActivity.class);
        intent.putExtra("action", "pic");
        finish();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Also stops the camera and sensor if showPic has not already done so. The client check is
        // needed because initView never runs when permissions are withheld.
        finishCamInternal();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Receives remapped orientation from SimpleSensor and passes it on to the camera view along
     * with the shown POIs.
     */
    private class HoldPositionListenerImp implements SimpleSensor.OnHoldPositionListener {
        @Override
        public void onOrientationWithRemap(float[] fArr) {
            // mCamGLView is null before the first fix and after finishCamInternal, so callbacks
            // then are ignored. showPoiInfos is assigned before mCamGLView, so it is non-null
            // whenever this passes.
            if ((mCamGLView != null) && (mArPoiItemRl != null)) {
                if (showPoiInfos.size()>0){
                    mCamGLView.setFindArSensorState(fArr, getLayoutInflater(), mArPoiItemRl, arPageListener,showPoiInfos,ARGeoPointActivity.this);
                    mArPoiItemRl.setVisibility(View.VISIBLE);
                }else{
                    // No POI within range hides the panel instead of passing an empty list.
                    mArPoiItemRl.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initSensor() {
        // Reuses an existing sensor, but starts it on every call.
        if (mSensor == null) {
            mSensor = new SimpleSensor(this, new HoldPositionListenerImp());
        }
        mSensor.startSensor();
    }

    /**
     * Nulling mCamGLView makes a repeated call skip the camera stop and view removal; the panel
     * clearing, sensor stop and screen flag clearing run each time.
     */
    private void finishCamInternal() {
        if (this.mCamGLView != null) {
            this.mCamGLView.stopCam();
            this.camRl.removeAllViews();
            this.mCamGLView = null;
        }
        if (mArPoiItemRl != null) {
            mArPoiItemRl.removeAllViews();
        }
        if (mSensor != null) {
            mSensor.stopSensor();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Returns a fresh inflater cloned for this activity on each call; the sensor listener
        // passes it to the camera view.
        return LayoutInflater.from(this).cloneInContext(this);
    }

    /**
     * 初始化调试的设置
     */
    private void initDebug(){
        // Both values are parsed in one try block. A missing or non-numeric DIS throws before
        // DIS_XISHAN is read, so both keep their defaults. This runs only in onCreate, so saved
        // values apply from the next launch.
        try{
            DIS=Double.parseDouble(SystemUtils.getSharedPreferences(this,"DIS"));
            DIS_XISHAN=Double.parseDouble(SystemUtils.getSharedPreferences(this,"DIS_XISHAN"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private View.OnClickListener debugOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The raw text is saved without checking it; initDebug parses it when the activity is
            // next created.
            SystemUtils.setSharedPreferences(ARGeoPointActivity.this,"DIS",app_ar_debug_dis.getText().toString());
            SystemUtils.setSharedPreferences(ARGeoPointActivity.this,"DIS_XISHAN",app_ar_debug_dis_xs.getText().toString());
        }
    };
    private void debugSetting(){
        // Shows the debug panel and wires its save button; reached only through the menu key.
        app_ar_debug_layout.setVisibility(View.VISIBLE);
        app_ar_debug_btn.setOnClickListener(debugOnClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu opens the debug panel, and Back finishes the activity directly. Returning true for
        // any other key marks it as handled, so the superclass's default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            debugSetting();
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return true;
    }
}
