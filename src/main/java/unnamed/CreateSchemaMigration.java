/*
 * A single shared, stateless migration step whose upgrade passes the database to a static
 * SchemaManager method.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;

public final class CreateSchemaMigration implements SchemaManager.Migration {

    public static final CreateSchemaMigration INSTANCE = new CreateSchemaMigration();

    /**
     * Returns the same instance on every call, so no new migration object is created.
     */
    public static SchemaManager.Migration getInstance() {
        return INSTANCE;
    }

    @Override
    public void upgrade(SQLiteDatabase db) {
        SchemaManager.c(db);
    }
}
