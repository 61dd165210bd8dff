package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.chat.module_chat.ChatActivity;
import com.chat.module_chat.activity.PictureDetailsActivity;
import java.util.Map;

/**
 * The routes of the group "chat": a chat (chatName, chatId) and a chat picture (chatMessageBean).
 */
public class ARouter$$Group$$chat implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/chat/Chatactivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/chat/chatactivity", "chat", null, -1, -2147483648));
        atlas.put("/chat/PhotoDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PictureDetailsActivity.class, "/chat/photodetailactivity", "chat", null, -1, -2147483648));
    }
}
