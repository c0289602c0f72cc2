/*
 * Describes one bank entry: bank name, code, card type, state and holder data, with state starting
 * at "0" (STATE_NORMAL). The Parcel constructor and writeToParcel handle the fields in one shared
 * order, and CREATOR delegates to that constructor. additionParamCardKey joins bankcode and
 * cardtype into a lookup key.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zenbevio.secure.resource.ResourceIds;

import java.util.HashMap;

public class BankItem implements Parcelable {
    /**
     * 标识已停用
     */
    public static final String STATE_SUSPEND = "1";
    /**
     * 标识未停用 正常状态
     */
    public static final String STATE_NORMAL = "0";

    /**
     * 银行名称
     */
    public String bankname = "";
    /**
     * 银行卡/信用卡
     */
    public String cardtype = "";
    /**
     * 银行代码
     */
    public String bankcode = "";
    /**
     * 状态
     */
    public String state = "0";
    /**
     * bank_para
     */
    public String bank_para = "";
    public HashMap idtype_list = null;
    public String memo = "";
    public String card_no = "";
    public String id_type = "";
    public String id_no = "";
    public String acct_name = "";
    public String cardlength = "";// 卡号长度，String

    public BankItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes. cardlength is not parcelled, so it is
     * empty after a round trip.
     */
    public BankItem(Parcel in) {
        bankname = in.readString();
        cardtype = in.readString();
        bankcode = in.readString();
        state = in.readString();
        bank_para = in.readString();
        // idtype_list goes through writeMap and readHashMap, which loads the map's values with
        // HashMap's class loader.
        idtype_list = in.readHashMap(HashMap.class.getClassLoader());
        memo = in.readString();
        card_no = in.readString();
        id_type = in.readString();
        id_no = in.readString();
        acct_name = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankname);
        dest.writeString(cardtype);
        dest.writeString(bankcode);
        dest.writeString(state);
        dest.writeString(bank_para);
        dest.writeMap(idtype_list);
        dest.writeString(memo);
        dest.writeString(card_no);
        dest.writeString(id_type);
        dest.writeString(id_no);
        dest.writeString(acct_name);
    }

    public static final Parcelable.Creator<BankItem> CREATOR = new Parcelable.Creator<BankItem>() {
        public BankItem createFromParcel(Parcel in) {
            return new BankItem(in);
        }

        public BankItem[] newArray(int size) {
            return new BankItem[size];
        }
    };

    public String getCardTypeString() {
        // As in BankCard, only a cardtype of "1" gives cardTypeOneName.
        return cardtype.equals("1") ? ResourceIds.StringRes.cardTypeOneName : ResourceIds.StringRes.cardTypeOtherName;
    }

    /**
     * 由银行代码和卡类型拼接成的key
     */
    @NonNull
    public String additionParamCardKey() {
        // Plain concatenation with no separator, so bankcode "0102" and cardtype "1" give "01021".
        // An empty cardtype leaves the bankcode alone, so such keys can collide with longer codes.
        return bankcode + cardtype;
    }
}
