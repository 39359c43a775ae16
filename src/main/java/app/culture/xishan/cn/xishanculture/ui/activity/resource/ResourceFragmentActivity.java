/*
 * Defines the 文化展览 screen on ColumnFragmentActivity. It has five columns, each with a name and a
 * "url", and one fragment per position, which the base class shows under a row of tabs with the
 * url passed in the fragment's arguments.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.resource;

import android.support.v4.app.Fragment;

import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceNewsFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceVPFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceWWFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceYXFragment;
import app.culture.xishan.cn.xishanculture.ui.activity.resource.fragment.ResourceZPZSFragment;
import app.culture.xishan.cn.xishanculture.ui.base.ColumnFragmentActivity;

/**
 * 文化展览
 */
public class ResourceFragmentActivity extends ColumnFragmentActivity {

    @Override
    protected String getColumnTitle() {
        return "文化展览";
    }

    @Override
    protected void addColumns() {
        // The order of these calls sets the tab order and the positions that createFragment
        // receives, starting at 0 for id "1".
        listColumn.add(createColumn("1", "展览资讯", "http://203.0.113.10/api/exhibition_news"));
        listColumn.add(createColumn("2", "景区风光", "http://203.0.113.10/api/attractions"));
        listColumn.add(createColumn("3", "文物展示", "http://203.0.113.10/api/culture_show"));
        listColumn.add(createColumn("4", "影像展播", "http://203.0.113.10/api/video_show"));
        listColumn.add(createColumn("5", "作品展示", "http://203.0.113.10/api/work_show"));
    }

    @Override
    protected Fragment createFragment(int position) {
        // Cases 0 to 4 match the five columns above one to one; a new column needs a case here
        // too, or its position yields null.
        switch (position) {
            case 0:
                return new ResourceNewsFragment();
            case 1:
                return new ResourceVPFragment();
            case 2:
                return new ResourceWWFragment();
            case 3:
                return new ResourceYXFragment();
            case 4:
                return new ResourceZPZSFragment();
            default:
                return null;
        }
    }
}
