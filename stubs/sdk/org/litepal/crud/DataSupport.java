package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for LitePal's DataSupport (not the real library): a small replacement on
 * android.database.sqlite. Each subclass is a table named after the class (lower case) with an
 * id column and a column per declared field; the table is made on first use. Values always go
 * in as parameters.
 */
public class DataSupport {

	private long baseObjId;

	/** Inserts the row, or updates it when it was saved or loaded before. */
	public boolean save() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				Object v = f.get(this);
				if (v == null) values.putNull(f.getName());
				else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
				else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
				else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
				else values.put(f.getName(), v.toString());
			}
		} catch (IllegalAccessException e) {
			// A reflection failure throws here, whereas LitePal's own save() catches exceptions
			// and returns false.
			throw new IllegalStateException(e);
		}
		SQLiteDatabase db = db(getClass());
		if (baseObjId > 0) {
			return db.update(table(getClass()), values, "id = ?", new String[] { String.valueOf(baseObjId) }) > 0;
		}
		long id = db.insert(table(getClass()), null, values);
		if (id > 0) baseObjId = id;
		return id > 0;
	}

	public static ClusterQuery where(String... conditionAndArgs) {
		return new ClusterQuery(conditionAndArgs);
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return new ClusterQuery().find(modelClass);
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		String where = conditions.length > 0 ? conditions[0] : null;
		String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
		return db(modelClass).delete(table(modelClass), where, args);
	}

	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		// Each item is saved alone, with no transaction and a false result ignored; LitePal's
		// saveAll runs them in one transaction and throws when one fails.
		for (T t : collection) t.save();
	}

	static String table(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase();
	}

	/** The database, with the class's table made if it is not there yet. */
	static SQLiteDatabase db(Class<?> modelClass) {
		SQLiteDatabase db = Connector.getDatabase();
		// The table is built here from the class's declared fields on first use; LitePal builds
		// tables from the classes listed in litepal.xml.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(modelClass)) {
			Class<?> t = f.getType();
			String type = t == String.class ? "TEXT" : (t == double.class || t == float.class || t == Double.class || t == Float.class) ? "REAL" : "INTEGER";
			sql.append(", \"").append(f.getName()).append("\" ").append(type);
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	static <T> T load(Class<T> modelClass, Cursor c) {
		try {
			java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			T o = ctor.newInstance();
			for (Field f : columns(modelClass)) {
				int i = c.getColumnIndex(f.getName());
				if (i < 0 || c.isNull(i)) continue;
				Class<?> t = f.getType();
				if (t == String.class) f.set(o, c.getString(i));
				else if (t == short.class || t == Short.class) f.set(o, c.getShort(i));
				else if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
				else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
				else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
				else if (t == double.class || t == Double.class) f.set(o, c.getDouble(i));
				else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
			}
			((DataSupport) o).baseObjId = c.getLong(c.getColumnIndex("id"));
			return o;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : modelClass.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}
}
