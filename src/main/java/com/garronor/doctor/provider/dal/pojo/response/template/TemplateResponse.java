/*
 * Holds a single template read from a server response's "template" JSON key, on top of whatever
 * the base response type carries.
 */
package com.garronor.doctor.provider.dal.pojo.response.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.model.base.XRResponse;

public class TemplateResponse extends XRResponse {

	@Expose
	@SerializedName("template")
	private Template template;

	public Template getTemplate() {
		return template;
	}

}
