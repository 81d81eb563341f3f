/*
 * Maps Account objects to the ACCOUNT SQLite table for greenDAO, with userName as the TEXT primary
 * key. createTable and dropTable manage the schema. The two bindValues methods write an entity's
 * six fields into statement parameters 1 to 6, and the readEntity methods build or refill an
 * Account from a cursor starting at a column offset. Columns are addressed only by position, so
 * the order in Properties, the CREATE statement, the bind calls and the cursor reads must stay
 * identical.
 */
package com.sp.sdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sp.sdk.entity.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT" (greenDAO 形式).
 */
public class AccountDao extends AbstractDao<Account, String> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinals equal the cursor offsets and bind indexes minus one used below.
         */
        public final static Property UserName = new Property(0, String.class, "userName", true, "USER_NAME");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property GameId = new Property(4, int.class, "gameId", false, "GAME_ID");
        public final static Property LoginTime = new Property(5, long.class, "loginTime", false, "LOGIN_TIME");
    }

    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" +
                "\"USER_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: userName
                "\"PASSWORD\" TEXT," + // 1: password
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"TYPE\" TEXT," + // 3: type
                "\"GAME_ID\" INTEGER NOT NULL ," + // 4: gameId
                "\"LOGIN_TIME\" INTEGER NOT NULL );"); // 5: loginTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Resets every parameter to NULL, so a skipped null password or type is stored as NULL
        // rather than as a value left from an earlier row.
        stmt.clearBindings();
        // Callers must set userName: it is the NOT NULL key, and bindString rejects null with
        // IllegalArgumentException.
        stmt.bindString(1, entity.getUserName());
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        // status, gameId and loginTime are primitives and are always bound; a default Account
        // stores 0 in all three.
        stmt.bindLong(3, entity.getStatus());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getGameId());
        stmt.bindLong(6, entity.getLoginTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUserName());
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        stmt.bindLong(3, entity.getStatus());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getGameId());
        stmt.bindLong(6, entity.getLoginTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the columns start anywhere in the cursor; for example, offset 3 reads
        // userName from column 3 and loginTime from column 8.
        return cursor.getString(offset + 0);
    }

    @Override
    public Account readEntity(Cursor cursor, int offset) {
        return new Account(
                cursor.getString(offset + 0), // userName
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
                cursor.getInt(offset + 2), // status
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.getInt(offset + 4), // gameId
                cursor.getLong(offset + 5) // loginTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Overwrites every field of an existing object in place instead of creating a new one.
        entity.setUserName(cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGameId(cursor.getInt(offset + 4));
        entity.setLoginTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(Account entity, long rowId) {
        return entity.getUserName();
    }

    @Override
    public String getKey(Account entity) {
        return entity != null ? entity.getUserName() : null;
    }

    @Override
    public boolean hasKey(Account entity) {
        // false for an Account whose name has not been set.
        return entity.getUserName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated: calling update after changing fields other than userName rewrites
        // the row with that key.
        return true;
    }
}
