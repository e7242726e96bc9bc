/*
 * Selection contract: a top tab position and a page within that tab.
 */
package com.garronor.privatedoctor.activities.main;

public interface PageSelector {

    void select(int position, int pagerPosition);

}
