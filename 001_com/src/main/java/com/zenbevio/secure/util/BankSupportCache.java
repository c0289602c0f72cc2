/*
 * Caches supported-bank data per key in private SharedPreferences and turns it into the bank lists
 * and suspend sets held on a BasicInfo. parseSupportBank compares the server's bank_version with
 * the cached one and stores the server JSON when they differ. It then takes the two bank lists
 * from the cache when an entry exists, and the suspend lists and download URL from the server
 * JSON. The lookup methods below read those lists and sets, so they rely on parseSupportBank
 * having run for the same BasicInfo. All cache reads and writes synchronize on the class.
 */
package com.zenbevio.secure.util;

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

public class BankSupportCache {

    private static String PREFS_NAME = "SupportBank";
    /**
     * Fallback count returned by getCacheBankCount when nothing usable is cached; starts as "0"
     * and is shared process-wide through the static setter.
     */
    private static String bankCount = "0";
    
    public static String getBankCount() {
        return bankCount;
    }
    
    public static void setBankCount(String bankCount) {
        BankSupportCache.bankCount = bankCount;
    }
    
    /**
     * Overwrites credit_banklist and debit_banklist in json with the arrays from the cached entry
     * for key, and returns that same json object. With no cached entry, json comes back unchanged;
     * if the cached string fails to parse, the result is null.
     */
    private static synchronized JSONObject fillBankListsFromCache(Context context, String key, JSONObject json) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String data = settings.getString(key, "");
            if (!TextUtils.isEmpty(data)) {
                JSONObject localJson = new JSONObject(data);
                if (localJson!=null) {//填充
                    json.put("credit_banklist", localJson.optJSONArray("credit_banklist"));
                    json.put("debit_banklist", localJson.optJSONArray("debit_banklist"));
                }
            }
        }catch (Exception e) {
            LogHelper.logError(PREFS_NAME, "getCache() error:" + e.getMessage(), e);
            return null;
        }
        return json;
    }
    
    
    /**
     * Stores the whole JSON as one string under key; commit writes synchronously, and any failure
     * is only logged.
     */
    private static synchronized void saveCache(Context context, String key, JSONObject json) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            settings.edit().putString(key, json.toString()).commit();
        } catch (Exception e) {
            LogHelper.logError(PREFS_NAME, "putCache() error:" + e.getMessage(), e);
        }
    }
    
    
    /**
     * Returns the cached bank_version for key, or "0.0" when there is no entry, the field is
     * missing or parsing fails, so a first run compares the server version against "0.0".
     */
    public static synchronized String getCacheVersion2(Context context, String key) {
        String version = "0.0";
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String data = settings.getString(key, "");
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data); 
                if (json!=null) {
                    version = json.optString("bank_version", version);
                } 
            }
        }catch (Exception e) {
            LogHelper.logError(PREFS_NAME, "getCacheVersion() error:" + e.getMessage(), e);
        }
        return version;
    }
    
    /**
     * Returns the cached bank_count, or "0" if that field is absent; with no cached entry or a
     * parse error it falls back to the static bankCount instead.
     */
    public static synchronized String getCacheBankCount(Context context, String key) {
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String data = settings.getString(key, "");
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);  
                if (json!=null) {//返回缓存银行总数
                    return json.optString("bank_count", "0");
                } 
            }
        }catch (Exception e) {
            LogHelper.logError(PREFS_NAME, "getCacheSupportBankNumb() error:" + e.getMessage(), e);
            return getBankCount();
        }
        return getBankCount();
    }

    public static String getSupportBankNumber(Context context, String key) {
        return getCacheBankCount(context, key);
    }
    
    /**
     * 解析支持银行列表
     */
    public static void parseSupportBank(Context ctx, BasicInfo basic, JSONObject json) { 

        if(json == null)
            return;
        try {
            //判断支持银行卡种与下载缓存，根据情况处理。
            if (!getCacheVersion2(ctx, basic.oid_traderno).equals(json.optString("bank_version"))) {
                //服务端版本不一致，缓存服务端支持银行列表 to cache 
                saveCache(ctx, basic.oid_traderno, json);
            }
            // When the versions matched, the server's bank lists are replaced here by the cached
            // ones. The suspend lists and url_download read below still come from the server JSON,
            // since only the two list keys are copied.
            JSONObject mergedJson = fillBankListsFromCache(ctx, basic.oid_traderno, json);
            
            // The suspend sets are rebuilt before the bank lists because each bank item's state is
            // derived from them.
            basic.credits_suspend = new HashSet<String>();
            JSONArray arr = mergedJson.optJSONArray("credit_suspend_banklist");
            for (int i = 0; arr != null && i < arr.length(); ++i) {
                basic.credits_suspend.add(arr.getString(i));
            }
            
            basic.debits_suspend = new HashSet<String>();
            arr = mergedJson.optJSONArray("debit_suspend_banklist");
            for (int i = 0; arr != null && i < arr.length(); ++i) {
                basic.debits_suspend.add(arr.getString(i));
            }

            String para;
            basic.debits = new ArrayList<BankItem>();
            JSONArray debtbanks = mergedJson.optJSONArray("debit_banklist");
            if (debtbanks != null) {
                int size = debtbanks.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject element = debtbanks.getJSONObject(i);
                    BankItem item = new BankItem();
                    if (element != null) {
                        item.bankcode = element.optString("bankcode", "");
                        item.bankname = element.optString("bankname", "");
                        // State "1" marks a bank whose code appears in the matching suspend list,
                        // "0" an active one; for example, a bankcode listed in
                        // debit_suspend_banklist yields a debit item with state "1".
                        if (basic.debits_suspend.contains(item.bankcode)) {
                            item.state = "1";
                        } else {
                            item.state = "0";
                        }
                        para = element.optString("bank_para", "");
                        item.bank_para = para;
                        item.cardtype = "0";// 将解析的银行设为储蓄卡
                    }
                    basic.debits.add(item);
                }
            }
            basic.credits = new ArrayList<BankItem>();
            JSONArray credits = mergedJson.optJSONArray("credit_banklist");
            if (credits != null) {
                int size = credits.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject element = credits.getJSONObject(i);
                    BankItem item = new BankItem();
                    if (element != null) {
                        item.bankcode = element.optString("bankcode", "");
                        item.bankname = element.optString("bankname", "");
                        if (basic.credits_suspend.contains(item.bankcode)) {
                            item.state = "1";
                        } else {
                            item.state = "0";
                        }
                        para = element.optString("bank_para", "");
                        item.bank_para = para;
                        item.cardtype = "1";// 将解析的银行设为信用卡
                    }
                    basic.credits.add(item);
                } 
            } 
            
            basic.url_download = mergedJson.optString("url_download", "");
        } catch (JSONException e) {
            // A malformed array entry stops parsing here, leaving basic with whichever sets and
            // lists were rebuilt before the error.
            LogHelper.logError(PREFS_NAME, "parseSuppotBank() error:" + e.getMessage(), e);
        } 
    } 
    
    /**
     * 获取银行参数，未找到该银行时储蓄卡默认 11111001，信用卡默认 11111111
     */
    public static String getBankPara( BasicInfo basic, BankItem item)
    {
        // Any card type other than "1" is looked up among the debits. The first entry with an
        // equal bankcode wins; for example, a credit item whose code is absent from basic.credits
        // returns "11111111". The lists must already be filled by parseSupportBank.
        String para = "11111001";
        List<BankItem> list;
        if (item.cardtype.equals("1")) {
            para = "11111111";
            list = basic.credits;
        } else
            list = basic.debits;
        for (int i = 0; i < list.size(); i++){
            BankItem result = list.get(i);
            if (result.bankcode.equals(item.bankcode))
            {
                para = result.bank_para;
                break;
            }
        }
        return para;
    }
    
    /**
     * 判断绑卡或更新的卡中是否有可用的卡
     */
    public static boolean hasAvailableCard(BasicInfo basic, List<BankCard> bankCards) {
        // Returns true at the first card whose flag_vdate is not "2" and whose bank is not
        // suspended; an empty list gives false.
        boolean result = false;
        for (int j = 0; j < bankCards.size(); j++) {
            BankCard card = bankCards.get(j);
            if (!isVdateFlagged(card) && !isSuspended(basic, card)) {
                result = true;
                break;
            }
        } 
        return result;
    }

    /**
     * 判断卡的有效期标记 flag_vdate 是否为 "2"
     */
    public static boolean isVdateFlagged(BankCard bankCard) {
        // flag_vdate must be non-null, since equals is called on it directly.
        String flag_vdate = bankCard.flag_vdate;
        if (flag_vdate.equals("2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回true为该银行当前暂停支持
     */
    public static boolean isSuspended(BasicInfo basic, BankCard bankCard) {
        // A null basic counts as not suspended. Card type "1" is checked against the credit
        // suspend set, and any other type against the debit set.
        if (basic != null) {
            /**
             * 是否在暂停支持银行列表之内
             */
            Set<String> suspend = bankCard.cardtype.equals("1") ? basic.credits_suspend : basic.debits_suspend;
            if (suspend.contains(bankCard.bankcode)) {
                return true;
            }
        }
        return false; 
    } 
}
