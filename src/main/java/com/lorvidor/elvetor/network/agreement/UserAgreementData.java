/*
 * Response carrying the user agreement document, which Gson reads from the JSON key doc, passed
 * between Android components as a Parcelable.
 */
package com.lorvidor.elvetor.network.agreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户协议文档接口响应数据
 */
@Deprecated
public class UserAgreementData implements Parcelable {

  @SerializedName("doc")
  private String agreement; // 用户协议文档

  public UserAgreementData() {
  }

  /**
   * Reads the single string that writeToParcel writes; the no-argument constructor leaves
   * agreement null until Gson fills it.
   */
  protected UserAgreementData(Parcel in) {
    this.agreement = in.readString();
  }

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

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.agreement);
  }

  public String getAgreement() {
    return agreement;
  }
}
