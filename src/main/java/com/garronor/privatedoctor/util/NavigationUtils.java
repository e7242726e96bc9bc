package com.garronor.privatedoctor.util;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationUtils {

	public static List<Navigation> navigations() {
		List<Navigation> navList = new ArrayList<>();
		navList.add(new Navigation("我的主页", "xr://home.page", R.drawable.navigation_homepage, 9));
		navList.add(new Navigation("我的患者", "xr://home.patient.all", R.drawable.navigation_patient, 8));
		navList.add(new Navigation("玩转互联网", "/page/events/life", R.drawable.navigation_life, 7));
		navList.add(new Navigation("青禾早讯", "/page/daily", R.drawable.navigation_account, 6));
        navList.add(new Navigation("隐私电话", "xr://phone", R.drawable.navigation_free_call, 5));
        navList.add(new Navigation("日程", "xr://event", R.drawable.navigation_qr_code , 4));
        navList.add(new Navigation("我的二维码", "xr://qr", R.drawable.navigation_sechdule, 3));
		navList.add(new Navigation("小禾", "xr://xiaoxing", R.drawable.navigation_xiaoxing, 2));
		return navList;
	}
	
	
	/** 患者 */
	public static List<Navigation> patientNavigations() {
		List<Navigation> navList = new ArrayList<>();
		navList.add(new Navigation("所有患者", "xr://home.patient.all", R.drawable.ic_patient_header_all_patient, 9));
		navList.add(new Navigation("患者管理", "xr://patient.manage", R.drawable.ic_patient_header_manager, 8));
		navList.add(new Navigation("群发消息", "xr://chat.multiple", R.drawable.ic_patient_header_multi_send, 7));
		navList.add(new Navigation("智能小护士", "/page/assistant/index", R.drawable.ic_patient_header_assisant, 6));
		navList.add(new Navigation("患教中心", "xr://document.center", R.drawable.ic_patient_header_document, 5));
		navList.add(new Navigation("问诊表", "/page/survey/center/index", R.drawable.ic_patient_header_survey, 4));
		navList.add(new Navigation("随访计划", "xr://template.center", R.drawable.ic_patient_header_follow_up, 3));
		navList.add(new Navigation("日程", "xr://event", R.drawable.ic_patient_header_schedule, 2));
		return navList;
	}
	
	
	/** 科室 */
	public static List<Navigation> departNavigations() {
		List<Navigation> navList = new ArrayList<>();
		navList.add(new Navigation("科室工具", "xr://depart.tool", R.drawable.ic_dept_header_tool, 9));
		navList.add(new Navigation("科室主页", "xr://depart.account.feeds", R.drawable.ic_dept_header_home, 8));
		navList.add(new Navigation("科室群聊", "xr://depart.group.chat", R.drawable.ic_dept_header_chat, 7));
		navList.add(new Navigation("科室收费", "xr://depart.account.service", R.drawable.ic_dept_header_fee, 6));
		navList.add(new Navigation("科室管理", "xr://depart.manage", R.drawable.ic_dept_header_manager, 5));
		return navList;
	}
	
	
	/** 同行 */
	public static List<Navigation> circleNavigations() {
		// Three entries with integers 9, 7 and 6; no entry carries 8.
		List<Navigation> navList = new ArrayList<>();
		navList.add(new Navigation("名医带教", "/page/study/history", R.drawable.ic_friend_header_study, 9));
		navList.add(new Navigation("匿名八卦", "xr://secret.intro", R.drawable.ic_friend_header_secret, 7));
		navList.add(new Navigation("不良患者库", "/page/events/specialpatient/index", R.drawable.ic_friend_header_special, 6));
		return navList;
	}
	
	
	
	/** 工作 */
	public static List<Navigation> workspaceNavigations() {
		// Seven entries whose integers do not follow list order. The last entry carries 6, between
		// the 7 and 5 of earlier entries, and no entry carries 2 or 1.
		List<Navigation> navList = new ArrayList<>();
		navList.add(new Navigation("我的收入", "xr://account.service", R.drawable.ico_my_income, 9));
		navList.add(new Navigation("我的订单", "/page/product/order", R.drawable.ico_my_order, 8));
		navList.add(new Navigation("私人助理小禾", "xr://xiaoxing", R.drawable.ic_xiaoxing, 7));
		navList.add(new Navigation("转诊平台", "xr://referral", R.drawable.ic_translate, 5));
		navList.add(new Navigation("UpToDate", "/page/uptodate/landing", R.drawable.icon_xr_work_site_pro_uptodate, 4));
        navList.add(new Navigation("用药指南", "/page/events/mcdex/code", R.drawable.icon_xr_work_site_pro_mcdex, 3));
        navList.add(new Navigation("医学计算器", "/page/tools/calculator", R.drawable.icon_xr_work_site_pro_calculator, 6));
		return navList;
	}
	

}
