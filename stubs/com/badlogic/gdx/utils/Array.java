// Stand-in for libgdx's Array.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Array<T> {
    public int size;
    /**
     * Unlike libgdx, where items is a public backing T[] array, this stub keeps a package-private
     * ArrayList.
     */
    final ArrayList<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
        size = items.size();
    }

    public T get(int index) {
        return items.get(index);
    }
}
