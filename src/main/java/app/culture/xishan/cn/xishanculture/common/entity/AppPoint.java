package app.culture.xishan.cn.xishanculture.common.entity;

public class AppPoint {
    private double azimuth;

    public void setX(double x) { }
    public void setY(double y) { }
    public double getAzimuth() { return azimuth; }
    public void setAzimuth(double azimuth) { this.azimuth = azimuth; }
    public void setCode(String code) { }
}
