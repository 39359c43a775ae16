/*
 * Provides the shared column screen. A subclass supplies the title, the columns and one fragment
 * per position, and this class draws a tab per column and keeps one column fragment in the content
 * container. onCreate binds the views, then bindColumn fills listColumn and shows position 0
 * before initColumnView adds the tabs. Tapping a tab restyles all tabs; if the position changed,
 * it removes the fragment tagged with FRAGMENT_TAG and adds the new one, passing the column's url
 * as the "url" argument.
 */
package app.culture.xishan.cn.xishanculture.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.culture.xishan.cn.xishanculture.R;
import app.culture.xishan.cn.xishanculture.common.constant.SystemUtils;
import app.culture.xishan.cn.xishanculture.common.entity.AppInfoColumnEntity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled screen with a row of column tabs, each showing its fragment with the column's "url".
 */
public abstract class ColumnFragmentActivity extends CustomFragmentActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_info_column_layout)
    LinearLayout app_info_column_layout;
    @BindView(R.id.app_info_column_hsv)
    HorizontalScrollView app_info_column_hsv;

    /**
     * Rebuilt in bindColumn before addColumns runs. List index i is the position used by
     * createFragment and by the tab tag.
     */
    protected List<AppInfoColumnEntity> listColumn = null;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Position of the column whose tab was last selected; it starts at 0 to match the fragment
     * shown at creation.
     */
    private int NOW_INDEX = 0;
    /**
     * Tag of the fragment now in the container, which is its position as a string.
     */
    private String FRAGMENT_TAG = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_culture_unit_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText(getColumnTitle());
        fragmentManager = getSupportFragmentManager();
        app_info_column_hsv.fullScroll(View.FOCUS_RIGHT);
        bindColumn();
        initColumnView();
    }

    protected abstract String getColumnTitle();

    /** Fills listColumn, in the order of createFragment. */
    protected abstract void addColumns();

    protected abstract Fragment createFragment(int position);

    protected AppInfoColumnEntity createColumn(String id, String name, String url) {
        AppInfoColumnEntity column = new AppInfoColumnEntity();
        column.setId(id);
        column.setName(name);
        column.setUrl(url);
        return column;
    }

    /**
     * Any fragment already in the container, for example one restored by the fragment manager
     * after recreation, is removed before position 0 is added, so only one column fragment stays
     * in it.
     */
    private void bindColumn() {
        listColumn = new ArrayList<>();
        addColumns();
        Fragment restored = fragmentManager.findFragmentById(R.id.app_home_content_layout);
        if (restored != null) {
            fragmentManager.beginTransaction().remove(restored).commit();
        }
        showContentView(0);
    }

    private void initColumnView() {
        if (listColumn.size() == 0) {
            return;
        }
        for (int i = 0; i < listColumn.size(); i++) {
            app_info_column_layout.addView(createColumnView(i));
        }
    }

    private View createColumnView(int index) {
        // Each tab is 100 dp wide and as tall as the tab row.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(SystemUtils.dip2px(this, 100)
                , ViewGroup.LayoutParams.MATCH_PARENT);
        View tab = getLayoutInflater().inflate(R.layout.app_info_column_items, null);
        TextView tv_title = (TextView) tab.findViewById(R.id.app_info_column_items_tv_title);
        View tab_view = tab.findViewById(R.id.app_info_column_items_view_tag);

        tv_title.setText(listColumn.get(index).getName());
        tab.setTag(index + "");
        tab.setOnClickListener(checkViewClickListener);
        tab.setLayoutParams(mLayoutParams);

        // The first tab starts highlighted, in step with position 0 shown by bindColumn.
        if (index == 0) {
            tv_title.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
            tab_view.setBackgroundResource(R.color.app_common_color);
        } else {
            tv_title.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
            tab_view.setBackgroundResource(R.color.transparent);
        }
        return tab;
    }

    private View.OnClickListener checkViewClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            // Every tab is restyled from its tag, so the tapped one gets the selected colour and
            // the rest are reset.
            for (int i = 0, size = app_info_column_layout.getChildCount(); i < size; i++) {
                View view = app_info_column_layout.getChildAt(i);
                TextView tv_temp = (TextView) view.findViewById(R.id.app_info_column_items_tv_title);
                View view_temp = view.findViewById(R.id.app_info_column_items_view_tag);
                if (index == Integer.parseInt(view.getTag().toString())) {
                    tv_temp.setTextColor(getResources().getColor(R.color.app_333333_txt_color));
                    view_temp.setBackgroundResource(R.color.app_common_color);
                } else {
                    tv_temp.setTextColor(getResources().getColor(R.color.app_858585_txt_color));
                    view_temp.setBackgroundResource(R.color.transparent);
                }
            }

            // Tapping the current tab stops here after restyling, so its fragment is not rebuilt.
            if (NOW_INDEX == index) {
                return;
            }
            NOW_INDEX = index;
            transaction = fragmentManager.beginTransaction();
            // Removal and the following add run in two separate transactions. Example: at position
            // 0, tapping tab 2 removes the fragment tagged "0" and then adds a new fragment tagged
            // "2" with column 2's url.
            transaction.remove(fragmentManager.findFragmentByTag(FRAGMENT_TAG));
            transaction.commit();

            showContentView(index);
        }
    };

    private void showContentView(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = createFragment(position);
        bundle.putString("url", listColumn.get(position).getUrl());
        fragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        // The tag equals the position, which lets the tab listener find this fragment again
        // through FRAGMENT_TAG.
        transaction.add(R.id.app_home_content_layout, fragment, position + "");
        FRAGMENT_TAG = position + "";
        transaction.commit();
        XLog.e("fragmentManager:" + fragmentManager.getFragments().size());
    }
}
