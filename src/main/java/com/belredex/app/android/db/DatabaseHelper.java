/*
 * Manages the app's SQLite database through OrmLite. getInstence hands out one helper per process,
 * which it gets from OpenHelperManager and keeps in a static field. On first open, onCreate builds
 * the order-log table, the account table and a table for each class in CACHE_TABLES. When the
 * stored schema version is below DATABASE_VERSION, onUpgrade drops all of those tables and runs
 * onCreate again, so their stored rows are discarded. Callers then get typed Dao objects from the
 * getters; two of them keep their Dao in instance fields that close() clears.
 */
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
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.domain.Column;
import com.belredex.app.android.domain.ColumnAndroid;
import com.belredex.app.android.domain.ColumnMob;
import com.belredex.app.android.domain.ColumnWeb;
import com.belredex.app.android.domain.CommonGame;
import com.belredex.app.android.domain.CommonGameAndroid;
import com.belredex.app.android.domain.CommonGameMob;
import com.belredex.app.android.domain.CommonGameWeb;
import com.belredex.app.android.domain.CommonQQ;
import com.belredex.app.android.domain.CommonUseContacts;
import com.belredex.app.android.domain.DBGameUpdate;
import com.belredex.app.android.domain.GameAndroidArea;
import com.belredex.app.android.domain.GameAndroidGoods;
import com.belredex.app.android.domain.GameAndroidServer;
import com.belredex.app.android.domain.GameArea2;
import com.belredex.app.android.domain.GameGoods2;
import com.belredex.app.android.domain.GameMobArea;
import com.belredex.app.android.domain.GameMobGoods;
import com.belredex.app.android.domain.GameMobServer;
import com.belredex.app.android.domain.GameServer2;
import com.belredex.app.android.domain.GameWebArea;
import com.belredex.app.android.domain.GameWebGoods;
import com.belredex.app.android.domain.GameWebServer;
import com.belredex.app.android.domain.PList;
import com.belredex.app.android.domain.PListAndroid;
import com.belredex.app.android.domain.PListMob;
import com.belredex.app.android.domain.PListWeb;
import com.belredex.app.android.domain.PhoneGoods;
import com.belredex.app.android.domain.QQCoinGoods;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.domain.Sku2;
import com.belredex.app.android.domain.SkuAndroid;
import com.belredex.app.android.domain.SkuMob;
import com.belredex.app.android.domain.SkuWeb;
import com.belredex.app.android.domain.UpdateResult;
import com.belredex.app.android.response.GameAndroidGoodsResponse;
import com.belredex.app.android.response.GameGoodsResponse2;
import com.belredex.app.android.response.GameMobGoodsResponse;
import com.belredex.app.android.response.GameWebGoodsResponse;

import java.sql.SQLException;

