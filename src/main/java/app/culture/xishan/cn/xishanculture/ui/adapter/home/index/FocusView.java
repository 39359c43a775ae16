/*
 * Turns one focus row into a swipeable slideshow. initView builds one page view per slideshow node
 * of the row's entity, caches them in a SparseArray keyed by page index, and serves them through
 * an inline PagerAdapter on the holder's AppViewPager. Each page shows its node's title and image
 * and its own row of dots, and tapping it opens the node's detail. A page-change listener records
 * the selected page and starts or cancels a CountDownTimer. When that timer finishes, the pager
 * moves one page forward, wrapping to the first, and the timer restarts.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppDefaultListEntity;
import app.culture.xishan.cn.xishanculture.common.entity.AppHomeIndexEntity;
import app.culture.xishan.cn.xishanculture.common.util.ImageLoaderUtil;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import java.util.List;

public class FocusView {
    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.FocusViewHolder holder;
    private List<AppDefaultListEntity> list;

    private PagerAdapter pagerAdapter;
    /**
     * Page views keyed by page index, filled in initView before the adapter is created. The
     * adapter's page count is the size of this array.
     */
    private SparseArray<View> listView = null;

    //---------------------------------------------------------------------------------------------------------------------
    //标记
    //---------------------------------------------------------------------------------------------------------------------
    private int NOW_TAG_INDEX = 0;//当前标记位置
    /**
     * Auto-advance interval in milliseconds. It must stay declared above newsChangeTime, because
     * instance field initializers run in textual order and that timer's initializer reads this
     * value.
     */
    private int AUTO_CHANGE_TIME = 5000;//页面切换时间

    public FocusView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.FocusViewHolder) holder;
        this.list = list;
    }

    /**
     * Runs on each bind. It resets the selected-page index so the timer advances from the first
     * page of the new adapter.
     */
    public void initView() {
        //初始化数据
        NOW_TAG_INDEX = 0;

        listView = new SparseArray<>();

        // Builds one page per node and passes the node count so each page can draw the full dot
        // row. With no nodes the pager gets zero pages. The entity, result and slideshow objects
        // in this chain must all be non-null.
        for (int i = 0; i < list.get(position).getAppHomeIndexEntity().getResult().getSlideshow().getNodes().size(); i++)
            listView.put(i, createFocusView(i, list.get(position).getAppHomeIndexEntity().getResult().getSlideshow().getNodes().size()));


        // In these methods the position parameter is the page index and hides the row position
        // field. No page is created here: instantiateItem adds the cached view from listView, and
        // destroyItem removes that same view again.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listView.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pagerView = listView.get(position);
                container.addView(pagerView);

                return pagerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(listView.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The identity test works because instantiateItem returns the page view itself as
                // its key object.
                return view == object;
            }
        };

        holder.app_common_model_focus_layout.setScanScroll(true);//左右滑动
        holder.app_common_model_focus_layout.setAdapter(pagerAdapter);
        // This listener is what drives the timer, and initView does not start it. Auto-advance
        // therefore begins the first time the pager reports an idle scroll state.
        holder.app_common_model_focus_layout.addOnPageChangeListener(onPageChangeListener);
    }

    //---------------------------------------------------------------------------------------------------------------------
    //监听控制
    //---------------------------------------------------------------------------------------------------------------------
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Recovers the node index stored by createFocusView's setTag; toString followed by
            // parseInt turns the boxed Integer back into an int. The node list is found through
            // the row position field, not a page position.
            int index = Integer.parseInt(v.getTag().toString());

            IntentToActivity.doIntentToActivity(activity, list.get(position).getAppHomeIndexEntity().getResult().getSlideshow().getNodes().get(index).getNid(), list.get(position).getAppHomeIndexEntity().getResult().getSlideshow().getNodes().get(index).getTitle());
        }
    };

    //页面改变监听
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Saved so that the timer's onFinish knows which page to advance from.
            NOW_TAG_INDEX = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // States 0, 1 and 2 are ViewPager's idle, dragging and settling states. The timer is
            // cancelled while the user drags or the pager settles, and the five-second wait begins
            // again once the pager is idle.
            switch (state) {
                case 0:
                    //空闲时
                    newsChangeTime.start();
                    break;
                case 1:
                    //拖动时
                    newsChangeTime.cancel();
                    break;
                case 2:
                    //手指松开后自动滑动时
                    newsChangeTime.cancel();
                    break;
            }
        }
    };
    //---------------------------------------------------------------------------------------------------------------------
    //监听控制
    //---------------------------------------------------------------------------------------------------------------------


    //---------------------------------------------------------------------------------------------------------------------
    //页面辅助创建
    //---------------------------------------------------------------------------------------------------------------------
    private View createFocusView(int index, int size) {
        // Builds one page. Example with size 4 and index 2: the dots come out unchecked,
        // unchecked, checked, unchecked, so the checked dot appears to move because each page has
        // its own row, not because any listener updates it.
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_focus_model_items, null);
        TextView app_home_model_title_tv = view.findViewById(R.id.app_home_model_title_tv);
        ImageView app_home_model_focus_pic_img = view.findViewById(R.id.app_home_model_focus_pic_img);
        LinearLayout app_home_model_focus_tag_layout = view.findViewById(R.id.app_home_model_focus_tag_layout);

        for (int i = 0; i < size; i++) {
            if (index == i) {
                app_home_model_focus_tag_layout.addView(createPointView(0));
            } else {
                app_home_model_focus_tag_layout.addView(createPointView(1));
            }
        }

        app_home_model_title_tv.setText(list.get(position).getAppHomeIndexEntity().getResult().getSlideshow().getNodes().get(index).getTitle());

        ImageLoaderUtil.loadNetworkImg(activity, list.get(position).getAppHomeIndexEntity().getResult().getSlideshow().getNodes().get(index).getField_slide().getSrc(), app_home_model_focus_pic_img);

        // Stores the node index as an Integer tag for layoutOnClickListener, which every page
        // shares.
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);

        return view;
    }

    /**
     * Type 0 gives the checked bar image and any other value the unchecked one. Each dot gets 5 dp
     * of left and right padding, converted to pixels by SystemUtils.dip2px.
     */
    private View createPointView(int type) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView img = new ImageView(activity);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(layoutParams);
        img.setPadding(SystemUtils.dip2px(activity, 5.0f), 0, SystemUtils.dip2px(activity, 5.0f), 0);

        switch (type) {
            case 0:
                img.setImageResource(R.mipmap.app_focuse_check_bar);
                break;
            case 1:
            default:
                img.setImageResource(R.mipmap.app_focuse_uncheck_bar);
                break;
        }

        return img;
    }
    //---------------------------------------------------------------------------------------------------------------------
    //页面辅助创建
    //---------------------------------------------------------------------------------------------------------------------

    //---------------------------------------------------------------------------------------------------------------------
    //循环倒计时
    //---------------------------------------------------------------------------------------------------------------------
    private CountDownTimer newsChangeTime = new CountDownTimer(AUTO_CHANGE_TIME, AUTO_CHANGE_TIME) {
        // The tick interval equals the total time, so no tick does any work. Only onFinish acts,
        // one AUTO_CHANGE_TIME after each start.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Ends the loop once the activity is finishing, or once the pager holds another
            // adapter, for example after the holder is bound again and a new FocusView installs
            // its own. Returning here without restarting stops this timer.
            if (activity.isFinishing() || holder.app_common_model_focus_layout.getAdapter() != pagerAdapter)
                return;
            // Example with 3 pages and NOW_TAG_INDEX 2: (2 + 1) % 3 = 0, so the pager wraps to the
            // first page. The count check keeps the modulo from dividing by zero when there are no
            // slides.
            if (pagerAdapter.getCount() > 0)
                holder.app_common_model_focus_layout.setCurrentItem((NOW_TAG_INDEX + 1) % pagerAdapter.getCount());
            // Cancelling and then starting schedules the next advance one AUTO_CHANGE_TIME later,
            // which keeps the rotation going.
            newsChangeTime.cancel();
            newsChangeTime.start();
        }
    };
    //---------------------------------------------------------------------------------------------------------------------
    //循环倒计时
    //---------------------------------------------------------------------------------------------------------------------
}
