package com.garronor.privatedoctor.entities;

import java.io.Serializable;

/** A hospital department of the fixed list: its number and name. */
public class Department implements Serializable {
    private int number;
    private String name;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
