/*
 * Wraps the DocumentVO carried in an add-article reply.
 */
package com.garronor.doctor.provider.model.network.http.response.patient.education;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

public class AddArticleResponse extends HttpAccessResponse {

	/**
	 * Gson reads this field from the JSON key document, so renaming the Java field does not change
	 * the wire format.
	 */
	@SerializedName("document") private DocumentVO documentVO;

	public DocumentVO getDocumentVO() {
		return documentVO;
	}

	public void setDocumentVO(DocumentVO documentVO) {
		this.documentVO = documentVO;
	}

}
