/*
 * Keeps Notification rows in one Room table and reads them back. Writers bind each entity's eight
 * columns in a fixed order through shared helpers, and every query result is turned into a list by
 * readNotifications. Each write runs in its own transaction that is marked successful only after
 * the statement finishes, so a throw rolls it back. The targeted updates flip the isNew, sent and
 * deleted flags that the queries select on: setSeen's rows show up in getNotUpdated when apiId >
 * 0, and setDeleted's rows show up in getDeleted. Only getNotifications is observable; it
 * recomputes when the table changes.
 */
package com.dorrivik.lekste.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dorrivik.lekste.domain.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The Room implementation of NotificationsDao, in the shape Room generates.
 */
public class NotificationsDao_Impl implements NotificationsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotification;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotification;

  private final SharedSQLiteStatement __preparedStmtOfSetAllNotNew;

  private final SharedSQLiteStatement __preparedStmtOfSetSeen;

  private final SharedSQLiteStatement __preparedStmtOfSetDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // All eight columns are bound, including id, so with INSERT OR REPLACE a row whose id
        // already exists is overwritten rather than failing.
        return "INSERT OR REPLACE INTO `Notification`(`id`,`apiId`,`date`,`status`,`message`,`isNew`,`sent`,`deleted`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        bindNotification(stmt, value);
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // Only the id is bound, as the single parameter of the WHERE clause.
        bindId(stmt, 1, value);
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`apiId` = ?,`date` = ?,`status` = ?,`message` = ?,`isNew` = ?,`sent` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        bindNotification(stmt, value);
        // bindNotification fills parameters 1 to 8 of the SET list, so the WHERE id is the ninth.
        bindId(stmt, 9, value);
      }
    };
    this.__preparedStmtOfSetAllNotNew = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears isNew on every row at once and leaves sent untouched.
        return "UPDATE Notification SET isNew = 0 WHERE isNew = 1";
      }
    };
    this.__preparedStmtOfSetSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // executeUpdate binds the row id as parameter 1. Resetting sent to 0 puts the row back
        // into getNotUpdated when it has apiId > 0 and is not deleted.
        return "UPDATE Notification SET status = 1, sent = 0, isNew = 0 WHERE id = ?";
      }
    };
    this.__preparedStmtOfSetDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row stays in the table: getNotifications and getNotUpdated skip it, while getDeleted
        // returns it.
        return "UPDATE Notification SET deleted = 1, sent = 0 WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE  FROM Notification";
      }
    };
  }

  /**
   * A null Integer is written as SQL NULL rather than unboxed, which would throw.
   */
  private static void bindNullable(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindId(SupportSQLiteStatement stmt, int index, Notification value) {
    bindNullable(stmt, index, value.getId());
  }

  /**
   * This column order must match both the insert column list and the update SET list: id, apiId,
   * date, status, message, isNew, sent, deleted. Booleans are stored as 1 or 0.
   */
  private static void bindNotification(SupportSQLiteStatement stmt, Notification value) {
    bindId(stmt, 1, value);
    bindNullable(stmt, 2, value.getApiId());
    bindNullable(stmt, 3, value.getDate());
    bindNullable(stmt, 4, value.getStatus());
    bindNullable(stmt, 5, value.getMessage());
    stmt.bindLong(6, value.isNew() ? 1 : 0);
    stmt.bindLong(7, value.isSent() ? 1 : 0);
    stmt.bindLong(8, value.isDeleted() ? 1 : 0);
  }

  @Override
  public void add(Notification notification) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void add(List<Notification> notifications) {
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure on any item leaves none of them
      // written.
      __insertionAdapterOfNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<Notification> notifications) {
    __db.beginTransaction();
    try {
      // Each entity is matched by its id, so an id absent from the table changes nothing.
      __deletionAdapterOfNotification.handleMultiple(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Notification notification) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<Notification> notifications) {
    __db.beginTransaction();
    try {
      __updateAdapterOfNotification.handleMultiple(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs one shared statement that has either no placeholder or a single id placeholder. A null
   * argument leaves parameter 1 unbound. For example, setSeen(7) binds 7 and updates row 7.
   */
  private void executeUpdate(SharedSQLiteStatement statement, Integer argument) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      if (argument != null) {
        _stmt.bindLong(1, argument);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so the next call can reuse it.
      statement.release(_stmt);
    }
  }

  @Override
  public void setAllNotNew() {
    executeUpdate(__preparedStmtOfSetAllNotNew, null);
  }

  @Override
  public void setSeen(int notificationId) {
    executeUpdate(__preparedStmtOfSetSeen, notificationId);
  }

  @Override
  public void setDeleted(int notificationId) {
    executeUpdate(__preparedStmtOfSetDeleted, notificationId);
  }

  @Override
  public void deleteAll() {
    executeUpdate(__preparedStmtOfDeleteAll, null);
  }

  @Override
  public LiveData<List<Notification>> getNotifications() {
    // Rows marked deleted are hidden, and the result is sorted by date descending.
    final String _sql = "SELECT * FROM Notification WHERE deleted = 0 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Notification>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Notification> compute() {
        // The observer is created once, on the first compute. Its invalidate() makes the LiveData
        // run compute again whenever the Notification table changes. The tracker holds it only
        // weakly, so this field is what keeps a strong reference to it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Notification") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        return readNotifications(__db.query(_statement));
      }

      @Override
      protected void finalize() {
        // The query has no arguments and is reused on every compute, so it is released only when
        // this object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public boolean isCreated(int apiId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 from Notification WHERE apiId = ?)", 1);
    _statement.bindLong(1, apiId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // EXISTS yields one row holding 0 or 1, and an empty cursor also counts as false.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Notification> getNotCreated() {
    // Returns rows with apiId 0 that are not deleted, highest local id first.
    return queryNotifications("SELECT * FROM Notification WHERE apiId = 0 AND DELETED = 0 ORDER BY ID DESC");
  }

  @Override
  public List<Notification> getNotUpdated() {
    // Returns rows with an apiId that are not deleted and have sent 0, which is the state setSeen
    // leaves behind.
    return queryNotifications("SELECT * FROM Notification WHERE apiId > 0 AND sent = 0 AND deleted = 0 ORDER BY ID DESC");
  }

  @Override
  public List<Notification> getDeleted() {
    // Returns deleted rows whatever their apiId or sent flag.
    return queryNotifications("SELECT * FROM Notification WHERE deleted = 1");
  }

  private List<Notification> queryNotifications(String sql) {
    // These queries take no parameters, hence the argument count of 0. The statement is released
    // even if reading throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    try {
      return readNotifications(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  private static List<Notification> readNotifications(Cursor _cursor) {
    try {
      // Column indexes are found once by name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _id = _cursor.getColumnIndexOrThrow("id");
      final int _apiId = _cursor.getColumnIndexOrThrow("apiId");
      final int _date = _cursor.getColumnIndexOrThrow("date");
      final int _status = _cursor.getColumnIndexOrThrow("status");
      final int _message = _cursor.getColumnIndexOrThrow("message");
      final int _isNew = _cursor.getColumnIndexOrThrow("isNew");
      final int _sent = _cursor.getColumnIndexOrThrow("sent");
      final int _deleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Notification _item = new Notification();
        // id, apiId and status are nullable Integers, so SQL NULL stays null instead of becoming
        // 0.
        _item.setId(_cursor.isNull(_id) ? null : _cursor.getInt(_id));
        _item.setApiId(_cursor.isNull(_apiId) ? null : _cursor.getInt(_apiId));
        _item.setDate(_cursor.getString(_date));
        _item.setStatus(_cursor.isNull(_status) ? null : _cursor.getInt(_status));
        _item.setMessage(_cursor.getString(_message));
        // Any non-zero value reads as true, matching the 1 or 0 that bindNotification writes.
        _item.setNew(_cursor.getInt(_isNew) != 0);
        _item.setSent(_cursor.getInt(_sent) != 0);
        _item.setDeleted(_cursor.getInt(_deleted) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is always closed here, so callers must not use it after passing it in.
      _cursor.close();
    }
  }
}
