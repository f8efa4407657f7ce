// Stand-in for libgdx's Array: size in b, a(i) gets.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Array<T> {
    public int b;
    final ArrayList<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
        b = items.size();
    }

    /** Get. */
    public T a(int index) {
        return items.get(index);
    }
}
