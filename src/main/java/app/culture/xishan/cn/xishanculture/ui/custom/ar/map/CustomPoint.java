/*
 * Holds the data for one map point: its id, x/y coordinates, name, description, type and floor,
 * plus optional service, VR and activity details. It also keeps display state (a Baidu map Marker,
 * a big flag, mark colour and resource id, a vertical view offset) and a computed distance and
 * degree. The two constructors set the core fields, and the add and set methods fill in the
 * optional groups after construction. Most fields are plain getter/setter pairs; the one rule is
 * that view_y takes only its first real value.
 */
package app.culture.xishan.cn.xishanculture.ui.custom.ar.map;

import com.baidu.mapapi.map.Marker;

/*
* 点位
* */
public class CustomPoint {
    private int id;                                 //id
    private double x;                                 //x坐标
    private double y;                                 //y坐标
    private String name;                        //商户名
    private String tip;                           //点位描述（介绍）
    private String shopType;                    //类型
    private int floor;
    /**
     * Baidu map marker for this point; null until setMarker is called, so callers must check it
     * before using it.
     */
    private Marker marker;
    /**
     * isBig, mark_color and mark_resId start as false, 0 and 0 until their setters run.
     */
    private boolean isBig = false;
    private int mark_color = 0;
    private int mark_resId = 0;
    /**
     * The service strings start as "" rather than null, so getServiceInfo returns "" unless a
     * constructor or addServiceInfo passes null.
     */
    private String service_info = "";
    private String service_path = "";
    private String service_phone = "";
    /**
     * -1 means no view offset has been recorded yet; setView_y relies on this value.
     */
    private int view_y = -1;
    private String vrDataFileName = "";
    private String vrLink = "";
    /**
     * distances and degree stay 0 until setDistances and setDegree are called, and toString prints
     * them either way.
     */
    private double distances;
    private double degree;
    /**
     * The six activity fields start as null and are normally filled together by setActivity.
     */
    private String activity_title;
    private String activity_startTime;
    private String activity_endTime;
    private String activity_info;
    private String activity_link;
    private String activity_type;

    /**
     * Same as the seven-argument constructor but also sets service_info; service_path and
     * service_phone stay "".
     */
    public CustomPoint(int id, double x, double y, String name, String tip, String shopType, int floor, String service_info) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.name = name;
        this.tip = tip;
        this.shopType = shopType;
        this.floor = floor;
        this.service_info = service_info;
    }

    /**
     * Leaves service_info, the VR fields and the activity fields at their defaults.
     */
    public CustomPoint(int id, double x, double y, String name, String tip, String shopType, int floor) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.name = name;
        this.tip = tip;
        this.shopType = shopType;
        this.floor = floor;
    }

    /**
     * Overwrites all three service fields at once, including with null if a null is passed.
     */
    public void addServiceInfo(String info, String path, String tel) {
        this.service_info = info;
        this.service_path = path;
        this.service_phone = tel;
    }

    /**
     * Returns this so it can be chained onto construction, e.g. new
     * CustomPoint(...).setActivity(...) yields the configured point in one expression.
     */
    public CustomPoint setActivity(String activity_title, String activity_startTime, String activity_endTime, String activity_info, String activity_link, String activity_type) {
        this.activity_title = activity_title;
        this.activity_startTime = activity_startTime;
        this.activity_endTime = activity_endTime;
        this.activity_info = activity_info;
        this.activity_link = activity_link;
        this.activity_type = activity_type;
        return this;
    }

    /**
     * Replaces both VR values together; passing null replaces the "" defaults with null.
     */
    public void addVRData(String vrDataFileName, String vrLink) {
        this.vrDataFileName = vrDataFileName;
        this.vrLink = vrLink;
    }

    public String getActivity_endTime() {
        return activity_endTime;
    }

    public String getActivity_info() {
        return activity_info;
    }

    public String getActivity_link() {
        return activity_link;
    }

    public String getActivity_startTime() {
        return activity_startTime;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public double getDegree() {
        return degree;
    }

    public double getDistances() {
        return distances;
    }

    public int getFloor() {
        return floor;
    }

    public int getId() {
        return id;
    }

    public int getMark_color() {
        return mark_color;
    }

    public int getMark_resId() {
        return mark_resId;
    }

    public Marker getMarker() {
        return marker;
    }

    public String getName() {
        return name;
    }

    public String getServiceInfo() {
        return service_info;
    }

    public String getShopType() {
        return shopType;
    }

    public String getTip() {
        return tip;
    }

    public int getView_y() {
        return view_y;
    }

    public String getVrDataFileName() {
        return vrDataFileName;
    }

    public String getVrLink() {
        return vrLink;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public boolean isBig() {
        return isBig;
    }

    public void setActivity_endTime(String activity_endTime) {
        this.activity_endTime = activity_endTime;
    }

    public void setActivity_info(String activity_info) {
        this.activity_info = activity_info;
    }

    public void setActivity_link(String activity_link) {
        this.activity_link = activity_link;
    }

    public void setActivity_startTime(String activity_startTime) {
        this.activity_startTime = activity_startTime;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setBig(boolean big) {
        isBig = big;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }

    public void setDistances(double distances) {
        this.distances = distances;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark_color(int mark_color) {
        this.mark_color = mark_color;
    }

    public void setMark_resId(int mark_resId) {
        this.mark_resId = mark_resId;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceInfo(String service_info) {
        this.service_info = service_info;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * First value wins: starting from -1, setView_y(300) stores 300, and a later setView_y(500)
     * leaves 300. Passing -1 keeps the field open to a later value.
     */
    public void setView_y(int view_y) {
        if (this.view_y == -1) {
            this.view_y = view_y;
        }
    }

    public void setVrDataFileName(String vrDataFileName) {
        this.vrDataFileName = vrDataFileName;
    }

    public void setVrLink(String vrLink) {
        this.vrLink = vrLink;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Prints only id, x, y, name, distances and degree; the service, VR, activity and marker
        // fields are left out.
        return "CustomPoint{" +
                "id=" + id +
                ", x=" + x +
                ", y=" + y +
                ", name='" + name + '\'' +
                ", distances=" + distances +
                ", degree=" + degree +
                '}';
    }
}
