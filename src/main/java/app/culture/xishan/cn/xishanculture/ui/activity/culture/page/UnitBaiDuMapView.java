/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.culture.xishan.cn.xishanculture.ui.activity.culture.page;

public class UnitBaiDuMapView {
}
