/*
 * Immutable pair of an element and an int type tag, the child entries that GroupOption holds.
 */
package com.garronor.privatedoctor.activities.chats.core;

public class ChildOption<E> {

    private int type;
    private E element;

    public ChildOption(E element, int type) {
        this.type = type;
        this.element = element;
    }

    public int getType() {
        return type;
    }

    public E getElement() {
        return element;
    }
}
