/*
 * Sends one attribution event to a reporting endpoint once the app has shown enough ads within a
 * window after install. Its state lives in a private SharedPreferences file: the install time set
 * by recordInstallTime, the ad count raised by incrementAdTimes, and an ad_reported flag.
 * reportEvent checks canReport, stamps and stores the event, and hands it to sendReport, which
 * posts it on a background thread and resends it on failure. Once a send succeeds or its retries
 * run out, markReported sets the flag, and canReport then returns false on every later call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bthgame.common.CommonData;
import com.bthgame.iaasdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    public static volatile EventReporter instance;
    /**
     * A single worker thread, so posts and their retries run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public SharedPreferences prefs;


    /**
     * Double-checked locking on the volatile field creates one instance; CommonData must already
     * hold a context, because it is read on the first call.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                    Context context = CommonData.getContext();
                    instance.prefs = context.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    public void recordInstallTime() {
        if (instance.prefs == null) {
            Context context = CommonData.getContext();
            instance.prefs = context.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
        }
        // Only the first call stores a time; later calls find a value above zero and return, so
        // the first recorded time is kept.
        long installTime = prefs.getLong("sdk_app_install_time", 0);
        if (installTime > 0) {
            LogUtil.SDKLog("EventReporter", "install time =" + installTime);
            return;
        }
        // apply writes in the background and exists from API 9; older devices use the blocking
        // commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            prefs.edit().putLong("sdk_app_install_time", System.currentTimeMillis()).apply();
        } else {//低版本
            prefs.edit().putLong("sdk_app_install_time", System.currentTimeMillis()).commit();
        }
    }

    public boolean canReport() {
        if (prefs == null) {
            Context context = CommonData.getContext();
            instance.prefs = context.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
        }
        //判断是否已经上报
        boolean adReported = prefs.getBoolean("ad_reported", false);
        if (adReported) {
            //已经上报归因，无需上报
            LogUtil.SDKLog("EventReporter", "已经上报归因，无需上报");
            return false;
        }
        //判断事件上传次数
        long adTimes = prefs.getLong("sdk_ad_times", 0);
        if (adTimes < RemoteConfig.minAdTimes) {
            LogUtil.SDKLog("EventReporter", "上报次数不达标" + adTimes);
            return false;
        }
        //上报时间窗口
        long appInstallTime = prefs.getLong("sdk_app_install_time", 0);
        // Window length in ms; for example, reportDays 7 gives 604,800,000. If recordInstallTime
        // never ran, the install time reads 0 and the elapsed time counts from the epoch, which
        // exceeds any window of ordinary length, so recordInstallTime has to run first.
        long reportTime = RemoteConfig.reportDays * 24 * 3600 * 1000L;
        if (System.currentTimeMillis() - appInstallTime > reportTime) {
            LogUtil.SDKLog("EventReporter", "已经超出上报时间，不上报" + (System.currentTimeMillis() - appInstallTime) + "days=" + reportTime);
            return false;
        }
        return true;
    }

    public void reportEvent(Map map) {
        if (!canReport()) {
            return;
        }
        // The event time is in whole seconds and also becomes the preferences key, so two events
        // in the same second share a key and the later one overwrites the stored copy.
        long time = System.currentTimeMillis() / 1000;
        map.put("eventTime", time);
        JSONObject jsonObject = new JSONObject(map);
        String timeStr = String.valueOf(time);
        String eventStr = jsonObject.toString();
        EventRecord eventRecord = new EventRecord();
        eventRecord.setData(eventStr);
        eventRecord.setTime(timeStr);

        // Without both an app id and a key, the event is dropped: it is neither stored nor sent.
        if (TextUtils.isEmpty(AppInfo.appId) || TextUtils.isEmpty(AppInfo.appKey)) {
            LogUtil.SDKLog("EventReporter", "appid is null");
        } else {
            if (instance.prefs == null) {
                Context context = CommonData.getContext();
                instance.prefs = context.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                prefs.edit().putString(timeStr, eventStr).apply();
            } else {//低版本
                prefs.edit().putString(timeStr, eventStr).commit();
            }
            sendReport(eventRecord);
        }
    }

    /**
     * The record is only logged; the single ad_reported flag is set whichever record finished.
     */
    public final void markReported(EventRecord record) {
        LogUtil.SDKLog("EventReporter", "remove keys=" + record.getKey());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            prefs.edit().putBoolean("ad_reported", true).apply();
        } else {//低版本
            prefs.edit().putBoolean("ad_reported", true).commit();
        }
    }

    /**
     * Read-modify-write of the ad count that canReport compares with minAdTimes.
     */
    public void incrementAdTimes() {
        if (prefs == null) {
            Context context = CommonData.getContext();
            prefs = context.getSharedPreferences("BthReportData", Context.MODE_PRIVATE);
        }
        long adTimes = prefs.getLong("sdk_ad_times", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            prefs.edit().putLong("sdk_ad_times", adTimes + 1).apply();
        } else {//低版本
            prefs.edit().putLong("sdk_ad_times", adTimes + 1).commit();
        }
    }

    public void sendReport(final EventRecord record) {
        LogUtil.SDKLog("EventReporter", "report data= " + record.getData());
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> header = new HashMap<>();
                long validtime = System.currentTimeMillis();
                header.put("x-bth-appid", String.valueOf(AppInfo.appId));
                header.put("x-bth-validtime", String.valueOf(validtime));
                // The signature input is the same millisecond timestamp sent in the validtime
                // header, written in decimal and followed directly by the app key.
                String signStr = SignUtil.sign(validtime + AppInfo.appKey);
                header.put("x-bth-sign", signStr);

                LogUtil.SDKLog("EventReporter", "appid=" + header.get("x-bth-appid"));
                LogUtil.SDKLog("EventReporter", "validtime=" + header.get("x-bth-validtime"));
                LogUtil.SDKLog("EventReporter", "sign=" + header.get("x-bth-sign"));

                String result = HttpUtil.post("https://ads.reporting.example/ads_cn/event/report.do", header, record.getData());
                boolean success = false;
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.SDKLog("EventReporter", "result=" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success needs "result" equal to the string "0". An empty or non-JSON
                        // response counts as failure.
                        if (jsonObject.has("result") && "0".equals(jsonObject.getString("result"))) {
                            success = true;
                        }
                    } catch (JSONException e) {
                        LogUtil.SDKLog("EventReporter", "result is not json :" + e);
                    }
                }
                if (success) {
                    finishReport(EventReporter.this, record);
                } else {
                    // Starting from a count of 0, the first three failures each raise the count
                    // and resubmit the record behind any queued work. The fourth failure calls
                    // finishReport, so the flag is set even though no send succeeded.
                    int failedCount = record.getFailedCount();
                    LogUtil.SDKLog("EventReporter", "failedCount=" + failedCount);
                    if (failedCount + 1 > 3) {
                        finishReport(EventReporter.this, record);
                    } else {
                        record.setFailedCount(failedCount + 1);
                        LogUtil.SDKLog("EventReporter", "failedCount1=" + record.getFailedCount());
                        sendReport(record);
                    }
                }
            }
        });
    }

    /**
     * Static entry point that sets the given reporter's flag through markReported.
     */
    public static void finishReport(EventReporter instance, EventRecord record) {
        instance.markReported(record);
    }
}
