/*
 * Carries a login result between Android components as a Parcelable. writeToParcel writes six
 * fields and the Parcel constructor reads them back in the same order, with the uid long between
 * the strings. The public no-argument constructor leaves every field at its default, and the class
 * has getters but no setters.
 */
package com.lorvidor.elvetor.network.login;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class LoginRsp implements Parcelable{
    private String nick_name;

    private String phone;

    private long uid;

    private String user_icon;

    private String open_id;

    private String bind_nick_name;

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

    public String getUsericon(){
        return user_icon;
    }

    public String getOpenId(){
        return open_id;
    }

    public String getBindNickName() {
        return bind_nick_name;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field on only one
     * side shifts every later read onto the wrong value.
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
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested size.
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

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick_name);
        dest.writeString(phone);
        dest.writeLong(uid);
        dest.writeString(user_icon);
        dest.writeString(open_id);
        dest.writeString(bind_nick_name);
    }
}
