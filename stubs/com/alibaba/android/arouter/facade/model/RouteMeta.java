/* Stand-in for ARouter (com.alibaba.android.arouter): see launcher/ARouter.java. */
package com.alibaba.android.arouter.facade.model;

import com.alibaba.android.arouter.facade.enums.RouteType;
import java.util.Map;

/** One route: its type, target class, path, group and the types of its parameters. */
public class RouteMeta {
    public final RouteType type;
    public final Class<?> destination;
    public final String path;
    public final String group;
    public final Map<String, Integer> paramsType;

    private RouteMeta(RouteType type, Class<?> destination, String path, String group, Map<String, Integer> paramsType) {
        this.type = type;
        this.destination = destination;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
    }

    public static RouteMeta build(RouteType type, Class<?> destination, String path, String group,
                                  Map<String, Integer> paramsType, int priority, int extra) {
        return new RouteMeta(type, destination, path, group, paramsType);
    }
}
