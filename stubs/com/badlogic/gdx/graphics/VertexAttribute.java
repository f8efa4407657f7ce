// Stand-in for libgdx's VertexAttribute.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
    public VertexAttribute(int usage, int components, String alias) {
    }
}
