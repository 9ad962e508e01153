/*
 * Carries one agreement text, which Gson reads from the JSON key doc, and passes it between
 * Android components through a Parcel.
 */
package com.zalretor.android.lib.core.base.param.agreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserAgreementData implements Parcelable {
    @SerializedName("doc")
    private String agreement;

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates, leaving each
     * slot null.
     */
    public static final Creator<UserAgreementData> CREATOR = new Creator<UserAgreementData>() {
        @Override
        public UserAgreementData createFromParcel(Parcel in) {
            return new UserAgreementData(in);
        }

        @Override
        public UserAgreementData[] newArray(int size) {
            return new UserAgreementData[size];
        }
    };

    /**
     * Reads back the single string written by writeToParcel; a null agreement round-trips as null.
     */
    protected UserAgreementData(Parcel in) {
        this.agreement = in.readString();
    }

    public UserAgreementData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agreement);
    }

    public String getAgreement() {
        return agreement;
    }
}
