/*
 * Integer codes for operations a user can pick on an item, such as reply, delete, report, block,
 * share, or mark as read and unread. Code that passes a chosen action around as a plain int
 * compares it against these constants.
 */
package com.garronor.privatedoctor.controls.operation;

public class OperationActionConstants {
	public static final int ACTION_REPLY = 1; // 回复
	public static final int ACTION_DELETE = 2; // 删除
	public static final int ACTION_REPORT = 3; // 举报
	public static final int ACTION_SHARE = 4; // 分享
	public static final int ACTION_BLOCK =5; //拉黑
	public static final int ACTION_CLEAR = 6;//清空
	public static final int SETTING = 9;//设置
	public static final int GROUP_MANAGER = 10;//群管理
	public static final int ACTION_REMARK = 11;//备注
	public static final int ACTION_EDIT = 12;//编辑
	public static final int ACTION_ACCOUNT = 13;//加减账号
	public static final int ACTION_MARK_AS_UNREAD = 14;// 标记为未读
	public static final int ACTION_MARK_AS_READ = 15;// 标记为已读
}
