package com.km.nameart.letters;

import android.graphics.Path;

/**
 * One outline of a shape, as read from a line of its raw resource.
 */
public class Letter {
    private final Path path;

    public Letter(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
