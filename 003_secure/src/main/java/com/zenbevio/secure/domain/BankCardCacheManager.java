/*
 * Keeps a single, process-wide copy of server-supplied bank lists, and persists it in the
 * "BankCardCache" SharedPreferences file under a key the caller chooses. checkNeedupdateCache
 * parses fresh JSON and writes it to storage only when its version differs from the loaded one. It
 * then always reloads from storage, so mBankCardList always mirrors the stored copy. Lookups for
 * lists, icon digests and download URLs read mBankCardList and fall back to empty values when
 * nothing is loaded. A static map separately links bank codes to bundled drawable ids, and it
 * works without any cache.
 */
package com.zenbevio.secure.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbevio.secure.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 银行卡缓存数据
 */

public class BankCardCacheManager {

    private static final String TAG = "BankCardCacheManager";

    // 保存数据的sharedReference名称
    private final static String SHAREDPREFERENCES_TAG = "BankCardCache";

    /**
     * The instance is created lazily by get and keeps the first Context it received for all later
     * preference access.
     */
    private static BankCardCacheManager me;
    
    /**
     * This is a raw map from eight-character bank code strings to drawable resource ids, filled
     * once in the static block when the class loads.
     */
    private static final Map BankCardIconMap = new HashMap();
    
    private Context mContext = null;
    
    /**
     * This is null until loadCache finds a stored value, and it is reset to null when the stored
     * value is empty. Unparseable stored JSON leaves it unchanged.
     */
    private BankCardCacheList mBankCardList;
    
    
    static {
    	
    	BankCardIconMap.put("01020000", R.drawable.b_01020000);
    	BankCardIconMap.put("01030000", R.drawable.b_01030000);
    	BankCardIconMap.put("01040000", R.drawable.b_01040000);
    	BankCardIconMap.put("01050000", R.drawable.b_01050000);
    	
    	BankCardIconMap.put("03010000", R.drawable.b_03010000);
    	BankCardIconMap.put("01000000", R.drawable.b_01000000);
    	BankCardIconMap.put("03020000", R.drawable.b_03020000);
    	BankCardIconMap.put("03030000", R.drawable.b_03030000);
    	BankCardIconMap.put("03040000", R.drawable.b_63040000);
    	BankCardIconMap.put("03050000", R.drawable.b_03050000);
    	BankCardIconMap.put("03060000", R.drawable.b_03060000);
    	BankCardIconMap.put("03080000", R.drawable.b_03080000);
    	BankCardIconMap.put("03090000", R.drawable.b_03090010);
    	BankCardIconMap.put("03070000", R.drawable.b_03070000);
    	BankCardIconMap.put("03100000", R.drawable.b_03100000);
    	
    	BankCardIconMap.put("04031000", R.drawable.b_64031000);
    	BankCardIconMap.put("04403600", R.drawable.b_04403600);
    	BankCardIconMap.put("05083000", R.drawable.b_05083000);
    	BankCardIconMap.put("04263380", R.drawable.b_04263380);
    	BankCardIconMap.put("04243010", R.drawable.b_04243010);
    	BankCardIconMap.put("04083320", R.drawable.b_64083320);
    	
    	BankCardIconMap.put("04012900", R.drawable.b_04012900);
    	BankCardIconMap.put("04123330", R.drawable.b_04123330);
    	
    }
    
    /**
     * The method is synchronized so that concurrent first calls build only one instance. Once the
     * instance exists, the context argument is ignored.
     */
    public synchronized static BankCardCacheManager get(Context context) {
        if (me == null) {
        	me = new BankCardCacheManager(context);
        }
        return me;
    }
    
    private BankCardCacheManager(Context context) {
    	this.mContext = context;
    }
    
    /**
     * A null json does nothing. A missing version in the JSON becomes "0" in formJson, while an
     * empty cache reports "0.0", so the first call always writes. For example, if "1.2" is loaded
     * and the server sends "1.3", the new list is stored and then loaded; if the server sends
     * "1.2", nothing is written but the stored copy is still reloaded.
     */
    public void checkNeedupdateCache(String key, JSONObject json){
    	if (json != null) {
    		BankCardCacheList newList = BankCardCacheList.formJson(json);
	    	// The compared version comes from whatever list is currently loaded, which may have
	    	// come from a different key.
	    	if (!getCacheVersion().equals(newList.bank_version)) {
				updateCache(key, newList);
			}
	    	loadCache(key);
		}
    }
    
