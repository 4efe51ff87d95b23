/*
 * Holds one connection target: row id, connection kind, name, address, port and password. A Host
 * is filled from a database Cursor row, from ContentValues with the same keys, from a Parcel, or
 * copied from another Host. The kind always travels as an int ordinal into
 * ConnectionType.values(), and writeToParcel must write fields in the order the Parcel constructor
 * reads them.
 */
package com.obvavio.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Host implements Parcelable {

    /**
     * Shared instance with id -1; its fields are mutable, so a change made through it reaches
     * every user.
     */
    public static final Host DUMMY;
    public static final Creator CREATOR;
    public long databaseId;
    public String name;
    public String host;
    public String port;
    public String password;
    public ConnectionType type;

    static {
        DUMMY = new Host();
        DUMMY.databaseId = -1;
        DUMMY.name = "Dummy Host";
        DUMMY.host = "192.168.3.103";
        DUMMY.port = "13579";
        DUMMY.type = ConnectionType.MPC;
        DUMMY.password = "";
        CREATOR = new HostCreator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Host() {
    }

    public Host(Cursor cursor) {
        this.databaseId = cursor.getLong(cursor.getColumnIndex("_id"));
        // An out-of-range int throws ArrayIndexOutOfBoundsException, and reordering ConnectionType
        // changes what stored ints mean.
        this.type = ConnectionType.values()[cursor.getInt(cursor.getColumnIndex("type"))];
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.host = cursor.getString(cursor.getColumnIndex("host"));
        this.port = cursor.getString(cursor.getColumnIndex("port"));
        this.password = cursor.getString(cursor.getColumnIndex("password"));
    }

    public Host(ContentValues contentValues) {
        // A missing key yields null, and unboxing that null throws NullPointerException.
        this.databaseId = contentValues.getAsLong("_id");
        this.type = ConnectionType.values()[contentValues.getAsInteger("type")];
        this.name = contentValues.getAsString("name");
        this.host = contentValues.getAsString("host");
        this.port = contentValues.getAsString("port");
        this.password = contentValues.getAsString("password");
    }

    public Host(Parcel parcel) {
        // Same order as writeToParcel: id, kind ordinal, then the four strings.
        this.databaseId = parcel.readLong();
        this.type = ConnectionType.values()[parcel.readInt()];
        this.name = parcel.readString();
        this.host = parcel.readString();
        this.port = parcel.readString();
        this.password = parcel.readString();
    }

    /**
     * Copies the field references, so later reassigning a field on either Host leaves the other
     * unchanged.
     */
    public Host(Host host) {
        this.databaseId = host.databaseId;
        this.type = host.type;
        this.name = host.name;
        this.host = host.host;
        this.port = host.port;
        this.password = host.password;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.databaseId);
        parcel.writeInt(this.type.ordinal());
        parcel.writeString(this.name);
        parcel.writeString(this.host);
        parcel.writeString(this.port);
        parcel.writeString(this.password);
    }

    public final String buildUrl() {
        String str = this.host;
        if (this.port != null && this.port.length() > 0) {
            str = (str + ":") + this.port;
        }
        return "http://" + str;
    }
}
