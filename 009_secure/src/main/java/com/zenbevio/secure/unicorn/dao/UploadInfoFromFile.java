/*
 * Background thread that reads the whole cached log file for the app and posts it to the uploadLog
 * endpoint. The file is deleted only when the post reports success. Any exception is printed and
 * ends the thread, which leaves the file in place for a later attempt.
 */
package com.zenbevio.secure.unicorn.dao;

import android.content.Context;

import com.zenbevio.secure.unicorn.common.NetworkUitlity;
import com.zenbevio.secure.unicorn.common.UmsConstants;
import com.zenbevio.secure.unicorn.objects.RetMessage;

import java.io.File;
import java.io.FileInputStream;

public class UploadInfoFromFile extends Thread
{
    /**
     * This field is static, so each new instance replaces the context that every running instance
     * reads.
     */
    public static Context context;

    public UploadInfoFromFile(Context context) {
        UploadInfoFromFile.context = context;
    }

    @Override
    public void run() {
        try {
        	// The cache file lives in the app's private files folder, named per package. If there is no
        	// file, there is nothing to upload.
        	File file = new File(context.getFilesDir().getAbsolutePath() + "/mobclick_agent_cached_" + context.getPackageName());
    		if(!file.exists()) return;
    	    FileInputStream in = new FileInputStream(file);
    	    StringBuffer sb = new StringBuffer();
    	    try {
    	        byte[] b = new byte[4096];
    	        int n = 0;
    	        while ((n = in.read(b)) != -1) sb.append(new String(b, 0, n));
    	    } finally {
    	        in.close();
    	    }
    	    RetMessage retMsg = NetworkUitlity.Post(UmsConstants.preUrl+"/ums/uploadLog", sb.toString());
            if(retMsg.isFlag()) {
            	file = new File(context.getFilesDir().getAbsolutePath() + "/mobclick_agent_cached_" + context.getPackageName());
            	file.delete();
            }   
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
