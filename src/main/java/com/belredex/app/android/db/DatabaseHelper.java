package com.belredex.app.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.belredex.app.android.bean.KamenOrderLogInfo;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;

import java.sql.SQLException;

/**
 * Opens the SQLite file through OrmLite and hands out cached DAOs for the two mapped tables.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {// 用于数据库初始化及版本升级
	private static final String DATABASE_NAME = "fulu.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops both tables, so
	 * stored rows are lost.
	 */
	private static final int DATABASE_VERSION = 26;

	private static DatabaseHelper databaseHelper;

	private Dao<KamenOrderLogInfo, Integer> logInfoDao = null;

	private Dao<Entity_AccountBox4_AccountInfo, Integer> entity_AccountBox4_AccountInfoDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns one shared helper from OpenHelperManager; once it is set, later calls ignore the
	 * context passed in.
	 */
	public static DatabaseHelper getInstence(Context context) {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * This is called when the database is first created. Usually you should call createTable statements here to create the tables that will store your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Every mapped table must be listed both here and in onUpgrade, or an upgraded install
			// ends up without it.
			TableUtils.createTable(connectionSource, KamenOrderLogInfo.class);
			TableUtils.createTable(connectionSource, Entity_AccountBox4_AccountInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown so that opening fails instead of leaving a database with missing tables.
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust the various data to match the new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// The true flag lets each drop go on when the table does not exist yet.
		try {
			// drop the old tables (their data is erased) and create them again
		 TableUtils.dropTable(connectionSource, KamenOrderLogInfo.class, true);
		 TableUtils.dropTable(connectionSource, Entity_AccountBox4_AccountInfo.class, true);
			// Recreates both tables with the current schema after the drops.
			this.onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built once and reused until close() clears it.
	 */
	public Dao<KamenOrderLogInfo, Integer> getKamenOrderLogInfoDao() throws SQLException {
		if (logInfoDao == null) {
			logInfoDao = getDao(KamenOrderLogInfo.class);
		}
		return logInfoDao;
	}

	public Dao<Entity_AccountBox4_AccountInfo, Integer> getAccountBoxInfoDao() throws SQLException {
		if (entity_AccountBox4_AccountInfoDao == null) {
			entity_AccountBox4_AccountInfoDao = getDao(Entity_AccountBox4_AccountInfo.class);
		}
		return entity_AccountBox4_AccountInfoDao;
	}

	// close the database connections and clear any cached DAOs
	@Override
	public void close() {
		super.close();
		// Cleared so the next getter call asks the reopened helper for a fresh DAO.
		logInfoDao = null;
		entity_AccountBox4_AccountInfoDao = null;
	}
}
