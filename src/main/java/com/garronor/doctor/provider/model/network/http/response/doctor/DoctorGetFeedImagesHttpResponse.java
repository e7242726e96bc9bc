/*
 * Holds the list of friend feed images returned for a doctor, with plain get and set access to the
 * stored list.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.doctor.FriendFeedImageViewModel;

import java.util.List;

public class DoctorGetFeedImagesHttpResponse extends HttpAccessResponse {

    private List<FriendFeedImageViewModel> images;

    public List<FriendFeedImageViewModel> getImages() {
        return images;
    }

    public void setImages(List<FriendFeedImageViewModel> images) {
        this.images = images;
    }

	@Override
	public String toString() {
		// Prints the whole list through each element's toString, so output grows with the number
		// of images.
		return "DoctorGetFeedImagesHttpResponse{" +
				"images=" + images +
				'}';
	}
}
