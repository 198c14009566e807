/*
 * Stand-in for KJFrame's KJDB (org.kymjs.kjframe) on Android's SQLite: one table per entity class, with a column
 * for each plain field (String, numbers, boolean) and the int field `id` as key. Values go in as parameters.
 */
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KJDB {

	private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class, long.class,
			Long.class, boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class);
	private static KJDB instance;
	private final Context app;
	private final SQLiteDatabase db;

	private KJDB(Context app) {
		this.app = app;
		db = app.openOrCreateDatabase("KJLibrary.db", Context.MODE_PRIVATE, null);
	}

	public static synchronized KJDB create(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app) {
			instance = new KJDB(app);
		}
		return instance;
	}

	public void save(Object entity) {
		String table = checkTable(entity.getClass());
		ContentValues values = values(entity);
		Field id = field(entity.getClass(), "id");
		Long key = values.getAsLong("id");
		boolean auto = id != null && (key == null || key == 0);
		if (auto) {
			values.remove("id");
		}
		long rowId = db.insert(table, null, values);
		if (auto && rowId != -1) {
			try {
				id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Updates every column but the key in the rows that strWhere (SQL, or empty for all) selects. */
	public void update(Object entity, String strWhere) {
		String table = checkTable(entity.getClass());
		ContentValues values = values(entity);
		values.remove("id");
		db.update(table, values, empty(strWhere) ? null : strWhere, null);
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(checkTable(clazz), empty(strWhere) ? null : strWhere, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try (Cursor c = db.query(checkTable(clazz), null, null, null, null, null, "id")) {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(entity, c.getString(i));
					} else if (t == int.class || t == Integer.class) {
						f.set(entity, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, c.getLong(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, c.getInt(i) != 0);
					} else if (t == double.class || t == Double.class) {
						f.set(entity, c.getDouble(i));
					} else {
						f.set(entity, c.getFloat(i));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private String checkTable(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(clazz)) {
			if (!f.getName().equals("id")) {
				Class<?> t = f.getType();
				sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
						: t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL"
								: " INTEGER");
			}
		}
		db.execSQL(sql.append(')').toString());
		return table;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static Field field(Class<?> clazz, String name) {
		for (Field f : fields(clazz)) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	/** The plain, non-static fields of the class and its superclasses. */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && TYPES.contains(f.getType())) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}
}
