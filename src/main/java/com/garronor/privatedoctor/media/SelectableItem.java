package com.garronor.privatedoctor.media;

import java.io.Serializable;

/**
 * An item of a list to choose from, with whether it is chosen.
 */
public class SelectableItem<T> implements Serializable {

    private final T item;

    private boolean selected;

    public SelectableItem(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
