/*
 * Thread that runs DataInitializer.initialize once started, holding the HealthApplication it was
 * created with.
 */
package com.prisafen.health;

import com.prisafen.health.Util.DataInitializer;

class PreloadThread extends Thread {
    final HealthApplication application;

    PreloadThread(HealthApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        DataInitializer.initialize();
    }

}
