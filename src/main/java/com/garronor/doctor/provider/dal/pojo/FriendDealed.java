/*
 * Stores friend requests that have already been handled in their own table, doctorFriendDealed,
 * using the fields inherited from Friend; the copy constructor builds one from a Friend.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 已处理过的好友申请
 */
@DatabaseTable(tableName = FriendDealed.TABLE_NAME)
public class FriendDealed extends Friend {

	/* 表名 */
	public static final String TABLE_NAME = "doctorFriendDealed";

	public FriendDealed() {
		super();
	}

	/**
	 * 根据Friend对象拷贝构造
	 */
	public FriendDealed(Friend friend) {
		super(friend);
	}

}
