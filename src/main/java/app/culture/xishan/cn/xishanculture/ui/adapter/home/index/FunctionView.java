/*
 * Builds a swipeable grid of home-screen shortcut tiles inside one recycler row and sends taps on
 * them to other screens. initView fills functionList with thirteen fixed entries and inflates one
 * tile per entry. It packs the tiles four per page into row layouts cached in layoutListView and
 * hands those pages to a PagerAdapter on the holder's pager. onPageSelected rebuilds a row of dot
 * images under the pager to mark the current page, and each tile's string tag (its entry index) is
 * parsed by the shared click listener to choose an activity or a web page. Call initView once per
 * instance: each call appends to functionList and registers another page listener.
 */
package app.culture.xishan.cn.xishanculture.ui.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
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
import app.culture.xishan.cn.xishanculture.common.entity.AppFunctionEntity;
import app.culture.xishan.cn.xishanculture.ui.activity.ac.AcActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.culture.CultureUnitFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.feedback.QuestionActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.info.InfoFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.LegacyFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.mzwh.MzwhActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.online.OnlineFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.place.PlaceReservationActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.ResourceFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.sing.SingFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.activity.zhiyuan.ZhiyuanFragmentActivity;
import app.culture.xishan.cn.xishanculture.ui.base.IntentToActivity;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the activity, the cast holder and the cached pages between initView and the later
 * page-change and click callbacks.
 */
public class FunctionView {

    private Activity activity;
    private int position;
    /**
     * Cast in the constructor; only its pager and its dot-row container are touched by this class.
     */
    private AppCommonRecyclerAdapter.FunctionViewHolder holder;
    private List<AppDefaultListEntity> list;
    private PagerAdapter pagerAdapter;
    /**
     * layoutListView maps page number to its prebuilt row layout; the pager adapter reads pages
     * from here instead of building them, so the same view objects are reused across swipes.
     */
    private SparseArray<View> listView = null, layoutListView = null;
    private List<AppFunctionEntity> functionList;
    /**
     * Page count, recomputed in initView from the number of entries; it stays 1 until then.
     */
    private int PAGE = 1;
    /**
     * Tiles per page; the pages built in initView hold this many tiles each, except the last.
     */
    private int PAGE_SIZE = 4;

    public FunctionView(Activity activity, int position, RecyclerView.ViewHolder holder, List<AppDefaultListEntity> list) {
        this.activity = activity;
        this.position = position;
        // The cast throws ClassCastException if the caller passes a holder of any other type.
        this.holder = (AppCommonRecyclerAdapter.FunctionViewHolder) holder;
        this.list = list;
        functionList = new ArrayList<>();
    }

