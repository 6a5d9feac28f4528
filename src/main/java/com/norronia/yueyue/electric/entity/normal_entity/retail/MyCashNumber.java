/*
 * Carries one withdrawal account as six strings that can pass between Android components inside a
 * Parcel. writeToParcel writes the fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Adding, removing or reordering a
 * field therefore means changing both places in step, or values land in the wrong fields. The
 * public no-argument constructor and the setters fill an instance field by field.
 */
package com.norronia.yueyue.electric.entity.normal_entity.retail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's own withdrawal accounts. name and path are those of its Bank (bank_id);
 * bank_number is the card or account number and bank_user the holder's name.
 */
public class MyCashNumber implements Parcelable {
    String id;
    String name;
    String path;
    String bank_id;
    String bank_number;
    String bank_user;

    public MyCashNumber() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; a null written with
     * writeString comes back as null.
     */
    protected MyCashNumber(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        bank_id = in.readString();
        bank_number = in.readString();
        bank_user = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<MyCashNumber> CREATOR = new Creator<MyCashNumber>() {
        @Override
        public MyCashNumber createFromParcel(Parcel in) {
            return new MyCashNumber(in);
        }

        @Override
        public MyCashNumber[] newArray(int size) {
            return new MyCashNumber[size];
        }
    };

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are not used; this write order is the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(bank_id);
        dest.writeString(bank_number);
        dest.writeString(bank_user);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_number() {
        return bank_number;
    }

    public String getBank_user() {
        return bank_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public void setBank_user(String bank_user) {
        this.bank_user = bank_user;
    }
}
