/* Stand-in for ARouter (com.alibaba.android.arouter): see launcher/ARouter.java. */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import java.util.Map;

/** The routes of one group (the first part of their paths): ARouter$$Group$$<group>. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
