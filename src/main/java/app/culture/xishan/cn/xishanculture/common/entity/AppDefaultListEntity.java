/*
 * Wraps one parsed AppHomeIndexEntity with a type string, an id and a name, filled through
 * setters, in the same shape AppAcTypetListEntity uses for AppAcEntity.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppDefaultListEntity {
    private String type;
    private AppHomeIndexEntity appHomeIndexEntity;
    private String id;
    private String name;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public AppHomeIndexEntity getAppHomeIndexEntity() { return appHomeIndexEntity; }
    public void setAppHomeIndexEntity(AppHomeIndexEntity appHomeIndexEntity) { this.appHomeIndexEntity = appHomeIndexEntity; }
}
