// Stand-in for the Baidu AR SDK's ArLatLng.
package map.baidu.ar.model;

public class ArLatLng {

    public double latitude;
    public double longitude;

    public ArLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
