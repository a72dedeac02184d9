/*
 * Implements ActualityDao on a RoomDatabase. The constructor prepares a reusable insert adapter
 * and a shared delete statement. insert and deleteAll each first reject calls made inside a
 * suspending transaction, then run in their own transaction. The read returns LiveData that
 * re-runs the select and rebuilds Actuality objects each time the invalidation tracker reports a
 * change to actuality_table.
 */
package ma.itroad.macnss.macnss.data.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ma.itroad.macnss.macnss.data.room.model.Actuality;

public final class ActualityDao_Impl implements ActualityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Actuality> __insertionAdapterOfActuality;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ActualityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActuality = new EntityInsertionAdapter<Actuality>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh key; an entity with id
        // 5 keeps 5, and if row 5 already exists OR IGNORE drops the insert.
        return "INSERT OR IGNORE INTO `actuality_table` (`id`,`title`,`content`,`postDate`,`imageUrl`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Actuality value) {
        // Placeholders are 1-based and follow the column list order; the id is bound as a number
        // with no null check, while each string binds SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getPostDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostDate());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM actuality_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(Actuality actuality) {
    // Rejects calls made inside a suspending transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActuality.insert(actuality);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is borrowed from a shared holder and must be released in finally,
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Actuality>> getAlphabetizedActualities() {
    final String _sql = "SELECT * from actuality_table ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes actuality_table outside a transaction (false); the callable re-runs on each
    // reported change while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"actuality_table"}, false, new Callable<List<Actuality>>() {
      @Override
      public List<Actuality> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name, so column order in the table does not
          // matter; a missing column throws instead.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "postDate");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<Actuality> _result = new ArrayList<Actuality>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpPostDate;
            _tmpPostDate = _cursor.getString(_cursorIndexOfPostDate);
            final Actuality _item;
            // Title, content and post date go through the constructor; id and image URL are set
            // afterwards through setters.
            _item = new Actuality(_tmpTitle,_tmpContent,_tmpPostDate);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            _item.setImageUrl(_tmpImageUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The acquired query is reused by every re-run of call, so it is only released when this
        // callable is finalized.
        _statement.release();
      }
    });
  }
}
