/*
 * Reads and changes the department patient table through ORMLite builders, with the approved
 * column splitting rows into pending requests (0, the value every request method selects on),
 * history (4 and 6, as queryHistoryPatientList reads them) and the remaining states. Filters are
 * added clause by clause and then combined with and(n) or or(n), which fold the last n clauses
 * into one. Each count therefore has to match the number of clauses added since the previous fold.
 * create fills in the message-list flag that the session queries read, and updatePatientSession
 * later turns it on. delete removes a patient's group relations and department messages together
 * with the row itself, all inside one savepoint.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class DeptPatientDaoImpl extends XBaseDaoImpl<DeptPatient, Long> implements DeptPatientDao {

    public DeptPatientDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptPatient.class);
    }

    /**
     * Returns the department's rows that are flagged for the message list and whose approved is
     * neither 0 nor 4. and(3) joins the two eq clauses and the notIn clause, so a row with
     * approved 6 still qualifies.
     */
    @Override
    public List<DeptPatient> getSessionNormalPatient(long deptId) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", deptId);
        where.eq("isNeedShowInMessageList", true);
        where.notIn("approved", 0, 4);
        where.and(3);
        return builder.query();
    }

    /**
     * Counts the department's rows whose approved is neither 0 nor 4. countOf runs a COUNT query
     * on this filter instead of loading the rows.
     */
    @Override
    public long getPatientCount(long deptId) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", deptId);
        where.ne("approved", 0);
        where.ne("approved", 4);
        where.and(3);
        return where.countOf();
    }

    /**
     * Uses the same filter as getPatientCount, written as one NOT IN clause, which is why the fold
     * is and(2) rather than and(3).
     */
    @Override
    public long getPatientCountWithoutHistory(long deptId) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", deptId);
        where.notIn("approved", 0, 4);
        where.and(2);
        return where.countOf();
    }

    /**
     * Deletes by the (patientId, departmentId) pair and returns the number of rows removed, so 0
     * means no row matched.
     */
    @Override
    public int deletePatientByIds(long deptId, long patientId) throws SQLException {
        DeleteBuilder<DeptPatient, Long> builder = deleteBuilder();
        Where<DeptPatient, Long> where = builder.where();
        where.eq("patientId", patientId);
        where.eq("departmentId", deptId);
        where.and(2);
        return builder.delete();
    }

    /**
     * Returns the pending requests (approved 0) of one department, the most recently updated
     * first.
     */
    @Override
    public List<DeptPatient> getSessionRequestPatients(long deptId) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", deptId);
        where.eq("approved", 0);
        where.and(2);
        builder.orderBy("updated", false);
        return builder.query();
    }

    /**
     * Returns the first row matching both department and patient, or null when queryForFirst finds
     * none.
     */
    @Override
    public DeptPatient queryByPatientId(long deptId, long patientId) throws SQLException {
        return this.queryBuilder().where().eq("departmentId", deptId).and().eq("patientId", patientId).queryForFirst();
    }

    /**
     * 返回指定id的patient，如果查询到多个，只返回其中一个
     *
     * @param patientId 指定的检索id
     * @return 查询到的结果
     */
    @Override
    public DeptPatient queryByPatientId(long patientId) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        where.eq("patientId", patientId);
        return where.queryForFirst();
    }

    /**
     * The flag set here is what getSessionNormalPatient filters on. A non-WeChat patient created
     * with the flag unset stays out of that list until updatePatientSession sets it.
     */
    @Override
    public int create(DeptPatient data) throws SQLException {
        if (data.getIsNeedShowInMessageList() == null) {  // 用户没有设置是则根据是否是微信用户进行设置
            data.setIsNeedShowInMessageList(data.isWeixin());
        }
        return super.create(data);
    }

    /**
     * Returns pending requests across all departments, with no ordering.
     */
    @Override
    public List<DeptPatient> getRequestPatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        where.eq("approved", 0);
        return where.query();
    }

    /**
     * Any vipType above 0 counts here. Compare queryVipPatients, which tests single bits instead.
     */
    @Override
    public List<DeptPatient> getVipPatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        where.gt("vipType", 0);
        return where.query();
    }

    /**
     * Sorts newest created first. The raw SQL keeps patients with no relation to any group in
     * dept_patient_group and drops approved 4, and notIn then drops pending requests. and(2) folds
     * the raw clause and the notIn clause into one.
     */
    @Override
    public List<DeptPatient> queryPatientNotInGroupNoRequest() throws SQLException {
        Where<DeptPatient, Long> where = this.queryBuilder().orderBy("created", false).where();
        where.raw("patientId not in " +
                "(select patient_id from patient_group_relation where gid in " +
                "(select group_id from dept_patient_group)) and approved not in (4) ");
        where.notIn("approved", 0);
        where.and(2);
        this.queryBuilder().orderBy("name", true);
        return where.query();
    }

    /**
     * Returns WeChat rows with vipType 0 whose payment is any value but 2, newest created first.
     */
    @Override
    public List<DeptPatient> getNotPaidPatients() throws SQLException {
        Where<DeptPatient, Long> where = this.queryBuilder().orderBy("created", false).where();
        where.eq("is_weixin", true);
        where.eq("vipType", 0);
        where.ne("payment", 2);
        where.and(3);
        return where.query();
    }

    /**
     * Returns history rows (approved 4 or 6), the most recently updated first.
     */
    @Override
    public List<DeptPatient> queryHistoryPatientList() throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.orderBy("updated", false);
        Where<DeptPatient, Long> where = builder.where();
        where.in("approved", 4, 6);
        return where.query();
    }

    /**
     * Counts instead of loading rows, so the result is true as soon as one history row exists in
     * any department.
     */
    @Override
    public boolean hasHistoryPatient() throws SQLException {
        return this.queryBuilder().where().in("approved", 4, 6).countOf() > 0;
    }

    @Override
    public DeptPatient queryNotInHistoryPatientByPatientId(long deptId, long patientId) throws SQLException {
        // History rows (approved 4 or 6) are excluded.
        QueryBuilder<DeptPatient, Long> queryBuilder = this.queryBuilder();
        Where<DeptPatient, Long> where = queryBuilder.where();
        where.eq("patientId", patientId);
        where.eq("departmentId", deptId);
        where.notIn("approved", 4, 6);
        where.and(3);
        return where.queryForFirst();
    }

    /**
     * The group id is bound as a LONG SelectArg parameter rather than spliced into the SQL. Rows
     * with approved 4 are dropped.
     */
    @Override
    public List<DeptPatient> queryPatientByGroupId(long groupId) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder().orderBy("created", false);
        Where<DeptPatient, Long> where = builder.where();
        where.raw("patientId in (select patient_id from patient_group_relation where gid in (select group_id from dept_patient_group where group_id=?))",
                new SelectArg(SqlType.LONG, groupId));
        where.notIn("approved", 4);
        where.and(2);
        // Adds name ascending as a second sort key after the created-descending order set when the
        // builder was made, because each orderBy call appends a key.
        builder.orderBy("name", true);
        return builder.query();
    }

    /**
     * Requires the favorite flag to equal the argument and excludes pending requests. Rows sort by
     * created descending, then by updated descending.
     */
    @Override
    public List<DeptPatient> getPatientByFavorite(boolean isFavorite) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder().orderBy("created", false);
        Where<DeptPatient, Long> where = builder.where();
        where.eq("favorite", isFavorite).and().ne("approved", 0);

        builder.orderBy("updated", false);
        return where.query();
    }


    /**
     * 得到不含历史病人的病人列表
     */
    @Override
    public List<DeptPatient> queryNotHistoryPatientList() throws SQLException {
        // Excludes only approved 0 and 4, newest created first, so rows with approved 6 are
        // returned here as well.
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.orderBy("created", false);
        Where<DeptPatient, Long> where = builder.where();
        where.notIn("approved", 4, 0);
        return where.query();
    }

    /**
     * 根据空格切分keyword，以病人姓名作为查询条件模糊查询病人
     *
     * @param keyword 匹配病人姓名的字符串（病人姓名的一部分
     */

    @Override
    public List<DeptPatient> findPatientsByLike(String keyword) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        // Each whitespace-separated token becomes one clause, a match in cname, name or alias
        // folded by or(3), and and(length) then requires every token to match. For "li 13" the
        // filter is (cname LIKE %li% OR name LIKE %li% OR alias LIKE %li%) AND (the same three
        // columns LIKE %13%). Neither department nor approved is filtered.
        String[] conditionArray = keyword.split("\\s+");
        for (String condition : conditionArray) {
            where.like("cname", "%" + condition + "%");
            where.like("name", "%" + condition + "%");
            where.like("alias", "%" + condition + "%");
            where.or(3);
        }

        where.and(conditionArray.length);
        return builder.query();
    }

    @Override
    public List<DeptPatient> getFreePatients() throws SQLException {
        // Returns rows whose approved equals 1 or 5, in all departments.
        Where<DeptPatient, Long> where = this.queryBuilder().where();
        where.eq("approved", 1);
        where.eq("approved", 5);
        where.or(2);
        return where.query();
    }

    @Override
    public List<DeptPatient> queryNonHistoryByDeptId(long deptId) throws SQLException {
        // Same filter as queryNotHistoryPatientList, limited to the given department.
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.orderBy("created", false);
        Where<DeptPatient, Long> where = builder.where();
        where.notIn("approved", 4, 0);
        where.eq("departmentId", deptId);
        where.and(2);
        return where.query();
    }

    /**
     * Removes every row of the department. The number of deleted rows is discarded.
     */
    @Override
    public void deleteAllPatientByDepartId(long deptId) throws SQLException {
        DeleteBuilder<DeptPatient, Long> builder = this.deleteBuilder();
        Where<DeptPatient, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", deptId);
        builder.delete();
    }

    /**
     * Sets isNeedShowInMessageList to true on the (patient, department) row, which makes it
     * eligible for getSessionNormalPatient, and returns the number of rows updated.
     */
    @Override
    public int updatePatientSession(Long deptId, Long patientId) throws SQLException {
        UpdateBuilder<DeptPatient, Long> builder = this.updateBuilder();
        Where<DeptPatient, Long> where = builder.where();
        where.eq("patientId", patientId);
        where.eq("departmentId", deptId);
        where.and(2);
        builder.updateColumnValue("isNeedShowInMessageList", true);
        return builder.update();
    }

    /**
     * Returns the first row whose phone equals the argument exactly, across departments, or null
     * when there is none.
     */
    @Override
    public DeptPatient queryByPhoneNumber(String phoneNumber) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.where().eq("phone", phoneNumber);
        return builder.queryForFirst();
    }

    @Override
    public List<DeptPatient> findPatientsByLike(long deptId, String keyword, long top) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        // Token matching works as in the one-argument findPatientsByLike but also checks phone,
        // hence or(4). and(2 + tokens) folds the token groups together with the department and
        // non-pending filters, so two tokens give and(4). limit(top) caps how many rows come back.
        String[] conditionArray = keyword.split("\\s+");
        for (String condition : conditionArray) {
            where.like("cname", "%" + condition + "%");
            where.like("name", "%" + condition + "%");
            where.like("alias", "%" + condition + "%");
            where.like("phone", "%" + condition + "%");
            where.or(4);
        }
        where.eq("departmentId", deptId);
        where.ne("approved", 0);
        where.and(2 + conditionArray.length);
        return builder.limit(top).query();
    }

    /**
     * 获取没有历史的微信患者列表
     */
    @Override
    public List<DeptPatient> queryNonHistoryWechatByDeptId(long deptId) throws SQLException {
        // Excludes only approved 4, so pending requests (0) and approved 6 rows of the department
        // are included as long as they are WeChat rows.
        Where<DeptPatient, Long> where = this.queryBuilder().where();
        where.ne("approved", 4);
        where.eq("departmentId", deptId);
        where.eq("is_weixin", true);
        where.and(3);
        return where.query();
    }

    /**
     * Returns the department's rows whose patientId appears in the list.
     */
    @Override
    public List<DeptPatient> queryPatientByIdList(long deptId, List<Long> patientIdList) throws SQLException {
        Where<DeptPatient, Long> where = this.queryBuilder().where();
        where.eq("departmentId", deptId);
        where.in("patientId", patientIdList);
        where.and(2);
        return where.query();
    }

    /**
     * Counts pending requests across all departments, which is the same set that
     * getRequestPatients loads.
     */
    @Override
    public long getRequestPatientCount() throws SQLException {
        Where<DeptPatient, Long> where = this.queryBuilder().where();
        where.eq("approved", 0);
        return where.countOf();
    }

    @Override
    public int delete(DeptPatient data) throws SQLException {
        int status = 0;
        long deleteId = data.getId();
        // The savepoint set on this read-write connection brackets the three deletes, and both
        // commit and rollback target it.
        DatabaseConnection conn = this.getConnectionSource().getReadWriteConnection("DepartmentPatient");
        Savepoint save = conn.setSavePoint("DepartmentPatient");
        try {
            // Group relations and department messages go first, then the row itself. Both DAOs are
            // called with the row id and its department. status adds up the rows each call
            // removed, so 2 relations, 5 messages and 1 row give 8.
            PatientGroupRelationDao relationDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
            status += relationDao.deleteByPatientId(deleteId, data.getDepartId());

            DeptMessageDao messageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            status += messageDao.deleteMessageByPatientId(data.getDepartId(), deleteId);
            status += super.delete(data);

            conn.commit(save);
            return status;
        } catch (Exception e) {
            Logger.e("XBaseDaoImpl", e);
            conn.rollback(save);
            status = -1;
        } finally {
            // Runs on both paths, including after the return inside try, so the connection is
            // handed back either way.
            this.getConnectionSource().releaseConnection(conn);
        }

        return status;
    }

    /**
     * Returns rows with approved other than 0 and 4, ordered by creation time: oldest first when
     * isAfter is true, newest first when it is false.
     */
    @Override
    public List<DeptPatient> queryTimeSequencePatients(boolean isAfter) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.orderBy("created", isAfter);
        Where<DeptPatient, Long> where = builder.where();
        where.notIn("approved", 4, 0);
        return where.query();
    }

    /**
     * Defaults to WeChat patients only.
     */
    @Override
    public List<DeptPatient> queryPatientsByKeyword(String keyword, Long deptId) throws SQLException {
        return queryPatientsByKeyword(keyword, deptId, true);
    }

    @Override
    public List<DeptPatient> queryPatientsByKeyword(String keyword, Long deptId, boolean weixinOnly) throws SQLException {
        Where<DeptPatient, Long> where = this.queryBuilder().where();
        // Token matching works as in findPatientsByLike. After and(length) the tokens form a
        // single clause, so the later and(3) joins exactly that clause, the department filter and
        // the approved filter. With weixinOnly set, is_weixin is chained on as one more AND.
        String[] conditionArray = keyword.split("\\s+");
        for (String condition : conditionArray) {
            where.like("cname", "%" + condition + "%");
            where.like("name", "%" + condition + "%");
            where.like("alias", "%" + condition + "%");
            where.or(3);
        }
        where.and(conditionArray.length);

        where.eq("departmentId", deptId);
        where.notIn("approved", 0, 4);
        where.and(3);

        if (weixinOnly) {
            where.and().eq("is_weixin", true);
        }
        return where.query();
    }

    @Override
    public DeptPatient queryLastRequestPatient() throws SQLException {
        // Returns the pending request flagged for the message list with the latest msgLastUpdated,
        // or null when there is none.
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.orderBy("msgLastUpdated", false);
        Where<DeptPatient, Long> where = builder.where();
        where.eq("approved", 0);
        where.eq("isNeedShowInMessageList", true);
        where.and(2);
        builder.prepare();
        return builder.queryForFirst();
    }

    /**
     * Returns rows with approved 6, in all departments.
     */
    @Override
    public List<DeptPatient> queryWeiXinUnFollowPatients() throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        builder.where().eq("approved", 6);
        return builder.query();
    }

    /**
     * Applies to the pending rows of every department and returns how many rows were updated.
     */
    @Override
    public int setRequestPatientRead() throws SQLException {
        UpdateBuilder<DeptPatient, Long> builder = this.updateBuilder();
        Where<DeptPatient, Long> where = builder.where();
        where.eq("approved", 0);
        // The isUnread column holds the isRead field (true = read), so this marks every pending
        // request read.
        builder.updateColumnValue("isUnread", true);
        return builder.update();
    }

    /**
     * Uses the same filter as getPatientCount, optionally narrowed to WeChat rows. The fold counts
     * 4 clauses with that extra clause and 3 without it.
     */
    @Override
    public long queryPatientCount(long deptId, boolean includeNonWeixin) throws SQLException {
        QueryBuilder<DeptPatient, Long> builder = this.queryBuilder();
        Where<DeptPatient, Long> where = builder.where();
        builder.setWhere(where);
        where.eq("departmentId", deptId);
        where.ne("approved", 0);
        where.ne("approved", 4);
        if (!includeNonWeixin) {
            where.eq("is_weixin", true);
            where.and(4);
        } else {
            where.and(3);
        }
        return where.countOf();
    }

    /**
     * The raw clause is a bitwise test on vipType. With vip 2, a row with vipType 3 passes (3 & 2
     * = 2) and one with vipType 1 fails (1 & 2 = 0). Locale.ROOT keeps vip formatted as plain
     * decimal digits. approved is not filtered here.
     */
    @Override
    public List<DeptPatient> queryVipPatients(long deptId, int vip, boolean includeNonWeixin) throws SQLException {
        Where<DeptPatient, Long> where =
                this.queryBuilder()
                        .orderBy("created", false)
                        .where()
                        .raw(String.format(Locale.ROOT, "%s & %d > 0", "vipType", vip))
                        .and()
                        .eq("departmentId", deptId);

        if (!includeNonWeixin) {
            where.and().eq("is_weixin", true);
        }

        return where.query();
    }

    /**
     * Returns the department's rows with the given approved value and vipType 0, newest created
     * first, optionally limited to WeChat rows.
     */
    @Override
    public List<DeptPatient> queryByApproved(long deptId, int approve, boolean includeNonWeixin) throws SQLException {
        Where<DeptPatient, Long> where =
                this.queryBuilder()
                        .orderBy("created", false)
                        .where()
                        .eq("approved", approve)
                        .and()
                        .eq("vipType", 0)
                        .and()
                        .eq("departmentId", deptId);

        if (!includeNonWeixin) {
            where.and().eq("is_weixin", true);
        }

        return where.query();
    }

    /**
     * Takes the department's non-VIP rows with approved 5 and splits them by consultMessageLeft.
     * hasLeft keeps rows above 0; otherwise the query keeps rows at or below 0.
     */
    @Override
    public List<DeptPatient> queryByConfine(long deptId, boolean hasLeft, boolean includeNonWeixin) throws SQLException {
        Where<DeptPatient, Long> where =
                this.queryBuilder()
                        .orderBy("created", false)
                        .where()
                        .eq("approved", 5)
                        .and()
                        .eq("vipType", 0)
                        .and()
                        .eq("departmentId", deptId);

        if (hasLeft) {
            where.and().gt("consultMessageLeft", 0);
        } else {
            where.and().le("consultMessageLeft", 0);
        }

        if (!includeNonWeixin) {
            where.and().eq("is_weixin", true);
        }

        return where.query();
    }

    /**
     * Returns all WeChat rows in every department, unordered.
     */
    @Override
    public List<DeptPatient> queryWeixinPatients() throws SQLException {
        return this.queryBuilder().where().eq("is_weixin", true).query();
    }

    /**
     * Uses the same filter as queryPatientByIdList but accepts any Collection of ids.
     */
    @Override
    public List<DeptPatient> queryPatients(Collection<Long> patientIds, long deptId) throws SQLException {
        return this.queryBuilder().where().in("patientId", patientIds).and().eq("departmentId", deptId).query();
    }

}
