/*
 * Holds one gallery directory for the dialog: a display name, a path, the files in it wrapped as
 * SelectedObj, and a count. Every setter returns the same object, so values can be chained at
 * creation. The count is stored on its own and is not derived from the files list.
 */
package com.garronor.privatedoctor.customview.gallerydirdialog;

import com.garronor.privatedoctor.entities.SelectedObj;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class GalleryDirItem implements Serializable {
    private String dirName;
    private String path;
    private List<SelectedObj<File>> files;
    private int count;

    public String getDirName() {
        return dirName;
    }

    public GalleryDirItem setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public String getPath() {
        return path;
    }

    public GalleryDirItem setPath(String path) {
        this.path = path;
        return this;
    }

    public List<SelectedObj<File>> getFiles() {
        return files;
    }

    public GalleryDirItem setFiles(List<SelectedObj<File>> files) {
        this.files = files;
        return this;
    }

    public int getCount() {
        return count;
    }

    public GalleryDirItem setCount(int count) {
        this.count = count;
        return this;
    }
}
