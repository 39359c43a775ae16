/*
 * Holds one city name, set and read through its single setter and getter.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppCityEntity {
    private String cityName;

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
}
