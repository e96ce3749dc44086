// Stand-in for Fast Android Networking's JSONObjectRequestListener (R8 name c.b.e.c):
// b(JSONObject) is onResponse, a(ANError) is onError.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
