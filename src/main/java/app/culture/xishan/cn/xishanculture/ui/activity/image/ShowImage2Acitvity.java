/*
 * Shows a swipeable gallery of images passed in through the launching Intent, with a one-based
 * counter such as "2/5". onCreate binds the views and reads the image list and start index.
 * bindView then builds a PagerAdapter over that list and jumps to the start page. Pages are
 * PhotoViews filled by Glide from each entry's src and removed when the pager discards them. The
 * adapter and the page listener both read imgs, so it must be set before bindView runs.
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
import app.culture.xishan.cn.xishanculture.common.entity.SingDetailEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.List;

public class ShowImage2Acitvity extends CustomFragmentActivity {

    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;
    @BindView(R.id.app_common_loading)
    ZLoadingView app_common_loading;
    @BindView(R.id.app_common_photo_tv_size)
    TextView app_common_photo_tv_size;

    private ZLoadingDialog dialog;

    /**
     * Images to page through; each entry's src is what Glide loads for that page.
     */
    private List<SingDetailEntity.ResultBean.ImageBean> imgs;
    private List<View> listPage = null;
    private PagerAdapter pagerAdapter;
    /**
     * Zero-based page to open first, taken from the "index" extra; it is 0 when the extra is
     * absent.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_photo_layout);
        // Binding must come before bindView, which writes to the bound pager and counter.
        ButterKnife.bind(this);
        // Unchecked cast: the "imgs" extra must hold a serializable list of ImageBean, or bindView
        // fails at imgs.size().
        imgs = (List<SingDetailEntity.ResultBean.ImageBean>) getIntent().getSerializableExtra("imgs");
        index = getIntent().getIntExtra("index", 0);
        initView();
        bindView();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Converts the zero-based position to the one-based counter: position 0 of 5 shows
            // "1/5", and position 4 shows "5/5".
            app_common_photo_tv_size.setText((position + 1) + "/" + imgs.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void bindView() {
        // bindView is called from onCreate on the UI thread, so runOnUiThread runs the block at
        // once instead of posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the counter at "1/N"; the page listener rewrites it whenever another page
                // becomes selected.
                app_common_photo_tv_size.setText(1 + "/" + imgs.size());
                pagerAdapter = new PagerAdapter() {

                    @Override
                    public int getCount() {
                        return imgs.size();
                    }

                    @Override
                    public View instantiateItem(ViewGroup container, int position) {
                        // Each call builds a new PhotoView; this adapter keeps no page view for
                        // reuse.
                        PhotoView photoView = new PhotoView(container.getContext());
                        RequestOptions options = new RequestOptions().centerInside()
                                .placeholder(R.mipmap.app_default_bg)
                                .error(R.mipmap.app_default_bg)
                                .priority(Priority.HIGH);
                        Glide.with(ShowImage2Acitvity.this).load(imgs.get(position).src)
                                .apply(options).into(photoView);
                        // The view must be added to the container here and returned as the page
                        // key, because isViewFromObject and destroyItem rely on that identity.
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
                // The listener is attached before setCurrentItem, so a jump to a non-zero index
                // fires onPageSelected and replaces "1/N". For example, index 2 of 5 shows "3/5".
                app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
                int item = index;
                app_home_content_viewpager.setCurrentItem(item);
            }
        });
    }

    private View showPicView(int index, int z) {
        View view = getLayoutInflater().inflate(R.layout.app_common_photo_items_layout, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.app_common_image_preview_photo_photoview);
        ImageLoaderUtil.loadNetworkImg(ShowImage2Acitvity.this, imgs.get(index).src, photoView);
        return view;
    }

    private void initView() {

    }

    private void showLoad() {
        // Only builds and styles the dialog; it stays hidden until dialog.show() is called.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }
}
