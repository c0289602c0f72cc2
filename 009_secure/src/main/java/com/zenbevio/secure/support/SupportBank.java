/*
 * Caches each trader's supported-bank response in SharedPreferences and unpacks it onto BasicInfo.
 * parseSuppotBank compares the cached bank_version with the incoming one and stores the response
 * when they differ. It then takes credit_banklist and debit_banklist from the cache, while the
 * suspended lists and url_download come from the incoming response. Those BasicInfo fields feed
 * the query methods: getBankPara looks up bank_para, isSuspend and isVdate classify a bound card,
 * and hasValidate combines the two. All cache reads and writes are static synchronized, so they
 * serialize on the class.
 */
package com.zenbevio.secure.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BasicInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportBank {

	/**
	 * Serves as both the preferences file name and the log tag. Each entry is keyed by
	 * oid_traderno and holds a whole response as JSON text.
	 */
	private static String SHAREDPREFERENCES_TAG = "SupportBank";
	
	/**
	 * 
	 * 功能	 本地缓存获取内容
	 * @param context
	 * @param oid_traderno
	 * @return
	 */
	private synchronized static JSONObject getCache(Context context,String oid_traderno,JSONObject json){
		
		try {
			
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
			String cache = sharedPreferences.getString(oid_traderno, "");
			// With no cache the passed json is returned unchanged. Otherwise both bank lists are
			// overwritten by the cached ones; a missing cached array yields null, and org.json's
			// put removes the key in that case.
			if(!TextUtils.isEmpty(cache)){
				JSONObject cachejson = null;
				cachejson = new JSONObject(cache);
				if(cachejson!=null){
					json.put("credit_banklist", cachejson.optJSONArray("credit_banklist"));
					json.put("debit_banklist", cachejson.optJSONArray("debit_banklist"));
				}
			}
			
			return json;
			
		} catch (Exception e) {
			LogUtils.e(SHAREDPREFERENCES_TAG, "getCache() error:"+e.getMessage(),e);
			// Any read or parse error returns null instead of the passed json.
			return null;
		}
				
	}
	
	/**
	 * 
	 * 功能    保存缓存
	 * @param context
	 * @param oid_traderno
	 * @param json
	 */
	private synchronized static void putCache(Context context,String oid_traderno,JSONObject json){
		
		try {
			
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
			// commit writes synchronously, replacing whatever was stored for this trader.
			sharedPreferences.edit().putString(oid_traderno, json.toString()).commit();
			
		} catch (Exception e) {
			
			LogUtils.e(SHAREDPREFERENCES_TAG, "putCache() error:"+e.getMessage(),e);
			
		}
	}
	
	/**
	 * 
	 * 功能   获取本地缓存的bank版本号
	 * @param context
	 * @param oid_traderno
	 * @return
	 */
	public synchronized static String getCacheVersion(Context context,String oid_traderno){
		
		try {
			
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
			String cache = sharedPreferences.getString(oid_traderno, "");
			// "0.0" stands for no usable cache, so any incoming version other than "0.0" leads to
			// a store.
			if(TextUtils.isEmpty(cache))
				return "0.0";
			
			JSONObject json = null;
			json = new JSONObject(cache);
			if(json==null)
				return "0.0";
			return json.optString("bank_version","0.0");
			
		} catch (Exception e) {
			LogUtils.e(SHAREDPREFERENCES_TAG, "getCacheVersion() error:"+e.getMessage(),e);
			return "0.0";
		}
		
	}
	
	/**
	 * 
	 * 功能 获取本地保存的支持银行的数量
	 * @param context
	 * @param oid_traderno
	 * @return
	 */
	public synchronized static String getCacheSupportBankNumb(Context context,String oid_traderno){
		
		try {
			
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
			String cache = sharedPreferences.getString(oid_traderno, "");
			if(TextUtils.isEmpty(cache))
				return "0";
			
			JSONObject json = null;
			json = new JSONObject(cache);
			if(json==null)
				return "0";
			// The count is returned as stored, as a string, defaulting to "0".
			return json.optString("bank_count","0");
			
		} catch (Exception e) {
			LogUtils.e(SHAREDPREFERENCES_TAG, "getCacheSupportBankNumb() error:"+e.getMessage(),e);
			return "0";
		}
	}
	
	/**
	 * 
	 * 功能	 解析支持的银行
	 * @param context
	 * @param info
	 * @param json
	 */
	public static void parseSuppotBank(Context context,BasicInfo info,JSONObject json){
		
		if(json ==null)
			return;
		
		try {
			
			String version = getCacheVersion(context,info.oid_traderno);
			// Example: cached "1.2" and incoming "1.3" stores the new response. Incoming "1.2"
			// skips the store, and the lists are read from the earlier copy. An incoming response
			// with no bank_version compares as "" and is always stored.
			if(!version.equals(json.optString("bank_version"))){
				putCache(context,info.oid_traderno,json);
			}
			
			json = getCache(context,info.oid_traderno, json);
			
			// Fresh sets and lists are built on every call, replacing whatever BasicInfo held
			// before.
			info.credits_suspend = new HashSet<String>();
			JSONArray credit_suspend = json.optJSONArray("credit_suspend_banklist");
			if(credit_suspend != null)
			for(int i=0; i< credit_suspend.length();i++)
				info.credits_suspend.add(credit_suspend.getString(i));
			info.debits_suspend  = new HashSet<String>();
			JSONArray debit_suspend = json.optJSONArray("debit_suspend_banklist");
			if(debit_suspend != null)
			for(int i=0; i< debit_suspend.length();i++)
				info.debits_suspend.add(debit_suspend.getString(i));
			JSONObject debit;
			BankItem debitItem;
			info.debits = new ArrayList<BankItem>();
			JSONArray debitJsonArray = json.optJSONArray("debit_banklist");
			if(debitJsonArray!=null){
			for(int i = 0; i<debitJsonArray.length();i++){
					debit = debitJsonArray.getJSONObject(i);
					debitItem = new BankItem();
					if(debit != null){
						debitItem.bankcode = debit.optString("bankcode", "");
						debitItem.bankname =debit.optString("bankname", "");
						// state is "1" for a suspended bank and "0" otherwise. cardtype "0" marks
						// debit and "1" credit, matching the checks in getBankPara and isSuspend.
						if(info.debits_suspend.contains(debitItem.bankcode)){
							debitItem.state = "1";
						}else{
							debitItem.state = "0";
						}
						debitItem.bank_para = debit.optString("bank_para","");
						debitItem.cardtype = "0";
					}
					info.debits.add(debitItem);
				}
			}
					
			info.credits = new ArrayList<BankItem>();
			JSONObject credit;
			BankItem creditItem;
			JSONArray creditJsonArray = json.optJSONArray("credit_banklist");
			if(creditJsonArray!= null){
				for(int i = 0; i <creditJsonArray.length();i++){
					credit = creditJsonArray.getJSONObject(i);
					creditItem = new BankItem();
					if(credit != null){
						creditItem.bankcode = credit.optString("bankcode", "");
						creditItem.bankname = credit.optString("bankname", "");
						if(info.credits_suspend.contains(creditItem.bankcode)){
							creditItem.state = "1";
						}else{
							creditItem.state = "0";
						}
						creditItem.bank_para = credit.optString("bank_para","");
						creditItem.cardtype = "1" ;
					}
					info.credits.add(creditItem);
				}
			}
			
			info.url_download = json.optString("url_download","");
			
		} catch (JSONException e) {
			LogUtils.e(SHAREDPREFERENCES_TAG, "parseSuppotBank() error:"+e.getMessage(),e);
		}

	}
	
	/**
	 * 
	 * 功能 获取支持快捷银行相应的快捷支持
	 * 
	 * @param info
	 * @param item
	 * @return
	 */
	public static String getBankPara(BasicInfo info,BankItem item) {

		// cardtype "1" selects the credit list; any other value selects the debit list.
		boolean isCredit = item.cardtype.equals("1");
		List<BankItem> list = isCredit ? info.credits : info.debits;
		if (list != null) {
			BankItem listitem;
			for (int i = 0; i < list.size(); i++) {
				listitem = list.get(i);
				if (listitem.bankcode.equals(item.bankcode)) {
					return listitem.bank_para;
				}
			}
		}
		// When the list is null or holds no matching bankcode, a fixed default per card type is
		// returned.
		return isCredit ? "11111111" : "11111001";
	}
	
	/**
	 * 
	 * 功能 判断是否有可用的银行卡
	 * @param info
	 * @param bindcards
	 * @return
	 */
	public static boolean hasValidate(BasicInfo info,List<BankCard> bindcards){
		
		boolean result = false;
		
				// Stops at the first card that is neither expired nor suspended. An empty list
				// gives false.
				for(int i=0;i<bindcards.size();i++){
				BankCard card = bindcards.get(i);
				if(!SupportBank.isVdate(card)&& !SupportBank.isSuspend(info, card)){
					result = true;
					break;
				}
			}
		
		return result;
		
	}
	
	/**
	 * 
	 * 功能是否暂停快捷支持
	 * 
	 * @param info
	 * @param item
	 * @return
	 */
	public static boolean isSuspend(BasicInfo info,BankCard item) {
		if (info != null) {
			boolean isCredit = item.cardtype.equals("1");
			// A null info, or a null set for the card's type, counts as not suspended.
			Set<String> set = isCredit ? info.credits_suspend : info.debits_suspend;
			if (set != null && set.contains(item.bankcode))
				return true;

		}
		return false;
	}

	/**
	 * 
	 * 功能 判断是否为过期卡
	 * 
	 * @param bankcard
	 * @return
	 */
	public static boolean isVdate(BankCard bankcard) {
		// A card counts as expired only when flag_vdate equals "2".
		return bankcard.flag_vdate.equals("2") ;
	}
}
