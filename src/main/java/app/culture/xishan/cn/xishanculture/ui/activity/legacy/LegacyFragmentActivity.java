/*
 * Defines the 非遗传承 screen as a ColumnFragmentActivity. addColumns registers seven columns, each
 * with a display name and a "url", and createFragment supplies the fragment for each column's
 * position. The base class shows column 0 first, passes the column's url to the fragment in its
 * arguments, and swaps fragments as tabs are tapped.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.legacy;

import android.support.v4.app.Fragment;

import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyFYWHFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyFYWHKJFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyGGNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyMlNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyPeoplePicNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.legacy.fragment.LegacyPicNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.base.ColumnFragmentActivity;

/**
 * 非遗传承
 */
public class LegacyFragmentActivity extends ColumnFragmentActivity {

    @Override
    protected String getColumnTitle() {
        return "非遗传承";
    }

    @Override
    protected void addColumns() {
        // Columns are added in display order. The list index, not the id string, is the position
        // passed to createFragment, so id "1" is position 0.
        listColumn.add(createColumn("1", "非遗资讯", "http://203.0.113.10/api/fy_news"));
        listColumn.add(createColumn("2", "非遗名录", "http://203.0.113.10/api/fy_minglu"));
        listColumn.add(createColumn("3", "传承人", "http://203.0.113.10/api/fy_ccr"));
        listColumn.add(createColumn("4", "非遗文化", "http://203.0.113.10/api/fy_culture"));
        listColumn.add(createColumn("5", "文化新闻", "http://203.0.113.10/api/fy_culture_news"));
        listColumn.add(createColumn("6", "风采展示", "http://203.0.113.10/api/fy_fczs"));
        listColumn.add(createColumn("7", "通知公告", "http://203.0.113.10/api/fy_notice"));
    }

    @Override
    protected Fragment createFragment(int position) {
        // Each case must stay in step with addColumns, since the base class pairs
        // listColumn.get(position) with the fragment returned here.
        switch (position) {
            case 0:
                return new LegacyNewsFragment();
            case 1:
                return new LegacyMlNewsFragment();
            case 2:
                return new LegacyPeoplePicNewsFragment();
            case 3:
                return new LegacyFYWHFragment();
            case 4:
                return new LegacyFYWHKJFragment();
            case 5:
                return new LegacyPicNewsFragment();
            case 6:
                return new LegacyGGNewsFragment();
            // Only positions 0 to 6 have a fragment here; any other position yields null.
            default:
                return null;
        }
    }
}
