/*
 * Defines the SQLite schema for locally stored tickets: a single Ticket table whose columns, apart
 * from the autoincrement _id, are all TEXT. The platform calls onCreate for a brand-new database
 * and onUpgrade when the stored database has a lower version number than DATABASE_VERSION.
 */
package com.bt.psm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BmsDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number is what makes the platform call onUpgrade on an existing database;
	 * onUpgrade below only handles a database stored at version 1.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "bms.sqlite";
	public static final String TABLE_TICKET = "Ticket";
	/**
	 * Already includes qrcode_text, so a database created fresh at version 2 needs no migration;
	 * IF NOT EXISTS keeps the statement from failing if the table is already present.
	 */
	private static final String TABLE_CREATE_TICKET_NEW = "CREATE TABLE IF NOT EXISTS " + TABLE_TICKET
			+ " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "trans_id" + " TEXT,"
			+ "booking_id" + " TEXT," + "event_title" + " TEXT," + "cinema_str_name"
			+ " TEXT," + "trans_qty" + " TEXT," + "seat_info" + " TEXT," + "tickets_amt"
			+ " TEXT," + "booking_fee" + " TEXT," + "delivery_fee" + " TEXT," + "discount_amt"
			+ " TEXT," + "add_charges" + " TEXT," + "booking_stamp" + " TEXT," + "booking_status"
			+ " TEXT," + "payment_status" + " TEXT," + "merchandise_exists" + " TEXT,"
			+ "total_amt" + " TEXT," + "trans_total" + " TEXT," + "show_date" + " TEXT,"
			+ "show_time" + " TEXT," + "show_date_time" + " TEXT," + "is_from_same_device"
			+ " TEXT," + "trans_str_tpin" + " TEXT," + "event_str_type" + " TEXT," + "barcode_text"
			+ " TEXT," + "qrcode_text" + " TEXT);";

	public BmsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE_TICKET_NEW);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version-1 database is migrated, by adding qrcode_text, which rows already stored
		// then hold as NULL.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE " + TABLE_TICKET + " ADD COLUMN qrcode_text TEXT");
		}
	}
}
