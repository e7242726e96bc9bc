/*
 * Reads, counts, updates and deletes Patient rows through ORMLite query, update and delete
 * builders. Each method builds one WHERE clause, mostly over the approved, is_weixin, vipType and
 * group-relation columns. Most filters turn on the approved code: 0 marks a pending request, 4 and
 * 6 form the history set that is listed and counted together, and 1 and 5 are the values
 * getFreePatients matches. A Where keeps its clauses in push order, and and(n) or or(n) joins the
 * last n pushed. delete(Patient) is the one method that reaches other DAOs, fetched from
 * DatabaseHelper by alias, to remove the patient's group relations, messages and schedule events.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class PatientDaoImpl extends XBaseDaoImpl<Patient, Long> implements PatientDao {

	public static final String  TAG = "PatientDaoImpl";
	
	public PatientDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Patient.class);
	}

	/**
	 * Keeps patients whose patientId has a patient_group_relation row under groupId, but only
	 * while that group still exists in patient_group. It excludes approved 4 and sorts by name
	 * ascending. SelectArg binds groupId as a LONG parameter, and and(2) joins the raw subquery
	 * clause with the notIn.
	 */
	@Override
	public List<Patient> queryPatientByGroupId(long groupId) throws SQLException {
		QueryBuilder<Patient, Long> builder = queryBuilder();
		Where<Patient, Long> where = builder.where();
		//findby groupId patientRelaionsTable .findPatientIds, then findby patientIds return patients
		where.raw("patientId in (select patient_id from patient_group_relation where gid in (select gid from patient_group where gid=?))", 
				new SelectArg(SqlType.LONG, groupId));
		where.notIn("approved", 4);
		where.and(2);
		builder.orderBy("name", true);
		return builder.query();
	}
	
	/**
	 * 查询没有分组(有可能在删除分组时候，相应的患者联系组还在，但是分组却不存在了)的患者列表，并且包括被拒绝的用户
	 * */
	@Override
	public List<Patient> queryPatientNotInGroup() throws SQLException{
		// The nested subquery only looks at relations whose gid still exists in patient_group, so
		// a patient whose only relation points at a deleted group is returned here. The name
		// ordering set on the builder still applies because where.query() runs through that same
		// builder.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		Where<Patient, Long> where = builder.where();
		where.raw("patientId not in (select patient_id from patient_group_relation where gid in (select gid from patient_group)) and approved not in (4, 6) " );
		builder.orderBy("name", true);
		return where.query();
	}
	
	/**
	 * 查询没有分组(有可能在删除分组时候，相应的患者联系组还在，但是分组却不存在了)的患者列表，不包括被拒绝的用户
	 * */
	@Override
	public List<Patient> queryPatientNotInGroupNoRequest() throws SQLException{
		// The ungrouped test is the same as in queryPatientNotInGroup. Here the raw text excludes
		// only approved 4 and the separate notIn drops approved 0, so approved 6 rows are kept
		// while pending requests are left out.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		Where<Patient, Long> where = builder.where();
		where.raw("patientId not in (select patient_id from patient_group_relation where gid in (select gid from patient_group)) and approved not in (4) " );
		where.notIn("approved", 0);
		where.and(2);
		builder.orderBy("name", true);
		return where.query();
	}
	
	/**
	 * 查询没有分组(有可能在删除分组时候，相应的患者联系组还在，但是分组却不存在了)的微信患者列表，不包括被拒绝的用户
	 * */
	@Override
	public List<Patient> queryWeixinPatientNotInGroup(long groupId) throws SQLException{
		// The same ungrouped test, restricted to is_weixin = 1 with approved 0, 4 and 6 all
		// excluded, ordered by name.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		Where<Patient, Long> where = builder.where();
		where.raw("patientId not in (select patient_id from patient_group_relation where gid in (select gid from patient_group)) and approved not in (0, 4, 6) and is_weixin = 1");
		builder.orderBy("name", true);
		return where.query();
	}

	@Override
	public List<Patient> queryPatientsByWeixin(boolean wx) throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("is_weixin", wx);
		return where.query();
	}
	
	/**
	 * queryForFirst returns null when no row has this patientId.
	 */
	@Override
	public Patient queryByPatientId(long pid) throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("patientId", pid);
		return where.queryForFirst();
	}

	@Override
	public Patient queryNotInHistoryPatientByPatientId(long pid) throws SQLException {
		// Excludes pending requests (approved 0) and history patients (approved 4 and 6).
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("patientId", pid);
		where.notIn("approved", 0, 4, 6);
		where.and(2);
		return where.queryForFirst();
	}

	@Override
	public Patient queryNotInHistoryIsWeixinPatientByPatientId(long pid, long n)
			throws SQLException {
		// and(3) requires all three clauses at once: the patientId match, approved outside 4 and
		// 0, and is_weixin true. The result is null when nothing matches.
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("patientId", n);
		where.notIn("approved", 4, 0);
		where.eq("is_weixin", true);
		where.and(3);
		return where.queryForFirst();
	}

	@Override
	public List<Patient> queryHistoryPatientList() throws SQLException {
		// Lists the history set (approved 4 and 6) with the most recently updated first.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		builder.orderBy("updated", false);
		Where<Patient, Long> where = builder.where();
		where.in("approved", 4, 6);
		return where.query();
	}
	
	@Override
	public long queryHistoryPatientCount() throws SQLException {
		// This count covers approved 4 and 6, the same as hasHistoryPatient and
		// queryHistoryPatientList.
		return queryBuilder().where().in("approved", 4, 6).countOf();
	}

	@Override
	public boolean hasHistoryPatient() throws SQLException {
		return queryBuilder().where().in("approved", 4, 6).countOf() > 0;
	}

	/**
	 * Unlike queryNotInHistoryPatientByPatientId, approved 6 rows are kept here and only 4 and 0
	 * drop out.
	 */
	@Override
	public List<Patient> queryNotHistoryPatientList() throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		return where.notIn("approved", 4, 0).query();
	}

	@Override
	public List<Patient> getAllNormalPatientList() throws SQLException {
		// A failed query is logged and turned into an empty list, so the query itself never throws
		// to callers. Only approved 4 is excluded, so pending requests and approved 6 rows are
		// included.
		Where<Patient, Long> where = queryBuilder().where();
		try {
			where.notIn("approved", 4);
			return where.query();
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return new ArrayList<Patient>();
	}

	@Override
	public List<Patient> getVipPatient() throws SQLException {
		// Here any vipType above 0 counts, whereas queryVipPatients tests single bits of vipType.
		return queryBuilder().where().gt("vipType", 0).query();
	}

	@Override
	public List<Patient> getFreePatients() throws SQLException {
		// or(2) turns the two eq clauses into approved = 1 OR approved = 5.
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("approved", 1);
		where.eq("approved", 5);
		where.or(2);
		return where.query();
	}
	
	@Override
	public List<Patient> getRequestPatients() throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("approved", 0);
		return where.query();
	}
	
	@Override
	public long getRequestPatientCount() throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("approved", 0);
		return where.countOf();
	}

	@Override
	public List<Patient> getNotPaidPatients() throws SQLException {
		// Matches WeChat patients with vipType 0 whose payment is anything but 2. Under SQL
		// comparison rules, ne does not match rows whose payment is NULL.
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("is_weixin", true);
		where.eq("vipType", 0);
		where.ne("payment", 2);
		where.and(3);
		return where.query();
	}

	@Override
	public List<Patient> getPatientByFavorite(boolean favorite) throws SQLException {
		// Returns rows matching the favorite flag with pending requests (approved 0) left out,
		// newest updated first.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		Where<Patient, Long> where = builder.where();
		where.eq("favorite", favorite).and().ne("approved", 0);
		builder.orderBy("updated", false);
		return where.query();
	}

	@Override
	public List<Patient> findPatientsByLike(String keywords) throws SQLException {
		// Long.MAX_VALUE as the limit leaves the result effectively unbounded.
		return findPatientsByLike(keywords, Long.MAX_VALUE);
	}
	
	@Override
	public List<Patient> findPatientsByLike(String keywords, long limit) throws SQLException {
		// Each whitespace-separated token must appear in at least one of cname, name, alias or
		// phone, and the row must not be a pending request. For "li 138" the loop pushes two OR
		// groups, ne pushes a third clause, and and(3) joins them. A leading space yields an empty
		// first token whose %% pattern matches any non-null value, and null keywords throws
		// NullPointerException at split.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		Where<Patient, Long> where = builder.where();
		String[] kw = keywords.split("\\s+");
		for (String k : kw) {
			where.like("cname", "%" + k + "%");
			where.like("name", "%" + k + "%");
			where.like("alias", "%" + k + "%");
			where.like("phone", "%" + k + "%");
			where.or(4);
		}
		where.ne("approved", 0);
		where.and(kw.length + 1);
		builder.limit(limit);
		return builder.query();
	}

	@Override
	public long queryPatientRequestCount() throws SQLException {
		return queryBuilder().where().eq("approved", 0).countOf();
	}

	@Override
	public long countOfPatient() throws SQLException {
		// Counts every row except pending requests (0) and approved 4, so approved 6 rows are
		// counted.
		Where<Patient, Long> where = queryBuilder().where();
		where.ne("approved", 0);
		where.ne("approved", 4);
		where.and(2);
		return where.countOf();
	}

	@Override
	public int setRequestPatientRead() throws SQLException {
		// Sets isUnread to true on every approved 0 row and returns the number of rows changed.
		// countOfUnReadRequestPatients counts the rows still holding false, so right after this
		// call it counts 0.
		UpdateBuilder<Patient, Long> builder = updateBuilder();
		builder.where().eq("approved", 0);
		builder.updateColumnValue("isUnread", true);
		return builder.update();
	}
	
	@Override
	public int setRequestPatientNotShowInMessageList() throws SQLException {
		// Hides every pending request from the message list. countOfRequest and
		// queryLastRequestPatient then skip these rows, because both require
		// isNeedShowInMessageList true.
		UpdateBuilder<Patient, Long> builder = updateBuilder();
		builder.where().eq("approved", 0);
		builder.updateColumnValue("isNeedShowInMessageList", false);
		return builder.update();
	}

	/**
	 * 统计需要在消息列表中显示的患者请求数量
	 */
	@Override
	public long countOfRequest() throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("approved", 0).and().eq("isNeedShowInMessageList", true);
		return where.countOf();
	}

	@Override
	public int delete(Patient patient) throws SQLException {
		// The id is read before super.delete so it is still at hand for the follow-up deletes. The
		// total adds this row, a deleteById through the DAO registered under DaoAlias.PATIENT, and
		// the rows removed from group relations, messages and schedule events, so one patient can
		// yield a count above 1.
		int count = 0;
		long id = patient.getId();
		count += super.delete(patient);
		count += ((PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT)).deleteById(id);
		
		count += ((PatientGroupRelationDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION)).deleteByPatientId(id, -1L);
		count += ((PatientMessageDao)DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).deleteMessageByPatientId(id);
		count += ((ScheduleEventDao) DatabaseHelper.getXDao(DaoAlias.EVENT)).deleteByPatientId(id);
		return count;
	}

	@Override
	public long countOfUnReadRequestPatients() throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.eq("approved", 0);
		where.eq("isUnread", false);
		where.and(2);
		return (int) where.countOf();
	}

	/**
	 * 查询 approved 不为 2 和 0 的患者
	 */
	@Override
	public List<Patient> queryAllPatientExceptVip() throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where
		.notIn("approved", 2, 0);
		return where.query();
	}
	
	/**
	 * 查询最后一个未处理的新朋友请求
	 */
	@Override
	public Patient queryLastRequestPatient() throws SQLException{
		// Descending msgLastUpdated puts the most recently updated pending request that is still
		// shown in the message list first. The result is null when none qualifies.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		builder.orderBy("msgLastUpdated", false);
		Where<Patient, Long> where = builder.where();
		where.eq("approved", 0);
		where.eq("isNeedShowInMessageList", true);
		where.and(2);
		builder.prepare();
		return builder.queryForFirst();
	}

	@Override
	public Patient queryByPhoneNumber(String phone) throws SQLException {
		// Returns the first row with this phone, or null. No order is set, so which row wins among
		// duplicates is left to the database.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		builder.where().eq("phone", phone);
		builder.prepare();
		return builder.queryForFirst();
	}

	@Override
	public List<Patient> queryNotHistoryWechatPatientList() throws SQLException {
		// Lists WeChat patients outside approved 4 and 0, newest updated first.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		builder.orderBy("updated", false);
		Where<Patient, Long> where = builder.where();
		where.notIn("approved", 4, 0);
		where.eq("is_weixin", true);
		where.and(2);
		return where.query();
	}

	@Override
	public List<Patient> queryPatientByIdList(List<Long> patientIds) throws SQLException {
		Where<Patient, Long> where = queryBuilder().where();
		where.in("patientId", patientIds);
		return where.query();
	}

	@Override
	public List<Patient> queryTimeSequencePatients(boolean asc) throws SQLException {
		// asc true gives the oldest created first, and approved 4 and 0 rows are left out.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		builder.orderBy("created", asc);
		Where<Patient, Long> where = builder.where();
		where.notIn("approved", 4, 0);
		return where.query();
	}

	@Override
	public List<Patient> queryPatientsByKeyword(String keyword, boolean wechatOnly) throws SQLException {
		// Works like findPatientsByLike but without phone, without a limit, and also excluding
		// approved 4. For "wang li" two OR groups are pushed, and(2) joins them, the chained and()
		// adds the notIn, and is_weixin true follows when wechatOnly is set.
		Where<Patient, Long> where = queryBuilder().where();
		String[] kw = keyword.split("\\s+");
		for (String k : kw) {
			where.like("cname", "%" + k + "%");
			where.like("name", "%" + k + "%");
			where.like("alias", "%" + k + "%");
			where.or(3);
		}
		where.and(kw.length).and().notIn("approved", 4, 0);
		if (wechatOnly) where.and().eq("is_weixin", true);
		return where.query();
	}

	@Override
	public long deleteByPatientId(long patientId) throws SQLException {
		// Deletes every row with this patientId, not just one, and returns how many went.
		DeleteBuilder<Patient, Long> builder = deleteBuilder();
		builder.where().eq("patientId", patientId);
		return builder.delete();
	}

	@Override
	public List<Patient> queryWeiXinUnFollowPatients() throws SQLException {
		// Returns approved 6 rows, which are part of the history set.
		QueryBuilder<Patient, Long> builder = queryBuilder();
		builder.where().eq("approved", 6);
		return builder.query();
	}

	@Override
	public long queryPatientCount(boolean selectAllChannel) throws SQLException {
		// true counts every row; false counts only rows with is_weixin true.
		return selectAllChannel
				? queryBuilder().countOf()
				: queryBuilder().where().eq("is_weixin", true).countOf();
	}

	@Override
	public List<Patient> queryVipPatients(int vipType, boolean selectAllChannel) throws SQLException {
		// vipType is tested as a bit mask: with vipType 2 the clause reads (vipType & 2) > 0, so a
		// stored 3 (binary 11) matches and a stored 1 does not. Locale.ROOT keeps the number in
		// ASCII digits. Results come newest created first, and the other branch also requires
		// is_weixin and logs the final SQL before querying.
		if (selectAllChannel) {
			return queryBuilder().orderBy("created", false).where().raw(String.format(Locale.ROOT, "%s & %d > 0", "vipType", vipType)).query();
		}
		QueryBuilder<Patient, Long> builder = queryBuilder().orderBy("created", false);
		builder.where().eq("is_weixin", true).and().raw(String.format(Locale.ROOT, "%s & %d > 0", "vipType", vipType)).query();
		Logger.d(TAG, builder.prepareStatementString());
		return builder.query();
	}

	@Override
	public List<Patient> queryByApproved(int approved, boolean selectAllChannel) throws SQLException {
		// Returns only non-VIP rows (vipType 0) with the given approved code, newest created
		// first. Passing false also restricts the result to is_weixin rows.
		return  selectAllChannel
				? queryBuilder().orderBy("created", false).where().eq("approved", approved).and().eq("vipType", 0).query()
				: queryBuilder().orderBy("created", false).where().eq("approved", approved).and().eq("is_weixin", true).and().eq("vipType", 0).query();
	}

	@Override
	public List<Patient> queryByConfine(boolean hasRemainingQuota, boolean selectAllChannel) throws SQLException {
		// Non-VIP approved 5 rows are split by remaining quota: true keeps consultMessageLeft
		// above 0 and false keeps 0 or below. Every such row with a non-null count falls in
		// exactly one branch.
		if (hasRemainingQuota) {
			return selectAllChannel
					? queryBuilder().orderBy("created", false).where().eq("approved", 5).and().gt("consultMessageLeft", 0).and().eq("vipType", 0).query()
					: queryBuilder().orderBy("created", false).where().eq("approved", 5).and().gt("consultMessageLeft", 0).and().eq("is_weixin", true).and().eq("vipType", 0).query();
		}
		return selectAllChannel
				? queryBuilder().orderBy("created", false).where().eq("approved", 5).and().le("consultMessageLeft", 0).and().eq("vipType", 0).query()
				: queryBuilder().orderBy("created", false).where().eq("approved", 5).and().le("consultMessageLeft", 0).and().eq("is_weixin", true).and().eq("vipType", 0).query();
	}

	@Override
	public long queryCount() throws SQLException {
		return queryBuilder().countOf();
	}

	@Override
	public List<Patient> queryPatients(Collection<Long> ids) throws SQLException {
		return queryBuilder().where().in("patientId", ids).query();
	}
}
