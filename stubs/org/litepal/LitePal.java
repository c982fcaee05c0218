// Stand-in for LitePal's LitePal: keeps the app's SQLite database (litepal.db) and answers
// where(sql, args...).findFirst(Class) from the tables LitePalSupport keeps, one per model class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.litepal.crud.LitePalSupport;

public final class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    /**
     * Opened on first use, after initialize.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * conditions[0] is the WHERE clause, the rest its ? arguments.
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static final class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        /**
         * The first matching row in insertion order, or null.
         */
        public <T> T findFirst(Class<T> modelClass) {
            return LitePalSupport.findFirst(modelClass, conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        }
    }
}
