package com.zenbevio.secure.util;

/** 007's name for the log helper: 001 LogHelper (logError is inherited). */
public class Logger extends LogHelper {
    public static void log(String tag, String logInfo) {
        logInfo(tag, logInfo);
    }
}
