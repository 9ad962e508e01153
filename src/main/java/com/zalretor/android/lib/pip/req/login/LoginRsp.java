/*
 * Holds the user data returned after a successful login and implements Parcelable so the object
 * can be passed between Android components. The snake_case fields are read back through camel-case
 * getters. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * and with the same types. CREATOR rebuilds an instance from a Parcel by calling that constructor.
 */
package com.zalretor.android.lib.pip.req.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录成功返回的用户信息
 */
public class LoginRsp implements Parcelable {

    private String nick_name;
    private String phone;
    private long uid;

    private String user_icon;
    private String open_id;
    private String bind_nick_name;

    /**
     * A public no-argument constructor leaves every field at its default: null for the Strings and
     * 0 for uid.
     */
    public LoginRsp() {

    }

    public String getNickName() {
        return nick_name;
    }

    public long getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsericon() {
        return user_icon;
    }

    public String getOpenId() {
        return open_id;
    }

    public String getBindNickName() {
        return bind_nick_name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is nick_name, phone, uid, user_icon, open_id, bind_nick_name; changing it
        // without changing the Parcel constructor to match makes reads misaligned.
        dest.writeString(nick_name);
        dest.writeString(phone);
        dest.writeLong(uid);
        dest.writeString(user_icon);
        dest.writeString(open_id);
        dest.writeString(bind_nick_name);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; uid is read with
     * readLong in third place.
     */
    protected LoginRsp(Parcel in) {
        nick_name = in.readString();
        phone = in.readString();
        uid = in.readLong();
        user_icon = in.readString();
        open_id = in.readString();
        bind_nick_name = in.readString();
    }

    /**
     * Android uses this static field to unparcel LoginRsp objects and to allocate typed arrays of
     * them.
     */
    public static final Creator<LoginRsp> CREATOR = new Creator<LoginRsp>() {
        @Override
        public LoginRsp createFromParcel(Parcel in) {
            return new LoginRsp(in);
        }

        @Override
        public LoginRsp[] newArray(int size) {
            return new LoginRsp[size];
        }
    };
}
