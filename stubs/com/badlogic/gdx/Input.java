// Stand-in for libgdx's Input: keeps the input processor that touches go to.
package com.badlogic.gdx;

public class Input {
    public InputProcessor processor;

    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }
}
