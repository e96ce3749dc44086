// Stand-in for Fast Android Networking's ANRequest (com.androidnetworking.common; R8 name c.b.a.a)
// and its GetRequestBuilder (c.b.a.a$c). getAsJSONObject(listener) queues the request on
// ANRequestQueue, which performs it and calls the listener on the main thread.
package com.androidnetworking.common;

import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.ANRequestQueue;

public class ANRequest<T extends ANRequest> {
    private final String url;
    /**
     * The tag and priority are stored but nothing here reads them, while the real library uses the
     * tag to cancel requests and the priority to order its queue.
     */
    private final Object tag;
    private final Priority priority;
    private ResponseType responseType;
    private JSONObjectRequestListener jsonObjectRequestListener;

    public ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
        this.tag = builder.tag;
        this.priority = builder.priority;
    }

    public void getAsJSONObject(JSONObjectRequestListener requestListener) {
        this.responseType = ResponseType.JSON_OBJECT;
        this.jsonObjectRequestListener = requestListener;
        ANRequestQueue.getInstance().addRequest(this);
    }

    public String getUrl() {
        return url;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public JSONObjectRequestListener getJSONObjectRequestListener() {
        return jsonObjectRequestListener;
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        private final String url;
        private Object tag;
        private Priority priority = Priority.LOW;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
