package com.garronor.privatedoctor.activities.main;

/**
 * The main screen as a host that tab fragments attach to.
 */
public interface MainCallback extends PageSelector {
}
