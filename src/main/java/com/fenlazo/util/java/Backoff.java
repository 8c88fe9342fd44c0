package com.fenlazo.util.java;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * Exponential backoff with jitter, tracked per key. Default settings come from
 * the config keys RETRY_TIME_BASE_MS (default 30000), MAX_EFFECTIVE_RETRIES
 * (default 8), FIRST_RETRY_MIN_TIME (default true) and ABSOLUTE_MAX_RETRIES
 * (default true).
 *
 * first retry will be between 0 and RETRY_TIME_BASE_MS, second retry will be
 * RETRY_TIME_BASE_MS*2^0 plus jitter, third retry time will be
 * RETRY_TIME_BASE_MS*2^1 plus jitter, etc, up to MAX_EFFECTIVE_RETRIES. the
 * jitter never takes a retry past twice its minimum.
 *
 * FIRST_RETRY_MIN_TIME counts one extra retry, so the first retry already
 * starts at RETRY_TIME_BASE_MS*2^0 plus jitter, the second at
 * RETRY_TIME_BASE_MS*2^1 plus jitter, etc.
 *
 * once MAX_EFFECTIVE_RETRIES (0 means unlimited) is exceeded, -1 is returned if
 * ABSOLUTE_MAX_RETRIES is set; otherwise the retry time stays in the range of
 * MAX_EFFECTIVE_RETRIES.
 */
public class Backoff {

    public static Map<String, BackoffInfo> infoMap = new HashMap<String, BackoffInfo>();

    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public static int getNextRetry(String key) {
        int retry;
        synchronized(infoMap) {
            Log.v("getNextRetry(" + key + ")");
            if (!infoMap.containsKey(key)){
            	Log.d("implicitly creating new BackoffInfo for " + key);
            	Backoff.init(key);
            }
            BackoffInfo info = infoMap.get(key);
            Test.avouch(info != null, "key " + key + " missing from backoff info map, but we should have just created it");
            retry = info.nextRetryTime();
        }
        return retry;
    }

    /*
     * reset the retry state of an existing key. if key doesn't exists, create it with values
     * from Conf
     */
    public static void init(String key) {
        synchronized(infoMap) {
            Log.v("init(" + key + ")");
            if (infoMap.containsKey(key)) {
                // reset retry state in existing entry for this key
                BackoffInfo info = infoMap.get(key);
                info.reset();
            }
            else {
            	// use default config values
                BackoffInfo info = new BackoffInfo();
                infoMap.put(key, info);
            }
        }
    }

    public static void init(String key, int baseTimeMs, int maxTries, boolean firstRetryMinTime, boolean absoluteMaxTries) {
        synchronized(infoMap) {
            Log.v("init(" + key + ")");
            if (infoMap.containsKey(key)) {
                infoMap.remove(key);
            }
        	BackoffInfo info = new BackoffInfo(baseTimeMs, maxTries, firstRetryMinTime, absoluteMaxTries);
            infoMap.put(key, info);
        }
    }


    public static class BackoffInfo {

        public final int baseRetryTime;
        public final int maxEffectiveRetries;
        public final boolean firstRetryMinTime;
        public final boolean absoluteMaxRetries;
        public int retryCount;

        public BackoffInfo() {
            this (Conf.getInt("RETRY_TIME_BASE_MS", 30000),
                  Conf.getInt("MAX_EFFECTIVE_RETRIES", 8),
                  Conf.getBool("FIRST_RETRY_MIN_TIME", true),
                  Conf.getBool("ABSOLUTE_MAX_RETRIES", true));
        }

        public BackoffInfo(int baseTime, int maxTries, boolean firstTimeMin, boolean maxTriesAbsolute) {
            baseRetryTime = baseTime;
            maxEffectiveRetries = maxTries;
            firstRetryMinTime = firstTimeMin;
            absoluteMaxRetries = maxTriesAbsolute;
            retryCount = 0;
        }


        public int nextRetryTime() {
            retryCount++;
            int effectiveRetries = retryCount;
            int min = 0;
            int max = 0;
            int retryTime = 0;

            if (firstRetryMinTime) {
                effectiveRetries++;
            }

            if (0 != maxEffectiveRetries && effectiveRetries > maxEffectiveRetries) {
                if (absoluteMaxRetries) {
                    Log.dw("Exceeded max effective retries (" + maxEffectiveRetries +
                           ") and absolute max retries is set, returning -1 for retry time to indicate giving up");
                    return -1;
                }
                effectiveRetries = maxEffectiveRetries;
            }

            if (effectiveRetries <= 1) {
                min = 0;
                max = baseRetryTime;
            } else {
                min = (int) Math.min((1L << Math.min(effectiveRetries - 2, 31)) * baseRetryTime, Integer.MAX_VALUE / 2);
                max = min * 2;
            }

            double jitterFactor = Math.random();
            int jitter = (int) (jitterFactor * (max - min));
            retryTime = min + jitter;

            Log.v("numRetries=" + retryCount +
                  " effectiveRetries=" + effectiveRetries +
                  " min=" + min +
                  " max=" + max +
                  " retry=" + retryTime);
            return retryTime;
        }

        public void reset() {
            retryCount = 0;
        }

    }

}
