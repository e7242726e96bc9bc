/*
 * Contract for task entries that expose an updated value and a read flag.
 */
package com.garronor.privatedoctor.activities.home.modle;

public interface TaskViewModel {

	Long getUpdated();
	
	Boolean isRead();
}
