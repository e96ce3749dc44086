// Stand-in for Fast Android Networking's ANError (com.androidnetworking.error; R8 name c.b.c.a):
// getErrorDetail() is "connectionError", "responseFromServerError" (HTTP status >= 400, with the
// status code and body in the message) or "parseError", as in the real library.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorDetail;

    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " (HTTP " + errorCode + ")" : "")
                + (errorBody != null && !errorBody.isEmpty() ? ": " + errorBody : ""), cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
