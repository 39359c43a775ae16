/*
 * Holds a point with x, y, an azimuth and a code; the doubles start at 0.0 and only the azimuth
 * has a getter.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppPoint {
    private double azimuth;
    private double x;
    private double y;
    private String code;

    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public double getAzimuth() { return azimuth; }
    public void setAzimuth(double azimuth) { this.azimuth = azimuth; }
    public void setCode(String code) { this.code = code; }
}
