/*
 * Wraps one parsed AppAcEntity with a type string, an id and a name, all filled through setters;
 * fields left unset stay null.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppAcTypetListEntity {
    private String type;
    private AppAcEntity appAcEntity;
    private String id;
    private String name;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public AppAcEntity getAppAcEntity() { return appAcEntity; }
    public void setAppAcEntity(AppAcEntity appAcEntity) { this.appAcEntity = appAcEntity; }
}
