/*
 * Stores, lists and deletes Ticket records in the Ticket table created by BmsDatabaseHelper. Each
 * public operation except insert opens its own helper and writable database through open(), does
 * its work and closes the helper in a finally block, so no connection stays open between calls.
 * insert instead writes through whatever database the last open() left in the field, and
 * insertTickets calls it inside its own open and close span. Exceptions are printed and swallowed,
 * so failures show up only as a false result, an empty list or rows not written.
 */
package com.bt.psm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.Logger;

import java.util.ArrayList;

public class TicketTableAdapter {
	private static final String TABLE_TICKET = "Ticket";
	/**
	 * Replaced on every open() and closed by close(); the database field below is usable only
	 * between those two calls.
	 */
	private BmsDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;

	public TicketTableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A failure creating or opening the database is printed and swallowed here, so callers carry
	 * on with whatever the fields held before and fail later inside their own try blocks.
	 */
	private TicketTableAdapter open() throws SQLException, NullPointerException {
		try {
			dbHelper = new BmsDatabaseHelper(context);
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public void insertTickets(ArrayList<Ticket> ticketsList) {
		try {
			// Existing tickets are read before open() because fetchAllTickets opens and closes its
			// own helper, which would replace the dbHelper and database fields set up for the
			// inserts below.
			ArrayList<Ticket> ticketsNewdb = fetchAllTickets();
			open();
			if (ticketsList != null && ticketsList.size() > 0) {
				for (Ticket ticket : ticketsList) {
					boolean isTickeExists = false;
					for (Ticket ticketNew : ticketsNewdb) {
						Logger.i("ticket while inserting", ticket.getTrans_id() + ","
								+ ticketNew.getTrans_id());
						// Match is by trans_id ignoring case, and only against rows stored before
						// this call; e.g. stored T1 and T2 with incoming t2 and T3 inserts just
						// T3, while two incoming tickets sharing a new trans_id are both inserted.
						if (ticket.getTrans_id().equalsIgnoreCase(ticketNew.getTrans_id())) {
							isTickeExists = true;
							break;
						}
					}
					if (!isTickeExists)
						insert(ticket);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Writes one row without opening or closing anything, so the caller must have called open()
	 * first, as insertTickets does; the row id returned by SQLiteDatabase.insert, or -1 on
	 * failure, is not used.
	 */
	public void insert(Ticket ticket) {
		ContentValues contentValues = createContentValues(ticket);
		try {
			Logger.i("Single ticket", "single ticket insert************:" + ticket.getTrans_id());
			database.insert(TABLE_TICKET, null, contentValues);

		} catch (SQLiteConstraintException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts without the trans_id check that insertTickets applies, so a trans_id already stored
	 * gets a second row.
	 */
	public void insertSingleTicket(Ticket ticket) {
		ContentValues contentValues = createContentValues(ticket);
		try {
			open();
			database.insert(TABLE_TICKET, null, contentValues);

		} catch (SQLiteConstraintException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
	}

	private void close() {
		dbHelper.close();
	}

	/**
	 * Maps each Ticket getter to its column; the names must match the CREATE TABLE statement in
	 * BmsDatabaseHelper, and _id is left out so SQLite assigns it.
	 */
	private ContentValues createContentValues(Ticket ticket) {

		ContentValues values = new ContentValues();
		values.put("trans_id", ticket.getTrans_id());
		values.put("booking_id", ticket.getBooking_id());
		values.put("event_title", ticket.getEvent_title());
		values.put("cinema_str_name", ticket.getCinema_str_name());
		values.put("trans_qty", ticket.getTrans_qty());
		values.put("seat_info", ticket.getSeat_info());
		values.put("tickets_amt", ticket.getTickets_amt());
		values.put("booking_fee", ticket.getBooking_fee());
		values.put("delivery_fee", ticket.getDelivery_fee());
		values.put("discount_amt", ticket.getDiscount_amt());
		values.put("add_charges", ticket.getAdd_charges());
		values.put("booking_stamp", ticket.getBooking_stamp());
		values.put("booking_status", ticket.getBooking_status());
		values.put("payment_status", ticket.getPayment_status());
		values.put("merchandise_exists", ticket.getMerchandise_exists());
		values.put("total_amt", ticket.getTotal_amt());
		values.put("trans_total", ticket.getTrans_total());
		values.put("show_date", ticket.getShow_date());
		values.put("show_time", ticket.getShow_time());
		values.put("show_date_time", ticket.getShow_date_time());
		values.put("is_from_same_device", ticket.getIsFromSameDevice());
		values.put("trans_str_tpin", ticket.getTrans_strTPIN());
		values.put("event_str_type", ticket.getEvent_strType());
		values.put("barcode_text", ticket.getTrans_strBarcodeText());
		values.put("qrcode_text", ticket.getTrans_strQRCodeText());

		return values;
	}

	public boolean deleteAllTickets() {
		boolean isdeleted = false;
		try {
			open();
			// The where clause 1 is true for every row, so the whole table is cleared and count
			// holds how many rows were removed; an already empty table therefore gives false.
			int count = database.delete(TABLE_TICKET, "1", null);
			if (count > 0)
				isdeleted = true;
			else
				isdeleted = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return isdeleted;
	}

	public boolean deleteTicketsDeviceWise() {
		boolean isdeleted = false;
		try {
			open();
			// Removes only rows whose is_from_same_device is exactly N; rows holding any other
			// value or NULL are kept.
			int count = database.delete(TABLE_TICKET, "is_from_same_device='N'", null);
			Logger.i("counter", "coun******" + count);
			if (count > 0)
				isdeleted = true;
			else
				isdeleted = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close();
		}
		return isdeleted;
	}

	public ArrayList<Ticket> fetchAllTickets() {
		ArrayList<Ticket> ticketList = new ArrayList<Ticket>();
		Cursor cursor = null;
		try {
			open();
			// Asking for distinct rows drops none, since _id makes every row unique; ordering uses
			// the TEXT value of show_date_time, so it follows string order rather than parsed
			// dates.
			cursor = database.query(true, TABLE_TICKET, null, null, null, null, null,
					"show_date_time DESC", null);
			if (cursor.moveToFirst()) {
				// Column indices are resolved once, after moveToFirst has confirmed at least one
				// row, and reused for every row in the loop.
				int _idColumn = cursor.getColumnIndex("_id");
				int trans_idColumn = cursor.getColumnIndex("trans_id");
				int booking_idColumn = cursor.getColumnIndex("booking_id");
				int event_titleColumn = cursor.getColumnIndex("event_title");
				int cinema_str_nameColumn = cursor.getColumnIndex("cinema_str_name");
				int trans_qtyColumn = cursor.getColumnIndex("trans_qty");
				int seat_infoColumn = cursor.getColumnIndex("seat_info");
				int tickets_amtColumn = cursor.getColumnIndex("tickets_amt");
				int booking_feeColumn = cursor.getColumnIndex("booking_fee");
				int delivery_feeColumn = cursor.getColumnIndex("delivery_fee");
				int discount_amtColumn = cursor.getColumnIndex("discount_amt");
				int add_chargesColumn = cursor.getColumnIndex("add_charges");
				int booking_stampColumn = cursor.getColumnIndex("booking_stamp");
				int booking_statusColumn = cursor.getColumnIndex("booking_status");
				int payment_statusColumn = cursor.getColumnIndex("payment_status");
				int merchandise_existsColumn = cursor.getColumnIndex("merchandise_exists");
				int total_amtColumn = cursor.getColumnIndex("total_amt");
				int trans_totalColumn = cursor.getColumnIndex("trans_total");
				int show_dateColumn = cursor.getColumnIndex("show_date");
				int show_timeColumn = cursor.getColumnIndex("show_time");
				int show_date_timeColumn = cursor.getColumnIndex("show_date_time");
				int is_from_same_deviceColumn = cursor.getColumnIndex("is_from_same_device");
				int trans_str_tpinColumn = cursor.getColumnIndex("trans_str_tpin");
				int event_str_typeColumn = cursor.getColumnIndex("event_str_type");
				int barcode_textColumn = cursor.getColumnIndex("barcode_text");
				int qrcode_textColumn = cursor.getColumnIndex("qrcode_text");
				do {
					int _id = cursor.getInt(_idColumn);
					String trans_id = cursor.getString(trans_idColumn);
					String booking_id = cursor.getString(booking_idColumn);
					String event_title = cursor.getString(event_titleColumn);
					String cinema_str_name = cursor.getString(cinema_str_nameColumn);
					String trans_qty = cursor.getString(trans_qtyColumn);
					String seat_info = cursor.getString(seat_infoColumn);
					String tickets_amt = cursor.getString(tickets_amtColumn);
					String booking_fee = cursor.getString(booking_feeColumn);
					String delivery_fee = cursor.getString(delivery_feeColumn);
					String discount_amt = cursor.getString(discount_amtColumn);
					String add_charges = cursor.getString(add_chargesColumn);
					String booking_stamp = cursor.getString(booking_stampColumn);
					String booking_status = cursor.getString(booking_statusColumn);
					String payment_status = cursor.getString(payment_statusColumn);
					String merchandise_exists = cursor.getString(merchandise_existsColumn);
					String total_amt = cursor.getString(total_amtColumn);
					String trans_total = cursor.getString(trans_totalColumn);
					String show_date = cursor.getString(show_dateColumn);
					String show_time = cursor.getString(show_timeColumn);
					String show_date_time = cursor.getString(show_date_timeColumn);
					String is_from_same_device = cursor.getString(is_from_same_deviceColumn);
					String trans_str_tpin = cursor.getString(trans_str_tpinColumn);
					String event_str_type = cursor.getString(event_str_typeColumn);
					String barcode_text = cursor.getString(barcode_textColumn);
					String qrcode_text = cursor.getString(qrcode_textColumn);
					Ticket ticket = new Ticket(_id, trans_id, booking_id, event_title,
							cinema_str_name, trans_qty, seat_info, tickets_amt, booking_fee,
							delivery_fee, discount_amt, add_charges, booking_stamp, booking_status,
							payment_status, merchandise_exists, total_amt, trans_total, show_date,
							show_time, show_date_time, is_from_same_device, trans_str_tpin,
							event_str_type, barcode_text, qrcode_text);
					ticketList.add(ticket);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the helper so it is released while its database is still
			// open; an empty table or a failed query still returns the list created above, empty.
			try {
				if (cursor != null)
					cursor.close();
				close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return ticketList;
	}
}
