package com.garronor.privatedoctor.activities.web.sub;

import com.garronor.privatedoctor.activities.web.WebCommonFragment;

/**
 * The web fragment of the score (量表) page.
 */
public class ScoreMainFramgent extends WebCommonFragment {
}
