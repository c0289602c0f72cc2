/*
 * Builds a tag report for the app and then either posts it or saves it locally through
 * CommonUtil.saveInfoToFile under the "tags" key. A post is tried only when the report policy mode
 * is 1 and the network is available. A post that comes back unflagged also falls back to local
 * storage.
 */
package com.zenbevio.secure.unicorn.controller;

import android.content.Context;
import android.os.Handler;

import com.zenbevio.secure.unicorn.common.CommonUtil;
import com.zenbevio.secure.unicorn.common.NetworkUitlity;
import com.zenbevio.secure.unicorn.common.PosterUtil;
import com.zenbevio.secure.unicorn.common.UmsConstants;
import com.zenbevio.secure.unicorn.objects.RetMessage;

import org.json.JSONObject;

public class TagController
{
    private static final String POSTURL = UmsConstants.preUrl + "/ums/postTag";
    
    public static void PostTag(Context context, String tags, Handler handler) {
    	JSONObject crashMark = PosterUtil.getPostTagsJSONObj(PosterUtil.GenerateTagObj(context, tags));
    	
    	// Mode 1 with a working connection is the only case that attempts a send.
    	if(1 == CommonUtil.getReportPolicyMode(context) && CommonUtil.isNetworkAvailable(context)) {
            RetMessage retMsg = NetworkUitlity.Post(POSTURL, crashMark.toString());
            if(!retMsg.isFlag()) { 
            	CommonUtil.saveInfoToFile(handler, "tags", crashMark, context); // 发不成功就存本地
            }
    	}
    	else{
    		CommonUtil.saveInfoToFile(handler, "tags", crashMark, context); // 否则存本地
    		}
    	
        return;
    }
}
