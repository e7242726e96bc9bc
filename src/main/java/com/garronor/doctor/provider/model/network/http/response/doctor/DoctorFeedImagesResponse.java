/*
 * Response carrying a list of FriendFeedImageViewModel items, with getter, setter and a toString
 * listing the images.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.doctor.FriendFeedImageViewModel;

import java.util.List;

public class DoctorFeedImagesResponse extends XRResponse {

    private List<FriendFeedImageViewModel> images;

    public List<FriendFeedImageViewModel> getImages() {
        return images;
    }

    public void setImages(List<FriendFeedImageViewModel> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        // Prints only the images list, not any state inherited from XRResponse.
        return "DoctorFeedImagesResponse{" +
                "images=" + images +
                '}';
    }
}
