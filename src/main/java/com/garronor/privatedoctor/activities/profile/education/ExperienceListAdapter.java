/*
 * Backs the experience list. Each row is either a normal entry drawn by ProfileExperienceView or,
 * when the model carries add tips, an add prompt drawn by ProfileAddMoreView. getItemViewType and
 * the holder's fillData decide with the same empty-tips test, so each holder is bound with the
 * kind of view it was created for. Tapping the add prompt opens the education or work edit screen,
 * depending on the model's experience type.
 */
package com.garronor.privatedoctor.activities.profile.education;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.controls.ProfileAddMoreView;
import com.garronor.privatedoctor.activities.profile.controls.ProfileExperienceView;
import com.garronor.privatedoctor.activities.profile.experience.DoctorExperienceEditActivity;
import com.garronor.privatedoctor.activities.profile.model.ExperienceViewModel;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ExperienceListAdapter extends RecyclerView.Adapter<ExperienceListAdapter.NormalExperienceViewHolder> {
    /**
     * View type codes. getItemViewType returns the literals 0 and 1, which equal these values.
     */
    private static final int NORMAL = 0;
    private static final int ADD = 1;

    private List<ExperienceViewModel> experienceList;
    private Context context;

    public ExperienceListAdapter(Context context) {
        this.context = context;
        experienceList = new ArrayList<ExperienceViewModel>();
    }

    public void setData(List<ExperienceViewModel> models) {
        // A null list becomes a new empty list. A non-null list is stored as given, without
        // copying.
        experienceList = models == null ? new ArrayList<ExperienceViewModel>() : models;
        notifyDataSetChanged();
    }

    @Override
    public NormalExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v;

        if (viewType == NORMAL) {
            v = new ProfileExperienceView(context);
        } else {
            v = new ProfileAddMoreView(context);
        }
        return new NormalExperienceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NormalExperienceViewHolder holder, int position) {
        ExperienceViewModel model = getItem(position);
        holder.fillData(model);
    }


    @Override
    public int getItemCount() {
        return experienceList.size();
    }

    public ExperienceViewModel getItem(int position) {
        return experienceList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A row with empty add tips is a normal entry (0); any tip text makes it an add prompt
        // (1).
        return (ValueUtils.isEmpty(getItem(position).getAddTips())) ? 0 : 1;
    }

    public class NormalExperienceViewHolder extends RecyclerView.ViewHolder {
        private ProfileExperienceView profileExperienceView;
        private ProfileAddMoreView profileAddMoreView;


        public NormalExperienceViewHolder(View itemView) {
            super(itemView);

            // Only one of the two fields is set, depending on the view's class; the other stays
            // null, which is why fillData repeats the tips test before touching either one.
            if (itemView instanceof ProfileExperienceView) {
                profileExperienceView = (ProfileExperienceView) itemView;
            } else {
                profileAddMoreView = (ProfileAddMoreView) itemView;
            }

        }

        public void fillData(final ExperienceViewModel model) {
            if (ValueUtils.isEmpty(model.getAddTips())) {
                profileExperienceView.fillData(model);
            } else {
                profileAddMoreView.setHint(model.getAddTips(), R.drawable.tab_account_lv_ico_add);
                profileAddMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Type 1 opens the education editor; any other type opens the work
                        // experience editor. No extras are put in the intent.
                        if (model.getExperienceTyp() == 1) {
                            intent = new Intent(context, DoctorEducationEditActivity.class);
                        } else {
                            intent = new Intent(context, DoctorExperienceEditActivity.class);
                        }

                        context.startActivity(intent);
                    }
                });
            }
        }
    }

}
