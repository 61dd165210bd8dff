package cn.com.dorrario.dfp.comm.network.http;

import android.net.Network;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public URL url;
    public String method;
    public Map<String,String> headers;
    public RequestBody body;
    /** The network to connect on; null for the default one. */
    public Network network;

    /**
     * headers start empty so interceptors can put into them without a null check.
     */
    public Request() {
        headers = new HashMap<>();
    }
}