/**
 * Opens the SQLite file through OrmLite and hands out DAOs for the mapped tables: the order log,
 * the account-box accounts and the local caches of the older screens.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {// 用于数据库初始化及版本升级
	/**
	 * Name of the database file that SQLiteOpenHelper opens; changing it opens a new, empty
	 * database instead of renaming the existing file.
	 */
	private static final String DATABASE_NAME = "fulu.db";
	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it, for example from 26 to 27, makes the
	 * next open on a device still at 26 run onUpgrade, which drops and recreates every table
	 * listed here.
	 */
	private static final int DATABASE_VERSION = 26;

	/**
	 * Filled by the first getInstence call and returned to every later caller.
	 */
	private static DatabaseHelper databaseHelper;

	/**
	 * The cache tables of the catalogue, goods, one-key and contact screens (created and dropped
	 * together with the two tables above).
	 */
	private static final Class<?>[] CACHE_TABLES = {
			CacheUpdate.class,
			Shortcut.class,
			ShortcutGoods.class,
			CommonGame.class,
			CommonGameMob.class,
			CommonGameAndroid.class,
			CommonGameWeb.class,
			CommonQQ.class,
			CommonUseContacts.class,
			Column.class,
			ColumnMob.class,
			ColumnAndroid.class,
			ColumnWeb.class,
			GameGoodsResponse2.class,
			GameGoods2.class,
			GameArea2.class,
			GameServer2.class,
			PList.class,
			Sku2.class,
			GameMobGoodsResponse.class,
			GameMobGoods.class,
			GameMobArea.class,
			GameMobServer.class,
			PListMob.class,
			SkuMob.class,
			GameAndroidGoodsResponse.class,
			GameAndroidGoods.class,
			GameAndroidArea.class,
			GameAndroidServer.class,
			PListAndroid.class,
			SkuAndroid.class,
			GameWebGoodsResponse.class,
			GameWebGoods.class,
			GameWebArea.class,
			GameWebServer.class,
			PListWeb.class,
			SkuWeb.class,
			PhoneGoods.class,
			QQCoinGoods.class,
			DBGameUpdate.class,
			UpdateResult.class};


	/**
	 * Order-log DAO, created on the first getKamenOrderLogInfoDao call and set back to null by
	 * close().
	 */
	private Dao<KamenOrderLogInfo, Integer> logInfoDao = null;

	/**
	 * Account DAO, filled lazily by getAccountBoxInfoDao and set back to null by close().
	 */
	private Dao<Entity_AccountBox4_AccountInfo, Integer> entity_AccountBox4_AccountInfoDao = null;

	/**
	 * The null cursor factory makes SQLite use its default cursors. Name and version decide which
	 * file opens and whether onCreate or onUpgrade runs.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Asks OpenHelperManager only while the static field is still null; every later call returns
	 * the same helper and ignores the context it is given.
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
		// Creates the two fixed tables first, then each cache class in array order. The first
		// SQLException stops the remaining creations and leaves onCreate as a RuntimeException, so
		// the database open that triggered it fails.
		try {
			TableUtils.createTable(connectionSource, KamenOrderLogInfo.class);
			TableUtils.createTable(connectionSource, Entity_AccountBox4_AccountInfo.class);
			for (Class<?> table : CACHE_TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher version number. This allows you to adjust the various data to match the new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Each drop passes ignoreErrors true, so a table that does not exist yet, such as one just
		// added to CACHE_TABLES, does not stop the loop. oldVersion and newVersion are never read,
		// so every version step is handled the same way.
		try {
			// drop the old tables (their data is erased) and create them again
		 TableUtils.dropTable(connectionSource, KamenOrderLogInfo.class, true);
		 TableUtils.dropTable(connectionSource, Entity_AccountBox4_AccountInfo.class, true);
			for (Class<?> table : CACHE_TABLES) {
				TableUtils.dropTable(connectionSource, table, true);
			}
			// Rebuilds the schema by reusing onCreate. A failure there arrives as a
			// RuntimeException, which the SQLException catch below does not intercept.
			this.onCreate(database, connectionSource);
		} catch (SQLException e) {
			// An SQLException raised during the drops is only printed. onUpgrade then returns
			// without reaching onCreate.
			e.printStackTrace();
		}
	}

	/**
	 * Builds the DAO on the first call and returns the same object afterwards, until close()
	 * clears the field.
	 */
	public Dao<KamenOrderLogInfo, Integer> getKamenOrderLogInfoDao() throws SQLException {
		if (logInfoDao == null) {
			logInfoDao = getDao(KamenOrderLogInfo.class);
		}
		return logInfoDao;
	}

	/**
	 * Same lazy pattern as the order-log getter. The Integer key type matches the generated int id
	 * of Entity_AccountBox4_AccountInfo.
	 */
	public Dao<Entity_AccountBox4_AccountInfo, Integer> getAccountBoxInfoDao() throws SQLException {
		if (entity_AccountBox4_AccountInfoDao == null) {
			entity_AccountBox4_AccountInfoDao = getDao(Entity_AccountBox4_AccountInfo.class);
		}
		return entity_AccountBox4_AccountInfoDao;
	}

	// The cache DAOs: ORMLite keeps one DAO per class.
	public Dao<CacheUpdate, Integer> getCacheUpdateDao() throws SQLException {
		// The cache getters below map one-to-one onto the classes in CACHE_TABLES. A new cached
		// class needs an entry both there and here; without the array entry onCreate never creates
		// its table.
		return getDao(CacheUpdate.class);
	}

	public Dao<Shortcut, Integer> getShortcutDao() throws SQLException {
		return getDao(Shortcut.class);
	}

	public Dao<ShortcutGoods, Integer> getShortcutGoodsDao() throws SQLException {
		return getDao(ShortcutGoods.class);
	}

	public Dao<CommonGame, Integer> getCommonGameDao() throws SQLException {
		return getDao(CommonGame.class);
	}

	public Dao<CommonGameMob, Integer> getCommonGameMobDao() throws SQLException {
		return getDao(CommonGameMob.class);
	}

	public Dao<CommonGameAndroid, Integer> getCommonGameAndroidDao() throws SQLException {
		return getDao(CommonGameAndroid.class);
	}

	public Dao<CommonGameWeb, Integer> getCommonGameWebDao() throws SQLException {
		return getDao(CommonGameWeb.class);
	}

	public Dao<CommonQQ, Integer> getCommonQQDao() throws SQLException {
		return getDao(CommonQQ.class);
	}

	public Dao<CommonUseContacts, Integer> getCommonUseContactsDao() throws SQLException {
		return getDao(CommonUseContacts.class);
	}

	public Dao<Column, Integer> getColumnDao() throws SQLException {
		return getDao(Column.class);
	}

	public Dao<ColumnMob, Integer> getColumnMobDao() throws SQLException {
		return getDao(ColumnMob.class);
	}

	public Dao<ColumnAndroid, Integer> getColumnAndroidDao() throws SQLException {
		return getDao(ColumnAndroid.class);
	}

	public Dao<ColumnWeb, Integer> getColumnWebDao() throws SQLException {
		return getDao(ColumnWeb.class);
	}

	/**
	 * Returns the DAO for GameGoodsResponse2. The Mob, Android and Web getters below follow the
	 * same "Response" naming for their GoodsResponse classes.
	 */
	public Dao<GameGoodsResponse2, Integer> getGameResponseDao() throws SQLException {
		return getDao(GameGoodsResponse2.class);
	}

	public Dao<GameGoods2, Integer> getGameGoods2Dao() throws SQLException {
		return getDao(GameGoods2.class);
	}

	public Dao<GameArea2, Integer> getGameArea2Dao() throws SQLException {
		return getDao(GameArea2.class);
	}

	public Dao<GameServer2, Integer> getGameServer2Dao() throws SQLException {
		return getDao(GameServer2.class);
	}

	public Dao<PList, Integer> getPListDao() throws SQLException {
		return getDao(PList.class);
	}

	public Dao<Sku2, Integer> getSku2Dao() throws SQLException {
		return getDao(Sku2.class);
	}

	public Dao<GameMobGoodsResponse, Integer> getGameMobResponseDao() throws SQLException {
		return getDao(GameMobGoodsResponse.class);
	}

	public Dao<GameMobGoods, Integer> getGameMobGoodsDao() throws SQLException {
		return getDao(GameMobGoods.class);
	}

	public Dao<GameMobArea, Integer> getGameMobAreaDao() throws SQLException {
		return getDao(GameMobArea.class);
	}

	public Dao<GameMobServer, Integer> getGameMobServerDao() throws SQLException {
		return getDao(GameMobServer.class);
	}

	public Dao<PListMob, Integer> getPListMobDao() throws SQLException {
		return getDao(PListMob.class);
	}

	public Dao<SkuMob, Integer> getSkuMobDao() throws SQLException {
		return getDao(SkuMob.class);
	}

	public Dao<GameAndroidGoodsResponse, Integer> getGameAndroidResponseDao() throws SQLException {
		return getDao(GameAndroidGoodsResponse.class);
	}

	public Dao<GameAndroidGoods, Integer> getGameAndroidGoodsDao() throws SQLException {
		return getDao(GameAndroidGoods.class);
	}

	public Dao<GameAndroidArea, Integer> getGameAndroidAreaDao() throws SQLException {
		return getDao(GameAndroidArea.class);
	}

	public Dao<GameAndroidServer, Integer> getGameAndroidServerDao() throws SQLException {
		return getDao(GameAndroidServer.class);
	}

	public Dao<PListAndroid, Integer> getPListAndroidDao() throws SQLException {
		return getDao(PListAndroid.class);
	}

	public Dao<SkuAndroid, Integer> getSkuAndroidDao() throws SQLException {
		return getDao(SkuAndroid.class);
	}

	public Dao<GameWebGoodsResponse, Integer> getGameWebResponseDao() throws SQLException {
		return getDao(GameWebGoodsResponse.class);
	}

	public Dao<GameWebGoods, Integer> getGameWebGoodsDao() throws SQLException {
		return getDao(GameWebGoods.class);
	}

	public Dao<GameWebArea, Integer> getGameWebAreaDao() throws SQLException {
		return getDao(GameWebArea.class);
	}

	public Dao<GameWebServer, Integer> getGameWebServerDao() throws SQLException {
		return getDao(GameWebServer.class);
	}

	public Dao<PListWeb, Integer> getPListWebDao() throws SQLException {
		return getDao(PListWeb.class);
	}

	public Dao<SkuWeb, Integer> getSkuWebDao() throws SQLException {
		return getDao(SkuWeb.class);
	}

	public Dao<PhoneGoods, Integer> getPhoneGoodsDao() throws SQLException {
		return getDao(PhoneGoods.class);
	}

	/**
	 * Returns the DAO for QQCoinGoods, despite the shorter getter name.
	 */
	public Dao<QQCoinGoods, Integer> getQQGoodsDao() throws SQLException {
		return getDao(QQCoinGoods.class);
	}

	public Dao<DBGameUpdate, Integer> getDBGameUpdateDao() throws SQLException {
		return getDao(DBGameUpdate.class);
	}

	/**
	 * Returns the DAO for UpdateResult, which is a different table from CacheUpdate and
	 * DBGameUpdate.
	 */
	public Dao<UpdateResult, Integer> getUpdateDao() throws SQLException {
		return getDao(UpdateResult.class);
	}

	// close the database connections and clear any cached DAOs
	@Override
	public void close() {
		// super.close() releases OrmLite's connection source. The two kept DAOs are then dropped,
		// so the next getter call fetches a fresh one through getDao.
		super.close();
		logInfoDao = null;
		entity_AccountBox4_AccountInfoDao = null;
	}
}
