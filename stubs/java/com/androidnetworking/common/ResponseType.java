// Stand-in for Fast Android Networking's ResponseType (com.androidnetworking.common; R8 name c.b.a.f).
package com.androidnetworking.common;

public enum ResponseType {
    JSON_OBJECT
}
