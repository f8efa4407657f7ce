// Stand-in for libgdx's Mesh: keeps the indices and vertices it is given and whether it is disposed; render does nothing.
package com.badlogic.gdx.graphics;

public class Mesh {
    public short[] indices;
    public float[] vertices;
    public boolean disposed;

    public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
    }

    public void setIndices(short[] indices) {
        this.indices = indices;
    }

    /**
     * Keeps the array itself, while libgdx copies it.
     */
    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public void render(int primitiveType) {
    }

    public void dispose() {
        disposed = true;
    }
}
