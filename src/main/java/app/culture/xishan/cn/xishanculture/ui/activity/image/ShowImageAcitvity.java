/*
 * Loads one event's image list from the server and shows it as a swipeable gallery with a
 * one-based counter. onCreate binds the views and calls initView, which reads the "NID" and
 * "INDEX" extras, prepares the loading dialog and starts the request in updateListData. When the
 * response arrives, bindView parses it into appImageEntity. It then installs a PagerAdapter over
 * the images on the UI thread and jumps to the requested page. The adapter and the page listener
 * both read appImageEntity, and they are attached only after it holds a non-null image list.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.image;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.entity.AppImageEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.common.util.JSONHelper;
import app.culture.xishan.cn.xishanculture.common.util.OkHttp3Utlis;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShowImageAcitvity extends CustomFragmentActivity {

    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;
    @BindView(R.id.app_common_loading)
    ZLoadingView app_common_loading;
    @BindView(R.id.app_common_photo_tv_size)
    TextView app_common_photo_tv_size;

    private ZLoadingDialog dialog;
    private AppImageEntity appImageEntity;
    private List<View> listPage = null;
    private PagerAdapter pagerAdapter;
    /**
     * Event id placed into the request URL; initView replaces it with the "NID" extra.
     */
    String WEB_NID = "";
    /**
     * One-based start page held as text; initView replaces the "1" default with the "INDEX" extra,
     * which is null when that extra is absent.
     */
    private String WEB_INDEX = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_photo_layout);
        ButterKnife.bind(this);

        initView();

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This listener is attached only after bindView's null checks pass, so appImageEntity
            // and its image list are non-null here. Position 0 of 4 reads "1/4".
            app_common_photo_tv_size.setText((position + 1) + "/" + appImageEntity.getResult().getImages().size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initView() {
        WEB_NID = getIntent().getStringExtra("NID");
        WEB_INDEX = getIntent().getStringExtra("INDEX");
        // showLoad must run first, because updateListData calls dialog.show() on the dialog that
        // showLoad creates.
        showLoad();
        updateListData();
    }

    private void bindView(String res) {
        // A parse result without a result or an image list ends here silently, leaving the pager
        // empty and the counter unset.
        appImageEntity = JSONHelper.getObject(res, AppImageEntity.class);
        if (appImageEntity == null || appImageEntity.getResult() == null
                || appImageEntity.getResult().getImages() == null) {
            return;
        }

        // bindView is called from the network callback, so all view changes are made inside this
        // runnable on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result chain and images list were checked above; this runs outside the try
                // in onResponse.
                app_common_photo_tv_size.setText(1 + "/" + appImageEntity.getResult().getImages().size());
                pagerAdapter = new PagerAdapter() {

                    @Override
                    public int getCount() {
                        return appImageEntity.getResult().getImages().size();
                    }

                    @Override
                    public View instantiateItem(ViewGroup container, int position) {
                        PhotoView photoView = new PhotoView(container.getContext());
                        RequestOptions options = new RequestOptions().centerInside()
                                .placeholder(R.mipmap.app_default_bg)
                                .error(R.mipmap.app_default_bg)
                                .priority(Priority.HIGH);
                        // Each page loads its image by position; the adapter reads appImageEntity
                        // each time, so the count and the sources follow the list it currently
                        // holds.
                        Glide.with(ShowImageAcitvity.this).load(appImageEntity.getResult().getImages().get(position).getSrc())
                                .apply(options).into(photoView);
                        container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
                        return photoView;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                };
                app_home_content_viewpager.setScanScroll(true);
                app_home_content_viewpager.setAdapter(pagerAdapter);
                app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
                // INDEX is one-based, so "3" selects page 2 and onPageSelected shows "3/N". INDEX
                // must be a decimal string, because parseInt throws NumberFormatException on null
                // or other text.
                int item = Integer.parseInt(WEB_INDEX) - 1;
                app_home_content_viewpager.setCurrentItem(item);
            }
        });
    }

    private View showPicView(int index, int z) {
        View view = getLayoutInflater().inflate(R.layout.app_common_photo_items_layout, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.app_common_image_preview_photo_photoview);
        ImageLoaderUtil.loadNetworkImg(ShowImageAcitvity.this, appImageEntity.getResult().getImages().get(index).getSrc(), photoView);
        return view;
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    private void updateListData() {
        // The dialog is cancelled on every outcome below: a network failure, a read or parse
        // exception, or a completed response.
        dialog.show();
        // %s takes the event id, so the request fetches the detail record for WEB_NID.
        String url = String.format("http://203.0.113.10/api/event_review/%s/detail", WEB_NID);
        XLog.e("url:" + url);
        new OkHttp3Utlis().getOkHttp(url, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.cancel();
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body into memory, and the body can be consumed only
                    // once.
                    String res = response.body().string();
                    XLog.e(res);
                    // The dialog is cancelled before binding, so it closes even when bindView
                    // finds no images.
                    dialog.cancel();
                    bindView(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }
}
