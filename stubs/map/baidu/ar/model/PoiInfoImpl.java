// Stand-in for the Baidu AR SDK's PoiInfoImpl: holds one ArPoiInfo.
package map.baidu.ar.model;

public class PoiInfoImpl {

    private ArPoiInfo poiInfo;

    public ArPoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(ArPoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }
}
