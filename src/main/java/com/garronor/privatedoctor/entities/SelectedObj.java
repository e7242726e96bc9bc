/*
 * Wraps any object with selection state for lists: checked, expanded, origin and all-selected
 * flags plus a spare long argument. setChecked is the only method that changes operateTime. It
 * stamps operateTime with the current wall-clock milliseconds. Every setter returns this, so calls
 * can be chained.
 */
package com.garronor.privatedoctor.entities;

import java.io.Serializable;

public class SelectedObj<T> implements Serializable {

    /**
     * Starts true, unlike the other flags, which start false.
     */
    private boolean isAllSelected = true;

    /**
     * Serializing the wrapper also serializes this object, which fails at runtime if its class is
     * not Serializable.
     */
    private T obj;

    private boolean isChecked;

    private boolean isOrigin;

    private boolean isExpanded;

    private long argLong;

    /**
     * Stays 0 until setChecked is first called, as there is no setter for it.
     */
    private long operateTime; // ms

    public SelectedObj(T obj) {
        this.obj = obj;
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public SelectedObj<T> setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
        return this;
    }

    public T getObj() {
        return obj;
    }

    public SelectedObj<T> setObj(T obj) {
        this.obj = obj;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public SelectedObj<T> setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // Stamped on each call even when the flag keeps its value, so setChecked(true) twice moves
        // the time forward both times.
        this.operateTime = System.currentTimeMillis();
        return this;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public SelectedObj<T> setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        return this;
    }

    public long getArgLong() {
        return argLong;
    }

    public SelectedObj<T> setArgLong(long argLong) {
        this.argLong = argLong;
        return this;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public SelectedObj<T> setOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
        return this;
    }

    @Override
    public String toString() {
        return "SelectedObj{" +
                "obj=" + obj +
                ", isChecked=" + isChecked +
                ", isOrigin=" + isOrigin +
                ", isExpanded=" + isExpanded +
                ", isAllSelected=" + isAllSelected +
                ", argLong=" + argLong +
                ", operateTime=" + operateTime +
                '}';
    }
}
