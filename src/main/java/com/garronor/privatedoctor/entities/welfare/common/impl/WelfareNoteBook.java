/*
 * Gives the notebook kind: type TYP_NOTEBOOK, URL key "notebook", the two page-turn formats and
 * the first four catalog colours, all taken from Welfare's shared tables.
 */
package com.garronor.privatedoctor.entities.welfare.common.impl;

import com.garronor.privatedoctor.entities.welfare.WelfareUtil;
import com.garronor.privatedoctor.entities.welfare.common.Welfare;
import com.garronor.privatedoctor.entities.welfare.common.WelfareColor;
import com.garronor.privatedoctor.entities.welfare.common.WelfareFormat;

import java.util.ArrayList;
import java.util.List;

public class WelfareNoteBook extends Welfare{

    @Override
    protected String initTypUrlKey() {
        return "notebook";
    }

    @Override
    public int initType() {
        return WelfareUtil.TYP_NOTEBOOK;
    }

    @Override
    protected String initName() {
        return "记事本";
    }

    @Override
    protected List<WelfareFormat> initAllFormats() {
        List<WelfareFormat> welfareFormats = new ArrayList<WelfareFormat>();
        // Format indexes 0 and 1, whose URL keys are "left" and "up".
        welfareFormats.add(this.allFormat.get(0));
        welfareFormats.add(this.allFormat.get(1));
        return welfareFormats;
    }

    @Override
    protected List<WelfareColor> initAllColors() {
        List<WelfareColor> welfareColors = new ArrayList<WelfareColor>();
        // Colour indexes 0–3 are the notebook range; they are kept apart from the badge's 4–8.
        welfareColors.add(this.allColors.get(0));
        welfareColors.add(this.allColors.get(1));
        welfareColors.add(this.allColors.get(2));
        welfareColors.add(this.allColors.get(3));
        return welfareColors;
    }
}
