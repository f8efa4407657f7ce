// Stand-in for libgdx's Mesh: keeps the indices and vertices it is given and whether it is disposed; render does nothing.
package com.badlogic.gdx.graphics;

public class h {
    public short[] indices;
    public float[] vertices;
    public boolean disposed;

    public h(boolean isStatic, int maxVertices, int maxIndices, v... attributes) {
    }

    /** Sets the indices. */
    public void a(short[] indices) {
        this.indices = indices;
    }

    /** Sets the vertices. */
    public void a(float[] vertices) {
        this.vertices = vertices;
    }

    /** Render. */
    public void a(int primitiveType) {
    }

    /** Dispose. */
    public void c() {
        disposed = true;
    }
}
