/*
 * Declares a map screen activity built on CustomActivity, adding no members.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.ar.map;

import app.culture.xishan.cn.xishanculture.ui.base.CustomActivity;

public class MapActivity extends CustomActivity {
}
