/*
 * Defines a gift kind as type, name, offered colours, offered formats and an image URL key. The
 * colour and format catalogs are static, shared, and filled once in the static block; subclasses
 * choose entries from them by index. The constructor fills each field by calling one abstract
 * hook. Because Java runs those hooks inside the superclass constructor, before subclass field
 * initializers, a hook must not rely on subclass instance fields.
 */
package com.garronor.privatedoctor.entities.welfare.common;

import android.graphics.Color;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.List;

public abstract class Welfare implements Serializable{

    /**
     * Keyed by colour index; WelfareUtil also resolves a gift's colour index through this table,
     * so its keys must match the indexes stored in gifts.
     */
    public static SparseArray<WelfareColor> allColors = new SparseArray<WelfareColor>();

    public static SparseArray<WelfareFormat> allFormat ;

    private int typ;

    private String name;

    private List<WelfareColor> colors;

    private List<WelfareFormat> formats;

    private String typUrlKey;

    static {
        // Indexes 0–3 are the notebook's colours and 4–8 the badge's. Some URL keys repeat (1 and
        // 4 are both "brown"; 2 and 6 are both "blue"), so a URL key alone does not identify an
        // index.
        allColors.put(0, new WelfareColor()
                .setColorValue(0)
                .setColorName("褐色")
                .setColor(Color.parseColor("#67444e"))
                .setColorUrlkey("deepbrown"));

        allColors.put(1, new WelfareColor()
                .setColorValue(1)
                .setColorName("棕色")
                .setColor(Color.parseColor("#ac604c"))
                .setColorUrlkey("brown"));

        allColors.put(2, new WelfareColor()
                .setColorValue(2)
                .setColorName("宝蓝色")
                .setColor(Color.parseColor("#1d3777"))
                .setColorUrlkey("blue"));

        allColors.put(3, new WelfareColor()
                .setColorValue(3)
                .setColorName("黑色")
                .setColor(Color.parseColor("#202528"))
                .setColorUrlkey("black"));

        allColors.put(4, new WelfareColor()
                .setColorValue(4)
                .setColorName("棕色")
                .setColor(Color.parseColor("#a9614a"))
                .setColorUrlkey("brown"));

        allColors.put(5, new WelfareColor()
                .setColorValue(5)
                .setColorName("褐色")
                .setColor(Color.parseColor("#494641"))
                .setColorUrlkey("tan"));

        allColors.put(6, new WelfareColor()
                .setColorValue(6)
                .setColorName("蓝色")
                .setColor(Color.parseColor("#45617b"))
                .setColorUrlkey("blue"));

        allColors.put(7, new WelfareColor()
                .setColorValue(7)
                .setColorName("黑色")
                .setColor(Color.parseColor("#313632"))
                .setColorUrlkey("black"));

        allColors.put(8, new WelfareColor()
                .setColorValue(8)
                .setColorName("红色")
                .setColor(Color.parseColor("#f4423f"))
                .setColorUrlkey("red"));


        // Indexes 0–1 are the notebook's page layouts and 2–3 the badge's shapes.
        allFormat = new SparseArray<WelfareFormat>();

        allFormat.put(0, new WelfareFormat()
                .setFormatValue(0)
                .setFormatName("左右翻页")
                .setFormatUrlkey("left"));

        allFormat.put(1, new WelfareFormat()
                .setFormatValue(1)
                .setFormatName("上下翻页")
                .setFormatUrlkey("up"));

        allFormat.put(2, new WelfareFormat()
                .setFormatValue(2)
                .setFormatName("方形挂牌")
                .setFormatUrlkey("square"));

        allFormat.put(3, new WelfareFormat()
                .setFormatValue(3)
                .setFormatName("圆形挂牌")
                .setFormatUrlkey("round"));
    }


    /**
     * The hooks run in this order and only once, at construction; the setters below can change the
     * results later.
     */
    protected Welfare(){
        this.typ = initType();

        this.name = initName();

        this.colors = initAllColors();

        this.formats = initAllFormats();

        this.typUrlKey = initTypUrlKey();

    }

    protected abstract String initTypUrlKey();

    protected abstract int initType();

    protected abstract String initName();

    protected abstract List<WelfareFormat> initAllFormats();

    protected abstract List<WelfareColor> initAllColors();

    public int getTyp() {
        return typ;
    }

    /**
     * Changing typ here does not re-key the object in WelfareUtil's map.
     */
    public void setTyp(int typ) {
        this.typ = typ;
    }

    public List<WelfareColor> getColors() {
        return colors;
    }

    public void setColors(List<WelfareColor> colors) {
        this.colors = colors;
    }

    public List<WelfareFormat> getFormats() {
        return formats;
    }

    public void setFormats(List<WelfareFormat> formats) {
        this.formats = formats;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypUrlKey() {
        return typUrlKey;
    }

    public void setTypUrlKey(String typUrlKey) {
        this.typUrlKey = typUrlKey;
    }

}
