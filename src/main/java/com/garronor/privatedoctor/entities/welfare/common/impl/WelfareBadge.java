/*
 * Gives the badge kind: type TYP_BADGE, URL key "badge", the two shape formats and the last five
 * catalog colours, all taken from Welfare's shared tables.
 */
package com.garronor.privatedoctor.entities.welfare.common.impl;

import com.garronor.privatedoctor.entities.welfare.WelfareUtil;
import com.garronor.privatedoctor.entities.welfare.common.Welfare;
import com.garronor.privatedoctor.entities.welfare.common.WelfareColor;
import com.garronor.privatedoctor.entities.welfare.common.WelfareFormat;

import java.util.ArrayList;
import java.util.List;

public class WelfareBadge extends Welfare{

    @Override
    protected String initTypUrlKey() {
        return "badge";
    }

    @Override
    public int initType() {
        return WelfareUtil.TYP_BADGE;
    }

    @Override
    protected String initName() {
        return "本芯";
    }

    @Override
    protected List<WelfareFormat> initAllFormats() {
        List<WelfareFormat> welfareFormats = new ArrayList<WelfareFormat>();
        // Indexes 2 and 3 are the square and round formats; if they are missing from allFormat,
        // null entries are added.
        welfareFormats.add(this.allFormat.get(2));
        welfareFormats.add(this.allFormat.get(3));
        return welfareFormats;
    }

    @Override
    protected List<WelfareColor> initAllColors() {
        List<WelfareColor> welfareColors = new ArrayList<WelfareColor>();
        // Colour indexes 4–8 are the badge range.
        welfareColors.add(this.allColors.get(4));
        welfareColors.add(this.allColors.get(5));
        welfareColors.add(this.allColors.get(6));
        welfareColors.add(this.allColors.get(7));
        welfareColors.add(this.allColors.get(8));
        return welfareColors;
    }
}
