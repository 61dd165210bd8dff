package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lin.home.ui.fragment.ExploreFragment;
import com.lin.home.ui.fragment.FollowFragment;
import com.lin.home.ui.fragment.PkRoomListFragment;
import com.lin.home.ui.fragment.SocialFragment;
import java.util.Map;

/**
 * The routes of the group "explore".
 */
public class ARouter$$Group$$explore implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/explore/explore", RouteMeta.build(RouteType.FRAGMENT, ExploreFragment.class, "/explore/explore", "explore", null, -1, -2147483648));
        atlas.put("/explore/follow", RouteMeta.build(RouteType.FRAGMENT, FollowFragment.class, "/explore/follow", "explore", null, -1, -2147483648));
        atlas.put("/explore/pk_room_list", RouteMeta.build(RouteType.FRAGMENT, PkRoomListFragment.class, "/explore/pk_room_list", "explore", null, -1, -2147483648));
        atlas.put("/explore/social", RouteMeta.build(RouteType.FRAGMENT, SocialFragment.class, "/explore/social", "explore", null, -1, -2147483648));
    }
}
