// Stand-in for the Baidu AR SDK's TypeUtils.
package map.baidu.ar.utils;

public class TypeUtils {

    public static <T> T safeCast(Object o, Class<T> cls) {
        return cls.isInstance(o) ? cls.cast(o) : null;
    }
}
