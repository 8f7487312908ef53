// Stand-in for the Sensors Focus popup SDK (com.sensorsdata.sf), not served: the body of an HTTP response.
package com.sensorsdata.sf.core.http.internal;

public class ResponseBody {
    private final String body;

    public ResponseBody(String body) {
        this.body = body;
    }

    public String string() {
        return body;
    }
}
