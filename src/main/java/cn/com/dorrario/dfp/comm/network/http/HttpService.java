/*
 * Sends a request to a URL, optionally with a string body, and returns a CollectResult.
 */
package cn.com.dorrario.dfp.comm.network.http;

import cn.com.dorrario.dfp.comm.sign.CollectResult;

public interface HttpService {

    CollectResult request(int reqId,String url);

    CollectResult requestWithBody(int reqId, String url, String body);
}
