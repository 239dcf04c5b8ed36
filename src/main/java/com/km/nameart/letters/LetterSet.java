package com.km.nameart.letters;

import java.util.List;

/**
 * The outlines of one shape, in the order of their lines in the raw resource.
 */
public class LetterSet {
    private final List<Letter> letters;

    public LetterSet(List<Letter> letters) {
        this.letters = letters;
    }

    public List<Letter> getLetters() {
        return letters;
    }
}
