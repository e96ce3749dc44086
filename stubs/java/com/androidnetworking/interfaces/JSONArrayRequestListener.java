// Stand-in for Fast Android Networking's JSONArrayRequestListener (R8 name c.b.e.b). Its one
// implementer in the app declares no methods and no request is ever made with it, so no methods.
package com.androidnetworking.interfaces;

public interface JSONArrayRequestListener {
    void onResponse(org.json.JSONArray response);

    void onError(com.androidnetworking.error.ANError anError);
}
