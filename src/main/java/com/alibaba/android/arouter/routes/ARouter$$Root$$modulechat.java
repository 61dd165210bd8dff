package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The route groups of the chat module.
 */
public class ARouter$$Root$$modulechat implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("chat", ARouter$$Group$$chat.class);
        routes.put("message", ARouter$$Group$$message.class);
    }
}
