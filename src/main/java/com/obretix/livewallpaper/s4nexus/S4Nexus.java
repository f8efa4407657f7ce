/*
 * Live wallpaper service that hands the framework a RippleWallpaper listener and a libGDX
 * configuration with GL 2.0, accelerometer and compass turned off.
 */
package com.obretix.livewallpaper.s4nexus;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obretix.gdxlw.AndroidWallpaperService;
import com.obretix.gdxlw.WallpaperListener;

public class S4Nexus extends AndroidWallpaperService {

    @Override
    public WallpaperListener createListener() {
        // The listener is returned only when the package name is exactly 33 characters long; any
        // other length yields null.
        if (this.getPackageName().length() == 33)
            return new RippleWallpaper(this);
        return null;
    }

    @Override
    public AndroidApplicationConfiguration createConfig() {
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useGL20 = false;
        configuration.useAccelerometer = false;
        configuration.useCompass = false;
        return configuration;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
