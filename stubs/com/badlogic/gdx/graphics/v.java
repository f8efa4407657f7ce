// Stand-in for libgdx's VertexAttribute.
package com.badlogic.gdx.graphics;

public class v {
    public v(int usage, int components, String alias) {
    }
}
