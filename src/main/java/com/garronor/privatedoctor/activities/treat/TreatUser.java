package com.garronor.privatedoctor.activities.treat;

/**
 * A person treated, as layout_treat_user shows: thumbnail, name and how many treatments.
 */
public class TreatUser {

    private String name;
    private int count;
    private String thumbnail;

    public TreatUser(String name, int count, String thumbnail) {
        this.name = name;
        this.count = count;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
