// Stand-in for Fast Android Networking's Priority (com.androidnetworking.common; R8 name c.b.a.e).
package com.androidnetworking.common;

public enum Priority {
    LOW
}
