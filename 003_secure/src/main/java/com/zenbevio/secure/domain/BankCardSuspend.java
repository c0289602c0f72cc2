/*
 * Holds process-wide, static lists of bank codes marked as suspended for debit or credit cards.
 * init fills the lists from JSON, and isSuspend queries them.
 */
package com.zenbevio.secure.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardSuspend {

    public static String memo;

    public static List debit_suspend_banklist;

    public static List credit_suspend_banklist;

    /**
     * Each call replaces both lists. A null json leaves the previous lists in place. A missing
     * array gives an empty list. An exception part-way through leaves the lists partly filled.
     */
    public static void init(JSONObject json) {
        if (json != null) {
            try {
                JSONArray debitSuspendArray = json.optJSONArray("debit_suspend_banklist");
                JSONArray creditSuspendArray = json.optJSONArray("credit_suspend_banklist");

                debit_suspend_banklist = new ArrayList();
                if (debitSuspendArray != null) {
                    for (int i = 0; i < debitSuspendArray.length(); i++) {
                        debit_suspend_banklist.add(debitSuspendArray.getString(i));
                    }
                }

                credit_suspend_banklist = new ArrayList();
                if (creditSuspendArray != null) {
                    for (int i = 0; i < creditSuspendArray.length(); i++) {
                        credit_suspend_banklist.add(creditSuspendArray.getString(i));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This returns false before init has run. cardType "0" checks the debit list, "1" checks the
     * credit list, and other values return false. A null cardType throws NullPointerException.
     */
    public static boolean isSuspend(String bankCode, String cardType) {
        if (cardType.equals("0")) {
            if (debit_suspend_banklist != null && debit_suspend_banklist.indexOf(bankCode) != -1) {
                return true;
            }
        } else if (cardType.equals("1")) {
            if (credit_suspend_banklist != null && credit_suspend_banklist.indexOf(bankCode) != -1) {
                return true;
            }
        }
        return false;
    }
}
