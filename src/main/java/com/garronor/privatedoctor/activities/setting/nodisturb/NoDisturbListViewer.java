package com.garronor.privatedoctor.activities.setting.nodisturb;

import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 免打扰设置界面抽象
 */
public interface NoDisturbListViewer extends Viewer {

	/**
	 * 加载数据
	 */
	void initData();

	/**
	 * 加载数据，构造列表ui
	 */
	void onInitData(List<DoNotDisturbReplyViewModel> list);

	/**
	 * 删除指定免打扰信息
	 */
	void deleteNoDisturb(DoNotDisturbReplyViewModel doNotDisturbReply);

	/**
	 * 删除免打扰信息
	 */
	void onDeleteNoDisturb();


}
