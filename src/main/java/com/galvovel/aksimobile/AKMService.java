/*
 * A started service that adds no work to the base class; onBind returns null, so it can be started
 * and stopped but never bound.
 */
package com.galvovel.aksimobile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the app. AKSIMobile starts it when it is created and stops it when it is
 * destroyed; nothing binds to it.
 */
public class AKMService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
