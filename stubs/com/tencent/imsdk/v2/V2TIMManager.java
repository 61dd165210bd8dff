/*
 * Stand-in for Tencent IM (com.tencent.imsdk.v2), which no registry serves. The IM is a cloud
 * service: its state (conversations, one-to-one and group messages, unread counts, read marks, the
 * blocked-sender check) lives in the IM area of the stand-in server (stubs/server/ImApi.java). This
 * side talks to it over HTTP, at the address of the system property haha.imUrl (else haha.baseUrl),
 * and polls it for new messages, which it hands to the registered listeners on the main thread.
 * Only the members that the app calls.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** The SDK's codes for a call before initSDK, before login, and a request that fails on the way. */
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_REQUEST = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    final Map<String, Integer> localInts = new ConcurrentHashMap<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im");
        t.setDaemon(true);
        return t;
    });
    private volatile Handler main;
    private volatile String userID = "";
    private volatile String userSig = "";
    private volatile int status = V2TIM_STATUS_LOGOUT;
    private volatile Thread poller;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    /** Sets the SDK up for the app's process: no one signed in, no listeners. */
    public synchronized boolean initSDK(Context context, int sdkAppID) {
        poller = null;
        status = V2TIM_STATUS_LOGOUT;
        userID = "";
        msgListeners.clear();
        conversationListeners.clear();
        localInts.clear();
        main = new Handler(Looper.getMainLooper());
        return true;
    }

    /** Signs the user in with the signature that the app's server gave; then new messages come. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (status == V2TIM_STATUS_LOGINED && userID.equals(this.userID)) {
            run(() -> null, callback);
            return;
        }
        run(() -> {
            // A login of the same user that came first has signed in meanwhile.
            if (status == V2TIM_STATUS_LOGINED && userID.equals(this.userID)) return null;
            status = V2TIM_STATUS_LOGINING;
            this.userID = userID;
            this.userSig = userSig;
            try {
                long seq = request("im/login", new JsonObject()).getAsJsonObject().get("seq").getAsLong();
                Thread t = new Thread(() -> poll(seq), "im-poll");
                t.setDaemon(true);
                poller = t;
                t.start();
                status = V2TIM_STATUS_LOGINED;
                return null;
            } catch (IMException e) {
                status = V2TIM_STATUS_LOGOUT;
                this.userID = "";
                throw e;
            }
        }, callback);
    }

    /** Joins a group (a room's): its messages come from now on. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        run(() -> {
            checkLogin();
            JsonObject body = new JsonObject();
            body.addProperty("groupID", groupID);
            return request("im/joinGroup", body);
        }, callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        run(() -> {
            checkLogin();
            JsonObject body = new JsonObject();
            body.addProperty("groupID", groupID);
            return request("im/quitGroup", body);
        }, callback);
    }

    public String getLoginUser() {
        return status == V2TIM_STATUS_LOGINED ? userID : null;
    }

    public int getLoginStatus() {
        return status;
    }

    String me() {
        return userID;
    }

    /** Each new message since seq that another user or the server sent. */
    private void poll(long seq) {
        Thread self = Thread.currentThread();
        while (poller == self) {
            try {
                Thread.sleep(100);
                JsonObject since = new JsonObject();
                since.addProperty("since", seq);
                JsonArray messages = request("im/sync", since).getAsJsonArray();
                if (poller != self) return;
                for (JsonElement e : messages) {
                    V2TIMMessage message = new V2TIMMessage().read(e.getAsJsonObject(), userID);
                    seq = Math.max(seq, message.seq);
                    if (!message.self) post(() -> msgListeners.forEach(l -> l.onRecvNewMessage(message)));
                }
                if (messages.size() > 0) conversationManager.changed();
            } catch (InterruptedException e) {
                return;
            } catch (IMException e) {
                // The next round asks again.
            }
        }
    }

    /** A request to the IM server as the signed-in user; the data of its reply. */
    JsonElement request(String path, JsonObject body) throws IMException {
        return request(path, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    JsonElement request(String path, String type, byte[] body) throws IMException {
        String base = System.getProperty("haha.imUrl", System.getProperty("haha.baseUrl"));
        if (base == null) throw new IMException(ERR_NOT_INITIALIZED, "No IM server is set");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL((base.endsWith("/") ? base : base + "/") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.setRequestProperty("im-user", userID);
            c.setRequestProperty("im-sig", userSig);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            JsonObject envelope;
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                envelope = JsonParser.parseReader(in).getAsJsonObject();
            }
            int code = envelope.get("code").getAsInt();
            if (code != 0) throw new IMException(code, envelope.get("msg").getAsString());
            return envelope.get("data");
        } catch (IOException e) {
            throw new IMException(ERR_REQUEST, String.valueOf(e));
        }
    }

    void post(Runnable runnable) {
        Handler handler = main;
        if (handler != null) handler.post(runnable);
    }

    interface Call<T> {
        T run() throws IMException;
    }

    /** The call on the SDK's thread, its result on the main thread. */
    <T> void run(Call<T> call, V2TIMValueCallback<T> callback) {
        if (main == null) {
            if (callback != null) callback.onError(ERR_NOT_INITIALIZED, "initSDK first");
            return;
        }
        io.execute(() -> {
            try {
                T result = call.run();
                if (callback != null) post(() -> callback.onSuccess(result));
            } catch (IMException e) {
                if (callback != null) post(() -> callback.onError(e.code, e.getMessage()));
            }
        });
    }

    <T> void run(Call<T> call, V2TIMCallback callback) {
        run(call, callback == null ? null : new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** A call that needs the user signed in. */
    void checkLogin() throws IMException {
        if (status != V2TIM_STATUS_LOGINED) throw new IMException(ERR_NOT_LOGGED_IN, "Not logged in");
    }

    static final class IMException extends Exception {
        final int code;

        IMException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