    /**
     * This returns "0.0" when nothing is loaded, which differs from the "0" that formJson uses for
     * a missing version.
     */
    public String getCacheVersion(){
    	if (mBankCardList != null) {
    		return mBankCardList.bank_version;
		}
    	return "0.0";
    }
    
    /**
     * This returns the cached list itself, so changes to it alter the cache; with no cache it
     * returns a new empty list each time.
     */
    public List getCreditList(){
    	if (mBankCardList != null) {
			return mBankCardList.credit_banklist;
		}
    	return new ArrayList();
    }
    
    public List getDebitList(){
    	if (mBankCardList != null) {
			return mBankCardList.debit_banklist;
		}
    	return new ArrayList();
    }
    
    /**
     * This uses only the static map and needs an exact key match. An unknown or null code returns
     * 0, which is not a valid resource id.
     */
    public int getLogoByCode(String bankCode){
    	if (BankCardIconMap.containsKey(bankCode)) {
			return (Integer) BankCardIconMap.get(bankCode);
		}
    	return 0;
    }
    
    /**
     * This is plain concatenation: a url_download of "X/" and code "01020000" give "X/01020000".
     * It returns "" when nothing is loaded.
     */
    public String getLogoUrlByCode(String bankCode){
    	if (mBankCardList != null) {
    		return mBankCardList.url_download + bankCode;
		}
    	return "";
    }
    
    /**
	 * 获取银行卡对应的图标的MD5 
	 * @param bankCode
	 * @param cardType
	 * @return
	 */
	public String getIconMD5(String bankCode, String cardType) {
		if (mBankCardList != null) {
			return mBankCardList.getIconMD5(bankCode, cardType);
		}
		return "";
	}
	
	/**
	 * This is synchronized with updateCache so that a read and a write for the same instance do
	 * not interleave. The key must match the one used when saving.
	 */
	public synchronized void loadCache(String cacheKey){
		JSONObject json = null;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
		String value = sharedPreferences.getString(cacheKey, "");
		if (TextUtils.isEmpty(value)) {
			mBankCardList = null;
		} else {
			// A parse failure only prints the stack trace; json stays null and the previously
			// loaded list is kept.
			try {
				json = new JSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				mBankCardList = BankCardCacheList.formJson(json);
			}
		}
	}
	
	/**
	 * commit() writes synchronously before returning. cacheList must be non-null, because its
	 * toJson is called directly.
	 */
	public synchronized void updateCache(String cacheKey,  BankCardCacheList cacheList){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
		String jsonStr = cacheList.toJson();
		sharedPreferences.edit().putString(cacheKey, jsonStr).commit();
	}
    
    //缓存包装器
    public static class BankCardCacheList{
    	
    	/**
    	 * This defaults to "0.0" only when the object is created directly; formJson overwrites it
    	 * with "0" if the key is absent.
    	 */
    	public String bank_version = "0.0";
    	
    	public String url_download;
    	
    	/**
    	 * Both lists hold BankCardItem objects in raw Lists; readers cast each element.
    	 */
    	public List debit_banklist;

    	public List credit_banklist;
    	
