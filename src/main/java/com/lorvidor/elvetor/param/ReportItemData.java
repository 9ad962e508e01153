package com.lorvidor.elvetor.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 举报原因：key 与显示的名称；checked 记录列表里是否被勾选（只在本地）
 */
public class ReportItemData implements Parcelable {

    @SerializedName("key")
    private int key;

    @SerializedName("name")
    private String name;

    private transient boolean checked;

    protected ReportItemData(Parcel in) {
        key = in.readInt();
        name = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<ReportItemData> CREATOR = new Creator<ReportItemData>() {
        @Override
        public ReportItemData createFromParcel(Parcel in) {
            return new ReportItemData(in);
        }

        @Override
        public ReportItemData[] newArray(int size) {
            return new ReportItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
