/*
 * Holds one function entry: a title, an int image value, an int index and an id. The int fields
 * read 0 until they are set.
 */
package app.culture.xishan.cn.xishanculture.common.entity;

public class AppFunctionEntity {
    private String title;
    private int image;
    private int index;
    private String id;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getImage() { return image; }
    public void setImage(int image) { this.image = image; }
    public void setId(String id) { this.id = id; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
