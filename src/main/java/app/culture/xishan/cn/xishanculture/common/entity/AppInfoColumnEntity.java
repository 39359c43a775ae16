/*
 * Holds one column: a name and a url that can be read back, plus an id set through its setter.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppInfoColumnEntity {
    private String name;
    private String url;
    private String id;

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
