/*
 * Holds the status, message, header lists and body of one HTTP reply; closing it closes the body.
 */
package cn.com.dorrario.dfp.comm.network.http;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response implements Closeable {

    public int code;

    String message;

    Map<String,List<String>> headers;
    public ResponseBody body;

    public Response() {
        headers = new HashMap<>();
    }

    public String header(String name){
        List<String> values = headers.get(name);
        if (values == null) {
            return null;
        }

        // Multiple values are joined with "; " and the trailing separator is cut off, so [a, b]
        // gives "a; b".
        StringBuilder result = new StringBuilder();
        for (String value : values) {
            result.append(value);
            result.append("; ");
        }
        result.delete(result.length()-2,result.length());

        return result.toString();
    }
    @Override
    public void close() {
        body.close();
    }

}
