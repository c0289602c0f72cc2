/*
 * Holds one bank card's details as public string fields, all starting as empty strings, and moves
 * them between Android components through a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order, so a field added to one must be added to the other at
 * the same position. parseCardbinItemInfo copies the bank name, bank code and card type from a
 * BankItem onto the card.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbevio.secure.resource.ResourceIds;

public class BankCard implements Parcelable {
	/**
	 * 标识已签约
	 */
	public static final String SIGNED = "0";
	/**
	 * 标识未签约
	 */
	public static final String NOSIGNED = "1";
	
	public String cardno = "";
	public String bankname = "";
	public String cardtype = "";
	public String bankcode = "";
	public String flag_sign = "";
	public String agreementno = "";
	public String bind_mob = "";
	public String validate = ""; // 有效期[信用卡]
	public String cvv2 = ""; // CVV2 [信用卡]
	public String acctname = "";
	public String idCard = "";
	public String flag_vdate = ""; // 是否验证有效期[信用卡]
	public String recently_used = ""; // 最近使用
    public String idtype = "";
    public String certificate_validity = "";
    
	public BankCard() {
	}
 
	@Override
	public int describeContents() {
		return 0;
	}
 
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in createFromParcel. smsCode is not written, so a
		// card read back from a Parcel has smsCode as the empty string.
		dest.writeString(cardno);
		dest.writeString(bankname);
		dest.writeString(cardtype);
		dest.writeString(bankcode);
		dest.writeString(flag_sign);
		dest.writeString(agreementno);
		dest.writeString(bind_mob);
		dest.writeString(validate); 
		dest.writeString(cvv2);
		dest.writeString(acctname);
		dest.writeString(idCard);
		dest.writeString(flag_vdate);
		dest.writeString(recently_used);
		dest.writeString(idtype);
		dest.writeString(certificate_validity);
	}
 
	public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel in) {
			BankCard card = new BankCard();
			card.cardno = in.readString();
			card.bankname = in.readString();
			card.cardtype = in.readString();
			card.bankcode = in.readString();
			card.flag_sign = in.readString();
			card.agreementno = in.readString();
			card.bind_mob = in.readString();
			card.validate = in.readString();
			card.cvv2 = in.readString();
			card.acctname = in.readString();
			card.idCard = in.readString();
			card.flag_vdate = in.readString();
			card.recently_used = in.readString();
			card.idtype = in.readString();
			card.certificate_validity = in.readString();
			return card;
		}
 
		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
	
	public String getCardTypeString(){
	    // Only a cardtype of exactly "1" selects cardTypeOneName; an empty string or any other
	    // value selects cardTypeOtherName.
	    return cardtype.equals("1")? ResourceIds.StringRes.cardTypeOneName : ResourceIds.StringRes.cardTypeOtherName;
	}
	
	public void parseCardbinItemInfo( BankItem item){
	    // Overwrites only these three fields; the card number, signing flag and all other fields
	    // keep their values.
	    bankname= item.bankname;
	    bankcode= item.bankcode;
	    cardtype= item.cardtype;
	    
	}
	public String smsCode = ""; // part 004's pay form keeps the typed SMS code with the card
}
