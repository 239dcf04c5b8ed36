package com.km.nameart.items;

/**
 * A shape sticker of the stylish-name canvas; the editor only selects and deselects it.
 */
public class ShapeSticker {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
