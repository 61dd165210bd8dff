package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lin.moduleav.liver.LiverRoomActivity;
import com.lin.moduleav.user.UserRoomActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the group "live", with the parameter types of /live/userRoom and /live/liveRoom.
 */
public class ARouter$$Group$$live implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> userRoom = new HashMap<>();
        userRoom.put("position", 3);
        userRoom.put("room_list", 9);
        userRoom.put("join_room_game", 0);
        atlas.put("/live/userRoom", RouteMeta.build(RouteType.ACTIVITY, UserRoomActivity.class, "/live/userRoom", "live", userRoom, -1, -2147483648));
        Map<String, Integer> liveRoom = new HashMap<>();
        liveRoom.put("game_open_data", 10);
        atlas.put("/live/liveRoom", RouteMeta.build(RouteType.ACTIVITY, LiverRoomActivity.class, "/live/liveRoom", "live", liveRoom, -1, -2147483648));
    }
}
