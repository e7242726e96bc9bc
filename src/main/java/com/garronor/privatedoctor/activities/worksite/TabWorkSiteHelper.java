/*
 * Reads clinic data from the local database into OfflineViewModels for the work site tab, and also
 * holds a default JSON string for its module list. getOfflineViewModel first adds one model per
 * Clinic, with that clinic's plans, plan type and weekly schedules. It then adds one model per
 * ClinicRecommend, with a Clinic built from the recommendation's id, name and logo. Recommendation
 * entries carry no plans or schedules.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.dao.ClinicScheduleDao;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.landelin.hippo.utils.ValueUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TabWorkSiteHelper {

    /**
     * 工作站数据默认值
     */
    public static final String WORK_SITE_RESULT_DEFAULT = "{\"modules\":[{\"name\":\"线上咨询\",\"moreText\":\"业务模式介绍\",\"showType\":\"1\",\"items\":[{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"7天\",\"name\":\"免费随访\",\"url\":\"xr://service.free\"},{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"300元/月\",\"name\":\"包月咨询\",\"url\":\"xr://service.month\"},{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"99/次\",\"name\":\"图文咨询\",\"url\":\"xr://service.times\"},{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"立即开通\",\"name\":\"电话咨询\",\"url\":\"xr://service.phone\"},{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"\",\"name\":\"个性化收费\",\"url\":\"/page/custom/index\"},{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"tip\":\"接收中\",\"name\":\"接收网络患者\",\"url\":\"/page/doctor/fans/setting\"},{\"logo\":\"http://images.example/0a0f7583-c758-47ea-af83-031d84241707\",\"name\":\"收费小工具\",\"url\":\"xr://service.tools\"}]}]}";

    /**
     * An SQLException stops the loading, but the models built so far are still returned, so
     * callers may get a partial or empty list.
     */
    public static List<OfflineViewModel> getOfflineViewModel(){
        List<OfflineViewModel> views = new ArrayList<OfflineViewModel>();
        List<Clinic> clinics;
        try {
            clinics = DatabaseHelper.getXDao(Clinic.class).queryForAll();
            ClinicPlanDao clinicPlanDao = DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
            ClinicScheduleDao clinicScheduleDao = DatabaseHelper.getXDao(DaoAlias.CLINIC_SCHEDULE);
            for(Clinic clinic : clinics){
                OfflineViewModel offlineViewModel = new OfflineViewModel();
                long clinicId = clinic.getId();
                // Plans from findClinicPlansOneWeek are used first. Only when that yields none are
                // the findClinicPlansByTyp results appended to the same list.
                List<ClinicPlan> mClinicPlans  = clinicPlanDao.findClinicPlansOneWeek(clinicId, 0); // 只获取单次排版
                if(ValueUtils.isEmpty(mClinicPlans)){// 如果没有值，则获取常规排版的
                    mClinicPlans.addAll(clinicPlanDao.findClinicPlansByTyp(clinicId, 0, 0));
                }
                List<ClinicSchedule>mClinicSchedules = clinicScheduleDao.findClinicScheduleOneWeekById(clinicId);
                offlineViewModel.setClinic(clinic);
                offlineViewModel.setClinicPlans(mClinicPlans);
                // Set separately from the plans, so it reflects queryPlanType even when the
                // fallback plans were used.
                offlineViewModel.setPlanType(clinicPlanDao.queryPlanType(clinicId));// 当前排版的类型
                offlineViewModel.setSchedules(mClinicSchedules);
                views.add(offlineViewModel);
            }
            // 获取信他
            List<ClinicRecommend> clinicRecommends = DatabaseHelper.getXDao(ClinicRecommend.class).queryForAll();
            // The Clinic built here copies only the id, name and logo, and the recommendation
            // itself is kept alongside for its other fields.
            for(ClinicRecommend clinicRecommend : clinicRecommends){
                OfflineViewModel offlineViewModel = new OfflineViewModel();
                Clinic clinic = new Clinic();
                clinic.setId(clinicRecommend.getClinicId());
                clinic.setName(clinicRecommend.getName());
                clinic.setLogo(clinicRecommend.getLogo());
                offlineViewModel.setClinic(clinic);
                offlineViewModel.setClinicRecommend(clinicRecommend);
                views.add(offlineViewModel);
            }
        } catch (SQLException e) {
            // The error is only printed, not rethrown.
            e.printStackTrace();
        }
        return views;
    }

}
