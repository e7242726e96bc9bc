/*
 * Reads and writes DocumentVO rows through ORMLite query and update builders on top of
 * XBaseDaoImpl. It offers lookups by id or link, top lists sorted by the collect or used column, a
 * loose title search, and an update of the used column. Both create paths fill a missing id with
 * the document id before delegating, so rows inserted here are keyed by that value.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.landelin.hippo.utils.ValueUtils;

import java.sql.SQLException;
import java.util.List;

public class DocumentDaoImpl extends XBaseDaoImpl<DocumentVO, Long> implements DocumentDao {

	public DocumentDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, DocumentVO.class);
	}

	@Override
	public List<DocumentVO> queryForAllByOrder() throws SQLException {
		return queryBuilder().query();
	}

	@Override
	public DocumentVO queryById(long id) throws SQLException {
		QueryBuilder<DocumentVO, Long> builder = queryBuilder();
		Where<DocumentVO, Long> where = builder.where();
		where.eq("id", id);
		builder.setWhere(where);
		return builder.queryForFirst();
	}

	/**
	 * When order is true the rows are ranked by collect, otherwise by used, highest first in both
	 * cases and capped at limit rows.
	 */
	@Override
	public List<DocumentVO> queryOrdered(long limit, boolean order) throws SQLException {
		String orderField = "collect";
		if (!order) {
			orderField = "used";
		}
		return queryBuilder().orderBy(orderField, false).limit(limit).query();
	}

	@Override
	public List<DocumentVO> search(String query) throws SQLException {
		if (TextUtils.isEmpty(query)) {
			return queryBuilder().query();
		}

		// Wraps every character in wildcards, so "abc" becomes "%a%b%c%" and matches any title
		// holding a, b and c in that order with anything between them.
		StringBuilder builder = new StringBuilder("%");
		for (int i = 0; i < query.length(); i++) {
			builder.append(query.charAt(i)).append("%");
		}

		return queryBuilder().where().like("title", builder.toString()).query();
	}

	@Override
	public DocumentVO queryByLink(String link) throws SQLException {
		List<DocumentVO> datas = queryBuilder().where().eq("link", link).query();
		// Returns the first match when several rows share the link, and null when none do.
		return ValueUtils.isEmpty(datas) ? null : datas.get(0);
	}

	@Override
	public void updateUsed(long id, long used) throws SQLException {
		UpdateBuilder<DocumentVO, Long> builder = updateBuilder();
		builder.where().eq("id", id);
		builder.updateColumnValue("used", used);
		builder.update();
	}

	@Override
	public int create(DocumentVO data) throws SQLException {
		// Uses the document id as primary key when none is set; createOrUpdate below does the
		// same, so both paths agree on the key.
		if (data.getId() == null) {
			data.setId(data.getDocumentId());
		}
		return super.create(data);
	}

	@Override
	public Dao.CreateOrUpdateStatus createOrUpdate(DocumentVO data) throws SQLException {
		if (data.getId() == null) {
			data.setId(data.getDocumentId());
		}
		return super.createOrUpdate(data);
	}
}
