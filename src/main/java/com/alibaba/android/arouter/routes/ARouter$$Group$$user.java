package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lin.moduleuser.act.AccountLogoutActivity;
import com.lin.moduleuser.act.BlackListActivity;
import com.lin.moduleuser.act.BlackListManageActivity;
import com.lin.moduleuser.act.FansOrFollowActivity;
import com.lin.moduleuser.act.GameHistoryActivity;
import com.lin.moduleuser.act.HahaWebActivity;
import com.lin.moduleuser.act.LiveCenterActivity;
import com.lin.moduleuser.act.LiveManageActivity;
import com.lin.moduleuser.act.MyManagerActivity;
import com.lin.moduleuser.act.MyPacketActivity;
import com.lin.moduleuser.act.ProfileActivity;
import com.lin.moduleuser.act.RoomBlackListActivity;
import com.lin.moduleuser.act.SettingsActivity;
import com.lin.moduleuser.act.TaskCenterActivity;
import com.lin.moduleuser.fragment.PersonalFragment;
import java.util.Map;

/**
 * The routes of the group "user".
 */
public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/user/account_logout", RouteMeta.build(RouteType.ACTIVITY, AccountLogoutActivity.class, "/user/account_logout", "user", null, -1, -2147483648));
        atlas.put("/user/black_list", RouteMeta.build(RouteType.ACTIVITY, BlackListActivity.class, "/user/black_list", "user", null, -1, -2147483648));
        atlas.put("/user/black_list_manage", RouteMeta.build(RouteType.ACTIVITY, BlackListManageActivity.class, "/user/black_list_manage", "user", null, -1, -2147483648));
        atlas.put("/user/fansOrfollow", RouteMeta.build(RouteType.ACTIVITY, FansOrFollowActivity.class, "/user/fansorfollow", "user", null, -1, -2147483648));
        atlas.put("/user/game_history", RouteMeta.build(RouteType.ACTIVITY, GameHistoryActivity.class, "/user/game_history", "user", null, -1, -2147483648));
        atlas.put("/user/hahaWeb", RouteMeta.build(RouteType.ACTIVITY, HahaWebActivity.class, "/user/hahaweb", "user", null, -1, -2147483648));
        atlas.put("/user/live_center", RouteMeta.build(RouteType.ACTIVITY, LiveCenterActivity.class, "/user/live_center", "user", null, -1, -2147483648));
        atlas.put("/user/live_manage", RouteMeta.build(RouteType.ACTIVITY, LiveManageActivity.class, "/user/live_manage", "user", null, -1, -2147483648));
        atlas.put("/user/my_manager", RouteMeta.build(RouteType.ACTIVITY, MyManagerActivity.class, "/user/my_manager", "user", null, -1, -2147483648));
        atlas.put("/user/my_packet", RouteMeta.build(RouteType.ACTIVITY, MyPacketActivity.class, "/user/my_packet", "user", null, -1, -2147483648));
        atlas.put("/user/personal", RouteMeta.build(RouteType.FRAGMENT, PersonalFragment.class, "/user/personal", "user", null, -1, -2147483648));
        atlas.put("/user/profile", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/user/profile", "user", null, -1, -2147483648));
        atlas.put("/user/room_black_list", RouteMeta.build(RouteType.ACTIVITY, RoomBlackListActivity.class, "/user/room_black_list", "user", null, -1, -2147483648));
        atlas.put("/user/settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/user/settings", "user", null, -1, -2147483648));
        atlas.put("/user/task_center", RouteMeta.build(RouteType.ACTIVITY, TaskCenterActivity.class, "/user/task_center", "user", null, -1, -2147483648));
    }
}