    	/**
    	 * Always returns a non-null object. A null json leaves the defaults and null lists. A
    	 * non-object array element makes getJSONObject throw, and the catch then returns a partly
    	 * filled object whose later fields are still unset.
    	 */
    	public static BankCardCacheList formJson(JSONObject json){
    		BankCardCacheList finalBean = new BankCardCacheList();
    		if (json != null) {
    			try {
    				finalBean.bank_version = json.optString("bank_version", "0");
    				finalBean.debit_banklist = new ArrayList();
    				JSONArray debitArray = json.optJSONArray("debit_banklist");
    				if (debitArray != null) {
    					int debitCount = debitArray.length();
    					JSONObject jObject = null;
    					BankCardItem item = null;
    					for (int i = 0; i < debitCount; i++) {
    						jObject = debitArray.getJSONObject(i);
							item = new BankCardItem();
							if (jObject != null) {
								item.bankcode = jObject.optString("bankcode", "");
								item.bankname = jObject.optString("bankname", "");
								item.icon_md5 = jObject.optString("icon_md5", "");
								// card_type is not read from JSON; it is set by which array the
								// entry came from, "0" for debit and "1" for credit.
								item.card_type = "0";
							}
							finalBean.debit_banklist.add(item);
						}
					}
    				
    				finalBean.credit_banklist = new ArrayList();
    				JSONArray creditArray = json.optJSONArray("credit_banklist");
    				if (creditArray != null) {
    					int creditCount = creditArray.length();
    					JSONObject jObject = null;
    					BankCardItem item = null;
    					for (int i = 0; i < creditCount; i++) {
							jObject = creditArray.getJSONObject(i);
							item = new BankCardItem();
							if (jObject != null) {
								item.bankcode = jObject.optString("bankcode", "");
								item.bankname = jObject.optString("bankname", "");
								item.icon_md5 = jObject.optString("icon_md5", "");
								item.card_type = "1";
							}
							finalBean.credit_banklist.add(item);
						}
					}
    				// This is read last, so if any array entry fails to parse, url_download stays
    				// null.
    				finalBean.url_download = json.optString("url_download", "");
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    		return finalBean;
    	}
    	
    	/**
    	 * card_type is not written, because formJson restores it from array membership. Null lists
    	 * are written as empty arrays, so a round trip turns null into empty.
    	 */
    	public String toJson() {
    		JSONObject json = new JSONObject();
    		try {
    			// Putting a null value in org.json removes the key instead of storing it, so a
    			// null url_download reads back as "".
    			json.put("url_download", url_download);
    			json.put("bank_version", bank_version);
    			
    			JSONArray debitArray = new JSONArray();
    			if (debit_banklist != null) {
    				JSONObject jObject = null;
    				BankCardItem tempItem = null;
					for (int i = 0; i < debit_banklist.size(); i++) {
						tempItem = (BankCardItem) debit_banklist.get(i);
						jObject = new JSONObject();
						jObject.put("bankcode", tempItem.bankcode);
						jObject.put("bankname", tempItem.bankname);
						jObject.put("icon_md5", tempItem.icon_md5);
						debitArray.put(jObject);
					}
				}
				json.put("debit_banklist", debitArray);
				
				JSONArray creditArray = new JSONArray();
				if (credit_banklist != null) {
					JSONObject jObject = null;
    				BankCardItem tempItem = null;
					for (int i = 0; i < credit_banklist.size(); i++) {
						tempItem = (BankCardItem) credit_banklist.get(i);
						jObject = new JSONObject();
						jObject.put("bankcode", tempItem.bankcode);
						jObject.put("bankname", tempItem.bankname);
						jObject.put("icon_md5", tempItem.icon_md5);
						creditArray.put(jObject);
					}
				}
				json.put("credit_banklist", creditArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		return json.toString();
    	}
    	
    	/**
    	 * 获取银行卡对应的图标的MD5 
    	 * @param bankCode
    	 * @param cardType
    	 * @return
    	 */
    	public String getIconMD5(String bankCode, String cardType) {
			// cardType "1" searches credit entries, "0" searches debit entries, and any other
			// value returns "". The first item whose code equals bankCode wins. A null cardType
			// throws NullPointerException.
			if (cardType.equals("1")) {
				if (credit_banklist != null) {
					BankCardItem bItem = null;
					for (int i = 0; i < credit_banklist.size(); i++) {
						bItem = (BankCardItem) credit_banklist.get(i);
						if (bItem.getCode().equals(bankCode)) {
							return bItem.icon_md5;
						}
					}
					return "";
				}
			} else if (cardType.equals("0")) {
				if (debit_banklist != null) {
					BankCardItem bItem = null;
					for (int i = 0; i < debit_banklist.size(); i++) {
						bItem = (BankCardItem) debit_banklist.get(i);
						if (bItem.getCode().equals(bankCode)) {
							return bItem.icon_md5;
						}
					}
					return "";
				}
			}
			return "";
		}
    }
}
