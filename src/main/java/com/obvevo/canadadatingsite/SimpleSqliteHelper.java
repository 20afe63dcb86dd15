/*
 * Owns the local SQLite file "database.db" and its three tables for messages, conversations and
 * name/value configs. SQLiteOpenHelper runs onCreate the first time the file is opened and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. The only write helper here is
 * insertMessage; the column-name constants are public so other code can build queries against the
 * same schema.
 */
package com.obvevo.canadadatingsite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SimpleSqliteHelper extends SQLiteOpenHelper {
	// Database fields
	private static final int DATABASE_VERSION = 2;
	// database filename
	private static final String DATABASE_NAME = "database.db";

	// Messages table
	public static final String TABLE_MESSAGES = "messages";
	/**
	 * Keys are named "_id" as Android's CursorAdapter requires of cursors it displays.
	 */
	public static final String MESSAGE_ID = "_id";
	public static final String MESSAGE_FROM_USER = "from_user";
	public static final String MESSAGE_TEXT = "text";
	public static final String MESSAGE_CONVERSATION_WITH = "conversation_with";
	/**
	 * The create statement gives this column a default of strftime('%s','now'), the current Unix
	 * time in seconds, so inserts that omit it are stamped by SQLite.
	 */
	public static final String MESSAGE_UNIX_TIME = "unix_time";
	public static final String MESSAGE_IS_SEEN_BY_SERVER = "is_seen_by_server";
	public static final String MESSAGE_IS_SEEN_BY_PERSON = "is_seen_by_person";
	public static final String MESSAGE_CONVERSATION_ID = "conversation_id";
	public static final String MESSAGE_UUID = "uuid";

	// Conversations table
	public static final String TABLE_CONVERSATIONS = "conversations";
	public static final String CONVERSATION_ID = "_id";
	public static final String CONVERSATION_WITH_USER = "with_user";
	public static final String CONVERSATION_UPDATED_AT = "updated_at";
	/**
	 * Created with default 0, so new conversations count as unseen until updated.
	 */
	public static final String CONVERSATION_IS_SEEN = "is_seen";

	// Config table
	public static final String TABLE_CONFIGS = "configs";
	public static final String CONFIG_ID = "_id";
	public static final String CONFIG_NAME = "name";
	public static final String CONFIG_VALUE = "value";

	// Table create statements
	private static final String TABLE_CREATE_MESSAGES = "create table " + TABLE_MESSAGES + "(" +
			MESSAGE_ID + " integer primary key autoincrement, " + MESSAGE_FROM_USER + " text,"+
			MESSAGE_TEXT + " text not null," +
			MESSAGE_CONVERSATION_WITH + " text," +
			MESSAGE_UNIX_TIME + " timestamp default (strftime('%s', 'now'))," +
			MESSAGE_CONVERSATION_ID + " integer," +
			MESSAGE_UUID + " text," +
			MESSAGE_IS_SEEN_BY_SERVER + " text," +
			MESSAGE_IS_SEEN_BY_PERSON + " text" +
			" );";

	private static final String TABLE_CREATE_CONVERSATIONS = "create table " + TABLE_CONVERSATIONS + "(" + CONVERSATION_ID +
			" integer primary key autoincrement, " + CONVERSATION_WITH_USER + " text," +
			CONVERSATION_UPDATED_AT + " integer, " + CONVERSATION_IS_SEEN + " integer default 0 " +
			" );";

	/**
	 * "name" is not null and gets a unique index in onCreate, making it a lookup key for the
	 * value.
	 */
	private static final String TABLE_CREATE_CONFIGS = "create table " + TABLE_CONFIGS + "(" + CONFIG_ID +
			" integer primary key autoincrement, " + CONFIG_NAME + " text not null," +
			CONFIG_VALUE + " text " +
			" );";

	public SimpleSqliteHelper(Context context) {
		// Raising DATABASE_VERSION above 2 makes the next open call onUpgrade, which wipes every
		// table.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(TABLE_CREATE_MESSAGES);
		database.execSQL(TABLE_CREATE_CONVERSATIONS);
		// Indexes are created only after all three tables exist; the unique index on configs.name
		// makes a plain insert with an existing name fail.
		database.execSQL(TABLE_CREATE_CONFIGS);

		// index on configs table
		database.execSQL("CREATE UNIQUE INDEX index_config "
                        + " on " + TABLE_CONFIGS + " (" + CONFIG_NAME + ");"
        );

		// index on messages table
		database.execSQL("CREATE INDEX common_index_on_messages "
						+ " on " + TABLE_MESSAGES + " (" + MESSAGE_CONVERSATION_WITH + ","
				+ MESSAGE_UNIX_TIME + ");"
		);
		// Separate index so single messages can be found by uuid without scanning the table.
		database.execSQL("CREATE INDEX uuid_index_on_messages "
						+ " on " + TABLE_MESSAGES + " (" + MESSAGE_UUID + ");"
		);

		// index on conversations table
		database.execSQL("CREATE INDEX common_index_on_conversations "
						+ " on " + TABLE_CONVERSATIONS + " (" + CONVERSATION_WITH_USER + ","
				+ CONVERSATION_UPDATED_AT + ");"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(SimpleSqliteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// IF EXISTS lets the upgrade proceed even when a table is missing; every stored message,
		// conversation and config is lost, then onCreate rebuilds the empty schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATIONS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
		onCreate(db);
	}

	/**
	 * Sets only sender, text and peer; unix_time takes its SQL default while conversation_id, uuid
	 * and both seen flags stay null.
	 */
	public void insertMessage(String fromUser, String text, String conversationWith) {
		ContentValues values = new ContentValues();
		values.put(MESSAGE_FROM_USER, fromUser);
		values.put(MESSAGE_TEXT, text);
		values.put(MESSAGE_CONVERSATION_WITH, conversationWith);
		// A null text breaks the not-null rule; SQLiteDatabase.insert then logs and returns -1
		// instead of throwing, and the result is ignored.
		getWritableDatabase().insert(TABLE_MESSAGES, null, values);
	}
}
