/*
 * Finishes a pattern check for LockPatternProxy. On success it closes the screen, first setting
 * RESULT_OK with the pattern attached when the action was VERIFY. On failure it runs the base
 * handling and clears the drawn pattern so the user can draw again.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.task.PatternVerifyTask;

import org.json.JSONObject;

class PatternCheckCallback extends PatternVerifyTask
{
    private final String pattern;
    final LockPatternProxy proxy;

    PatternCheckCallback(LockPatternProxy paramLockPatternProxy, Context paramContext, PayContext paramPayContext, String paramString1, String paramString2)
    {
        super(paramContext, paramPayContext, paramString1);
        this.proxy = paramLockPatternProxy;
        this.pattern = paramString2;
    }

    @Override
    public void onSuccess(JSONObject paramJSONObject)
    {
        if (this.proxy.action.equals("VERIFY"))
        {
            Intent localIntent = new Intent();
            localIntent.putExtra("", this.pattern);
            this.proxy.activity.setResult(-1, localIntent);
        }
        // setResult runs before finish, so the caller receives the pattern.
        this.proxy.finish();
    }

    @Override
    public void onFailure(JSONObject paramJSONObject, String retCode, String retMsg)
    {
        super.onFailure(paramJSONObject, retCode, retMsg);
        this.proxy.patternView.clearPattern();
    }
}
