package app.culture.xishan.cn.xishanculture.ui.base;

import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the fragment-hosting and list screens. Views are bound when the layout is set, so a
 * subclass with @BindView fields that never calls ButterKnife.bind still gets them.
 */
public class CustomFragmentActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
