// Stand-in for the Baidu AR SDK's ArPageListener: told when a POI label is picked.
package map.baidu.ar;

public interface ArPageListener {

    void selectItem(Object item);

    void noPoiInScreen(boolean isEmpty);
}
