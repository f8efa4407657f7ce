// Stand-in for libgdx's AndroidApplicationConfiguration: three flags that S4Nexus sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useGL20;
    public boolean useAccelerometer;
    public boolean useCompass;
}
