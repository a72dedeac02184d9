/*
 * Room data-access contract for actuality_table: insert one row, delete every row, and observe all
 * rows sorted by title.
 */
package ma.itroad.macnss.macnss.data.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import ma.itroad.macnss.macnss.data.room.model.Actuality;

@Dao
public interface ActualityDao {
    /**
     * A row whose primary key already exists is skipped silently, not replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Actuality actuality);

    @Query("DELETE FROM actuality_table")
    void deleteAll();

    @Query("SELECT * from actuality_table ORDER BY title ASC")
    LiveData<List<Actuality>> getAlphabetizedActualities();
}
