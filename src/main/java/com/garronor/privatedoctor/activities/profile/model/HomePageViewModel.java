package com.garronor.privatedoctor.activities.profile.model;

import com.garronor.doctor.provider.dal.pojo.HomePageFeed;

import java.util.List;

/**
 * One feed of the doctor's home page as the profile shows it: type 0 is a status with images,
 * 1 an article, 2 a share and 3 a link, whose content is the JSON of that item.
 */
public class HomePageViewModel {

    private final HomePageFeed mFeed;

    public HomePageViewModel(HomePageFeed feed) {
        mFeed = feed;
    }

    public String getTitle() {
        return mFeed.getTitle();
    }

    public int getType() {
        return mFeed.getType();
    }

    public String getContent() {
        return mFeed.getContent();
    }

    public List<String> getImages() {
        return mFeed.getImages();
    }
}
