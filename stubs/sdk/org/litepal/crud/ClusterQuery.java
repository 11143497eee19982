package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery (not the real library): the query that
 * DataSupport.where(...) returns. The condition is given SQL; its values go in as parameters.
 */
public class ClusterQuery {

	private final String condition;
	private final String[] args;
	private String order;
	private int limit = -1;
	private int offset = -1;

	ClusterQuery(String... conditionAndArgs) {
		condition = conditionAndArgs.length > 0 ? conditionAndArgs[0] : null;
		args = conditionAndArgs.length > 1 ? Arrays.copyOfRange(conditionAndArgs, 1, conditionAndArgs.length) : new String[0];
	}

	public ClusterQuery order(String column) {
		order = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		limit = value;
		return this;
	}

	public ClusterQuery offset(int value) {
		offset = value;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		String sql = "SELECT * FROM " + DataSupport.table(modelClass) + where();
		if (order != null) sql += " ORDER BY " + order;
		if (limit >= 0 || offset >= 0) sql += " LIMIT " + limit;
		if (offset >= 0) sql += " OFFSET " + offset;
		List<T> list = new ArrayList<T>();
		Cursor c = DataSupport.db(modelClass).rawQuery(sql, args);
		try {
			while (c.moveToNext()) list.add(DataSupport.load(modelClass, c));
		} finally {
			c.close();
		}
		return list;
	}

	public <T> T findFirst(Class<T> modelClass) {
		limit = 1;
		List<T> list = find(modelClass);
		return list.isEmpty() ? null : list.get(0);
	}

	public int count(Class<?> modelClass) {
		Cursor c = DataSupport.db(modelClass).rawQuery("SELECT COUNT(*) FROM " + DataSupport.table(modelClass) + where(), args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private String where() {
		return condition == null ? "" : " WHERE " + condition;
	}
}
