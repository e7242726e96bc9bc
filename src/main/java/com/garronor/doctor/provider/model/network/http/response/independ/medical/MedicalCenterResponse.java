/*
 * Response carrying one banner MedicalItem and a list of MedicalItem entries, each with getter and
 * setter.
 */
package com.garronor.doctor.provider.model.network.http.response.independ.medical;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.medical.MedicalItem;

import java.util.List;

public class MedicalCenterResponse extends XRResponse {
	/**
	 * Banner and list entries share the MedicalItem type; both stay null until set.
	 */
	private MedicalItem        banner ; //首页banner
	private List<MedicalItem>  items  ; //测评列表


	public MedicalItem getBanner() {
		return banner;
	}

	public void setBanner(MedicalItem banner) {
		this.banner = banner;
	}

	public List<MedicalItem> getItems() {
		return items;
	}

	public void setItems(List<MedicalItem> items) {
		this.items = items;
	}
}
