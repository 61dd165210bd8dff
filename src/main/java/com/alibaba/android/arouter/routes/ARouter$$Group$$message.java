package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.module_chat.activity.NewFollowsActivity;
import com.chat.module_chat.activity.NoticeActivity;
import java.util.Map;

/**
 * The routes of the group "message": the system notices and the new followers.
 */
public class ARouter$$Group$$message implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/message/notice", RouteMeta.build(RouteType.ACTIVITY, NoticeActivity.class, "/message/notice", "message", null, -1, -2147483648));
        atlas.put("/message/newFollows", RouteMeta.build(RouteType.ACTIVITY, NewFollowsActivity.class, "/message/newfollows", "message", null, -1, -2147483648));
    }
}
