/*
 * Implements the notification database. It builds the SQLite open helper whose callback creates
 * the Notification table and a one-row master table holding the schema identity hash, and it
 * checks the existing table against the expected layout when a migration runs. An invalidation
 * tracker on Notification lets LiveData queries re-run after writes. clearAllTables empties the
 * table inside a transaction and compacts the file, and notifications() lazily creates one DAO
 * shared by all callers.
 */
package com.dorrivik.lekste.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class DB_Impl extends DB {
  private volatile NotificationsDao _notificationsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the identity hash stored in room_master_table with the first string
    // and falls back to the second legacy hash. The first string must equal the value written in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only isNew, sent and deleted are NOT NULL; apiId, date, status and message may hold
        // NULL. AUTOINCREMENT stops a deleted id from being reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `apiId` INTEGER, `date` TEXT, `status` INTEGER, `message` TEXT, `isNew` INTEGER NOT NULL, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps the master table at exactly one row, even if this
        // runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ea73e2d766779e13cc70733373ab529f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only Notification; room_master_table stays, and createAllTables later rewrites its
        // hash.
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before tracker setup and before the callbacks run, so they see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Third argument is notNull and fourth is the primary-key position. Only id has position 1
        // and the rest have 0, matching the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(8);
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsNotification.put("apiId", new TableInfo.Column("apiId", "INTEGER", false, 0));
        _columnsNotification.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsNotification.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsNotification.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsNotification.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0));
        _columnsNotification.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0));
        _columnsNotification.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        // Any difference, such as isNew allowing NULL after a migration, makes the open fail with
        // both layouts in the message.
        if (! _infoNotification.equals(_existingNotification)) {
          throw new IllegalStateException("Migration didn't properly handle Notification(com.dorrivik.lekste.domain.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
      }
    }, "ea73e2d766779e13cc70733373ab529f", "e030aa23b36e365d722b55d056f2fe8b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to Notification mark it invalid, which makes getNotifications' LiveData query again.
    return new InvalidationTracker(this, "Notification");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Notification`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the write-ahead log is merged into the file first.
      // VACUUM cannot run inside a transaction, hence the check below.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationsDao notifications() {
    // Double-checked locking on a volatile field: the fast path skips the lock, and the second
    // check inside it lets only one thread create the DAO.
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }
}