    public void initView() {
        holder.app_common_model_function_layout.setScanScroll(true);
        // Each entry's index, not its position in functionList, becomes the tile's click tag; from
        // entity6 on they differ (entity6 sits at position 5 but has index 7), and no entry here
        // has index 5, 6 or 9.
        AppFunctionEntity entity1 = new AppFunctionEntity();
        entity1.setTitle("馆务公开");
        entity1.setImage(R.mipmap.app_home_function_1);
        entity1.setId("0");
        entity1.setIndex(0);
        AppFunctionEntity entity2 = new AppFunctionEntity();
        entity2.setTitle("文化单位");
        entity2.setImage(R.mipmap.app_home_function_2);
        entity2.setId("1");
        entity2.setIndex(1);
        AppFunctionEntity entity3 = new AppFunctionEntity();
        entity3.setTitle("文化活动");
        entity3.setImage(R.mipmap.app_home_function_3);
        entity3.setId("2");
        entity3.setIndex(2);
        AppFunctionEntity entity4 = new AppFunctionEntity();
        entity4.setTitle("场馆服务");
        entity4.setImage(R.mipmap.app_home_function_4);
        entity4.setId("3");
        entity4.setIndex(3);
        AppFunctionEntity entity5 = new AppFunctionEntity();
        entity5.setTitle("合唱之都");
        entity5.setImage(R.mipmap.app_home_function_4);
        entity5.setId("4");
        entity5.setIndex(4);
        AppFunctionEntity entity6 = new AppFunctionEntity();
        entity6.setTitle("非遗传承");
        entity6.setImage(R.mipmap.app_home_function_7);
        entity6.setId("7");
        entity6.setIndex(7);
        AppFunctionEntity entity7 = new AppFunctionEntity();
        entity7.setTitle("志愿服务");
        entity7.setImage(R.mipmap.app_home_function_7);
        entity7.setId("8");
        entity7.setIndex(8);
        AppFunctionEntity entity8 = new AppFunctionEntity();
        entity8.setTitle("民族文化");
        entity8.setImage(R.mipmap.app_home_function_7);
        entity8.setId("10");
        entity8.setIndex(10);
        AppFunctionEntity entity9 = new AppFunctionEntity();
        entity9.setTitle("文化展览");
        entity9.setImage(R.mipmap.app_home_function_7);
        entity9.setId("11");
        entity9.setIndex(11);
        AppFunctionEntity entity10 = new AppFunctionEntity();
        entity10.setTitle("摄影比赛");
        entity10.setImage(R.mipmap.app_home_function_7);
        entity10.setId("12");
        entity10.setIndex(12);
        AppFunctionEntity entity11 = new AppFunctionEntity();
        entity11.setTitle("文化大数据");
        entity11.setImage(R.mipmap.app_home_function_7);
        entity11.setId("13");
        entity11.setIndex(13);
        AppFunctionEntity entity12 = new AppFunctionEntity();
        entity12.setTitle("调查问卷");
        entity12.setImage(R.mipmap.app_home_function_7);
        entity12.setId("14");
        entity12.setIndex(14);
        AppFunctionEntity entity13 = new AppFunctionEntity();
        entity13.setTitle("意见信箱");
        entity13.setImage(R.mipmap.app_home_function_7);
        entity13.setId("15");
        entity13.setIndex(15);
        functionList.add(entity1);
        functionList.add(entity2);
        functionList.add(entity3);
        functionList.add(entity4);
        functionList.add(entity5);
        functionList.add(entity6);
        functionList.add(entity7);
        functionList.add(entity8);
        functionList.add(entity9);
        functionList.add(entity10);
        functionList.add(entity11);
        functionList.add(entity12);
        functionList.add(entity13);

        // Ceiling division: with 13 entries and PAGE_SIZE 4, 13 % 4 is 1, so PAGE = 13 / 4 + 1 = 3
        // + 1 = 4.
        if (functionList.size() % PAGE_SIZE == 0) {
            PAGE = functionList.size() / PAGE_SIZE;
        } else {
            PAGE = functionList.size() / PAGE_SIZE + 1;
        }
        XLog.e("PAGE:" + PAGE);
        layoutListView = new SparseArray<>();
        // Each call returns a new empty LinearLayout; its arguments do not change the result, and
        // layoutListView is still empty at this point.
        LinearLayout layout1 = showView(0, layoutListView.size());
        LinearLayout layout2 = showView(1, layoutListView.size());
        LinearLayout layout3 = showView(1, layoutListView.size());
        LinearLayout layout4 = showView(1, layoutListView.size());
        // Tiles go in list order, four per page: positions 0–3 on page 0, 4–7 on page 1, 8–11 on
        // page 2, then 12 alone on page 3.
        layout1.addView(createView(0, functionList.size()));
        layout1.addView(createView(1, functionList.size()));
        layout1.addView(createView(2, functionList.size()));
        layout1.addView(createView(3, functionList.size()));

        layout2.addView(createView(4, functionList.size()));
        layout2.addView(createView(5, functionList.size()));
        layout2.addView(createView(6, functionList.size()));
        layout2.addView(createView(7, functionList.size()));

        layout3.addView(createView(8, functionList.size()));
        layout3.addView(createView(9, functionList.size()));
        layout3.addView(createView(10, functionList.size()));
        layout3.addView(createView(11, functionList.size()));

        // With weight 1 and no siblings, this single tile spans the whole width of the last page.
        layout4.addView(createView(12, functionList.size()));

        // Clearing first keeps the dot row at exactly four dots if this row is bound again; the
        // first dot is checked here because the page listener is only attached at the end of
        // initView.
        holder.app_common_model_function_page_layout.removeAllViews();
        holder.app_common_model_function_page_layout.addView(createPointViewCheck());
        holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
        holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
        holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
        // Pages are stored under keys 0 to 3, which are the pager positions the adapter receives.
        layoutListView.put(0, layout1);
        layoutListView.put(1, layout2);
        layoutListView.put(2, layout3);
        layoutListView.put(3, layout4);
        // Serves the cached layouts: instantiateItem attaches the stored page and returns that
        // same view as the page key, isViewFromObject matches by identity, and destroyItem
        // detaches the same view so it can be attached again later without being rebuilt.
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // Four after the puts above; the pages must be stored before setAdapter, because
                // the pager reads this count once the adapter is set.
                return layoutListView.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = layoutListView.get(position);
                // A view can have only one parent, so destroyItem must have removed this page
                // before the pager asks for it again, or addView throws IllegalStateException.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(layoutListView.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The key returned by instantiateItem is the page view itself, so identity
                // comparison is enough.
                return arg0 == arg1;
            }

        };
        holder.app_common_model_function_layout.setAdapter(pagerAdapter);
        // Attached after the adapter, so every later page selection redraws the dot row.
        holder.app_common_model_function_layout.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Returns a new LinearLayout that fills its parent; with the default horizontal orientation,
     * its tiles sit side by side. Neither parameter is read.
     */
    private LinearLayout showView(int index, int size) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * Builds one tile for the functionList entry at list position index; size is not read.
     */
    private View createView(int index, int size) {
        // Weight 1 on every tile makes the row split its width equally, a quarter each on a full
        // page of four; the height is a fixed 80 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(activity, 80), 1);
        // Inflating with a null root drops the XML root's layout params, which is why explicit
        // params are set below.
        View layoutView1 = activity.getLayoutInflater().inflate(R.layout.app_home_index_function_model_items, null);
        LinearLayout layout1 = (LinearLayout) layoutView1.findViewById(R.id.app_home_index_funtion_layout);
        TextView itemTitle1 = (TextView) layoutView1.findViewById(R.id.app_home_index_funtion_tv);
        ImageView itemImage1 = (ImageView) layoutView1.findViewById(R.id.app_home_index_funtion_img);
        itemTitle1.setText(functionList.get(index).getTitle());
        itemImage1.setImageResource(functionList.get(index).getImage());
        // The tag is the entity index as a string; for example list position 5 (entity6, index 7)
        // gets tag "7", which the click switch maps to LegacyFragmentActivity.
        layoutView1.setTag(functionList.get(index).getIndex() + "");
        layoutView1.setOnClickListener(layoutOnClickListener);
        layoutView1.setLayoutParams(layoutParams1);
        return layoutView1;
    }

    /**
     * Builds the dot for the selected page: 20 dp wide with 1 dp horizontal padding, the same
     * geometry as the unselected dot, so swapping them keeps the row's layout unchanged.
     */
    private View createPointViewCheck() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(activity, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(SystemUtils.dip2px(activity, 1), 0, SystemUtils.dip2px(activity, 1), 0);
        imageView.setImageResource(R.mipmap.app_common_point_fn_check);
        return imageView;
    }

    /**
     * Same size, padding and scale type as createPointViewCheck; only the image differs.
     */
    private View createPointViewUnCheck() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(activity, 20), LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding(SystemUtils.dip2px(activity, 1), 0, SystemUtils.dip2px(activity, 1), 0);
        imageView.setImageResource(R.mipmap.app_common_point_fn_uncheck);
        return imageView;
    }

    // 给ViewPager设置监听器必须要实现的类
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        // Rebuilds the dot row from scratch on each selection and puts the checked dot in the
        // selected page's slot; position 3 and anything above it fall into the last branch, so the
        // row always ends with four dots.
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                holder.app_common_model_function_page_layout.removeAllViews();
                holder.app_common_model_function_page_layout.addView(createPointViewCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
            } else if (position == 1) {
                holder.app_common_model_function_page_layout.removeAllViews();
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
            } else if (position == 2) {
                holder.app_common_model_function_page_layout.removeAllViews();
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
            } else {
                holder.app_common_model_function_page_layout.removeAllViews();
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewUnCheck());
                holder.app_common_model_function_page_layout.addView(createPointViewCheck());
            }
        }
    };

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every clicked view needs a non-null tag whose string form parses as an int: a
            // missing tag throws NullPointerException and a non-numeric one throws
            // NumberFormatException.
            String v1 = v.getTag().toString();
            Intent intent = null;
            // Cases that name an activity class set intent, which is launched below; cases that
            // open a web page call IntentToActivity directly and leave intent null.
            switch (Integer.parseInt(v1)) {
                case 0://馆务公开
                    intent = new Intent(activity, InfoFragmentActivity.class);
                    break;
                case 1: //文化单位
                    intent = new Intent(activity, CultureUnitFragmentActivity.class);
                    break;
                case 2: //文化活动
                    intent = new Intent(activity, AcActivity.class);
                    break;
                case 3: //场馆服务
                    intent = new Intent(activity, PlaceReservationActivity.class);
                    break;
                case 4: //合唱之都
                    intent = new Intent(activity, SingFragmentActivity.class);
                    break;
                case 5://物资租用
                    // No intent is built here, so the null check at the end does not start a
                    // second screen.
                    IntentToActivity.doIntentToActivityForUrl2(activity, "https://www.baidu.com", "物资租用");
                    break;
                case 6: //在线申报
                    intent = new Intent(activity, OnlineFragmentActivity.class);
                    break;
                case 7: //非遗传承
                    intent = new Intent(activity, LegacyFragmentActivity.class);
                    break;
                case 8://志愿服务
                    intent = new Intent(activity, ZhiyuanFragmentActivity.class);
                    break;
                case 9: //文化配送
                    IntentToActivity.doIntentToActivityForUrl2(activity, "https://www.baidu.com", "文化配送");
                    break;
                case 10: //民族文化
                    intent = new Intent(activity, MzwhActivity.class);
                    break;
                case 11: //文化展览
                    intent = new Intent(activity, ResourceFragmentActivity.class);
                    break;
                case 12: //摄影比赛
                    IntentToActivity.doIntentToActivityForUrl2(activity, "http://203.0.113.10/photography/", "摄影比赛");
                    break;
                // Tag 13 does nothing when tapped.
                case 13: //文化大数据
                    break;
                case 14: //调查问卷
                    intent = new Intent(activity, QuestionActivity.class);
                    break;
                case 15: //意见信箱
                    IntentToActivity.doIntentToActivityForUrl2(activity, "http://203.0.113.10/sywhApp/node/form/869224e5-0d3a-4a46-92d7-9fafc53a81e2", "意见信箱");
                    break;
                // Any tag outside 0–15 opens InfoActivity.
                default:
                    intent = new Intent(activity, InfoActivity.class);
                    break;
            }
            // intent stays null for the web-page cases and for tag 13, so nothing more is started
            // for them.
            if (null != intent) {
                activity.startActivity(intent);
            }
        }
    };
}
