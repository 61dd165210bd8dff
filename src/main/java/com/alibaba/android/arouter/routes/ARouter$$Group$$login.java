package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lin.modulelogin.activity.LoginActivity;
import java.util.Map;

/**
 * The routes of the group "login".
 */
public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/login/Llogin", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/Llogin", "login", null, -1, -2147483648));
    }
}
