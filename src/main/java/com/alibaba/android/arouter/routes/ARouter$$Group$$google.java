package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lin.moduleact.TopUpActivity;
import java.util.Map;

/**
 * The routes of the group "google".
 */
public class ARouter$$Group$$google implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/google/topup", RouteMeta.build(RouteType.ACTIVITY, TopUpActivity.class, "/google/topup", "google", null, -1, -2147483648));
    }
}
