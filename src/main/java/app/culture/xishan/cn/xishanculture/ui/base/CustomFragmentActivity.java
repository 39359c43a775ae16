package app.culture.xishan.cn.xishanculture.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the fragment-hosting and list screens.
 */
public class CustomFragmentActivity extends FragmentActivity {
}
