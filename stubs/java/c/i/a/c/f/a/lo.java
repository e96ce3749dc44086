// Stand-in for the Google Mobile Ads internal ad manager binder (R8 name c.i.a.c.f.a.lo);
// destroy() releases it. A destroyed banner delivers no further callbacks.
package c.i.a.c.f.a;

import android.os.RemoteException;

public final class lo {
    private volatile boolean destroyed;

    public void destroy() throws RemoteException {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
