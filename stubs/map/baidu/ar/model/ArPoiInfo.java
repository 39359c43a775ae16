// Stand-in for the Baidu AR SDK's ArPoiInfo: a named point.
package map.baidu.ar.model;

public class ArPoiInfo {

    public String name;
    public String postCode;
    public ArLatLng location;
}
