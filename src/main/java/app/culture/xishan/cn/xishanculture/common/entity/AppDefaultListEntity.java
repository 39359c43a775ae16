package app.culture.xishan.cn.xishanculture.common.entity;

public class AppDefaultListEntity {
    private String type;
    private AppHomeIndexEntity appHomeIndexEntity;

    public void setId(String id) { }
    public void setName(String name) { }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public AppHomeIndexEntity getAppHomeIndexEntity() { return appHomeIndexEntity; }
    public void setAppHomeIndexEntity(AppHomeIndexEntity appHomeIndexEntity) { this.appHomeIndexEntity = appHomeIndexEntity; }
}
