/*
 * Declares a CustomFragmentActivity subclass with no members of its own.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture;

import app.culture.xishan.cn.xishanculture.ui.base.CustomFragmentActivity;

public class CultureUnitActivity extends CustomFragmentActivity {
}
