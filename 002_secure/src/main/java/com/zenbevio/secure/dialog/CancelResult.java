package com.zenbevio.secure.dialog;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

/**
 * The user-cancelled result (1006) the 001 dialogs record when one is cancelled.
 */
class CancelResult {
    static void record(PayInfo payInfo) {
        payInfo.setPayResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }
}
