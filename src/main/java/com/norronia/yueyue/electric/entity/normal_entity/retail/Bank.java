package com.norronia.yueyue.electric.entity.normal_entity.retail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdrawal channel offered by the server (a bank, or 支付宝/微信 by name). Parcelable because
 * the retail screens hand lists of them to each other in intents.
 */
public class Bank implements Parcelable {
    String id;
    String name;
    String path;

    public Bank() {
    }

    protected Bank(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
    }

    public static final Creator<Bank> CREATOR = new Creator<Bank>() {
        @Override
        public Bank createFromParcel(Parcel in) {
            return new Bank(in);
        }

        @Override
        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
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

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
