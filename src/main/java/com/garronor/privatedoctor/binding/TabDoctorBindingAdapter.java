/*
 * Fills the doctor profile tab. The first article feed goes to the article view. An illness goes
 * to the illness view while its keywords are stored as JSON in preferences. A certification badge
 * is picked from the doctor's authority and common certification states, checking the authority
 * state first and consulting the common state only when the authority state is un-certified.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.dal.pojo.HomePageFeed;
import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.controls.ProfileArticleView;
import com.garronor.privatedoctor.activities.profile.controls.ProfileIllnessView;
import com.garronor.privatedoctor.activities.profile.model.HomePageViewModel;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

public class TabDoctorBindingAdapter {

    @BindingAdapter("fillArticle")
    public static void fillArticleData(ProfileArticleView profileArticleView, List<HomePageFeed> articles) {
        // A null or empty list passes null to the view; otherwise only the first feed is shown and
        // the rest are ignored.
        if (ValueUtils.isEmpty(articles)) {
            profileArticleView.fillData(null);
        } else {
            profileArticleView.fillData(new HomePageViewModel(articles.get(0)));
        }
    }

    @BindingAdapter("fillIllness")
    public static void fillIllnessData(ProfileIllnessView profileIllnessView, Illness illness) {
        // A null illness changes neither the view nor the stored keywords; each non-null bind
        // overwrites the stored keywords with this illness's list.
        if (illness != null) {
            profileIllnessView.fillData(illness);
            // 152: 疾病关键词的存储键
            XRPreferences.put(XRPreferencesKeys.KEY_KEYWORDS, new Gson().toJson(illness.getKeywords()));
        }
    }
    /**
     * 医生个人认证状态填充。
     * @param numberCertificateImageView ImageView
     * @param doctor 医生
     */
    @BindingAdapter("fillStatus")
    public static void fillVertify(ImageView numberCertificateImageView, DoctorViewModel doctor) {
        // The doctor must not be null, and an authority state outside the four checked leaves the
        // image unchanged.
        if (doctor.isAuthCertified()) {
            //成功
            numberCertificateImageView.setImageResource(R.drawable.ico_verify_authority);
        } else if (doctor.getAuthCertifyStatus() == DoctorCertifyStatus.STATUS_CERTIFING) {
            //审核中
            numberCertificateImageView.setImageResource(R.drawable.ico_verify_ing);
        } else if (doctor.getAuthCertifyStatus() == DoctorCertifyStatus.STATUS_FAILURE) {
            //失败
            numberCertificateImageView.setImageResource(R.drawable.ico_verify_failed);
        } else if (doctor.getAuthCertifyStatus() == DoctorCertifyStatus.STATUS_UN_CERTIFIED) {
            // Within an un-certified authority state: common certified shows the common badge,
            // un-certified asks to verify, failure shows failed, and any other state shows in
            // review.
            if(doctor.isCertified()){
                //普通认证成功。
                numberCertificateImageView.setImageResource(R.drawable.ico_verify_common);
            } else if (doctor.getCertifyStatus() == DoctorCertifyStatus.STATUS_UN_CERTIFIED) {
                //未认证。
                numberCertificateImageView.setImageResource(R.drawable.ico_go_verify);
            } else if (doctor.getCertifyStatus() == DoctorCertifyStatus.STATUS_FAILURE) {
                //失败
                numberCertificateImageView.setImageResource(R.drawable.ico_verify_failed);
            } else {
                //审核中
                numberCertificateImageView.setImageResource(R.drawable.ico_verify_ing);
            }
        }
    }

}
