package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The route groups of the home module.
 */
public class ARouter$$Root$$modulehome implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("explore", ARouter$$Group$$explore.class);
        routes.put("home", ARouter$$Group$$home.class);
    }
}
