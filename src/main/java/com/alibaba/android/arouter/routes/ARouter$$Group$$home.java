package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lin.home.ui.activity.UserSearchActivity;
import com.lin.home.ui.fragment.GameRoomListFragment;
import com.lin.home.ui.fragment.HomeFragment;
import com.lin.home.ui.fragment.LiveHouseFragment;
import com.lin.home.ui.fragment.RandomFragment;
import com.lin.home.ui.fragment.RookieAnchorListFragment;
import java.util.Map;

/**
 * The routes of the group "home".
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/home/game_room", RouteMeta.build(RouteType.FRAGMENT, GameRoomListFragment.class, "/home/game_room", "home", null, -1, -2147483648));
        atlas.put("/home/home", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/home", "home", null, -1, -2147483648));
        atlas.put("/home/random", RouteMeta.build(RouteType.FRAGMENT, RandomFragment.class, "/home/random", "home", null, -1, -2147483648));
        atlas.put("/home/rookie", RouteMeta.build(RouteType.FRAGMENT, RookieAnchorListFragment.class, "/home/rookie", "home", null, -1, -2147483648));
        atlas.put("/home/search", RouteMeta.build(RouteType.ACTIVITY, UserSearchActivity.class, "/home/search", "home", null, -1, -2147483648));
        atlas.put("/home/spotlight", RouteMeta.build(RouteType.FRAGMENT, LiveHouseFragment.class, "/home/spotlight", "home", null, -1, -2147483648));
    }
}
