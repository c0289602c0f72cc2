package com.zenbevio.secure.e;

import com.zenbevio.secure.task.HttpTransConf;

/**
 * A transaction's code and server path under the names 005 b.ApiRequest reads: 009
 * task.HttpTransConf.
 */
public class RequestParams {
	public final String transcode;
	public final String apiPath;

	public RequestParams(HttpTransConf conf) {
		transcode = conf.transCode;
		apiPath = conf.path;
	}
}
