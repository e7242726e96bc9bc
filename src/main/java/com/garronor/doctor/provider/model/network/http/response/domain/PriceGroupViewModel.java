/*
 * Wraps a PriceGroup for display, copying its fields and adding checked and example-mode flags.
 */
package com.garronor.doctor.provider.model.network.http.response.domain;

import java.io.Serializable;

public class PriceGroupViewModel extends PriceGroup implements Serializable {
	private boolean isChecked    ; //是否选中模板
	private boolean isExampleMode; //当前是否在用例模式

	public PriceGroupViewModel(PriceGroup group) {
		super();
		this.id             = group.id            ;
		this.name           = group.name          ;
		this.modifiable     = group.modifiable  ;
		// Same services reference as the source, so both see later changes to it.
		this.services       = group.services      ;
		this.isChecked      = false               ;
		// Non-modifiable groups start in example mode: modifiable false gives isExampleMode true.
		this.isExampleMode  = !group.modifiable   ;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isExampleMode() {
		return isExampleMode;
	}

	public void setExampleMode(boolean isExampleMode) {
		this.isExampleMode = isExampleMode;
	}
}
