/*
 * Declares an empty public class with no fields or methods.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.ar.sbz;

public class MathUtils {
}
