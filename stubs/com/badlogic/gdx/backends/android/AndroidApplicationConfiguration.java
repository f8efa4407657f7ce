// Stand-in for libgdx's AndroidApplicationConfiguration: three flags that S4Nexus sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean a;
    public boolean i;
    public boolean j;
}
