/*
 * Keeps device-code mapping records that could not be uploaded, both in memory and as one JSON
 * string under the MMKV key offline_map_data, and retries them from a background thread. The
 * constructor loads the stored list. addOfflineData and removeOfflineData change the in-memory
 * queue and rewrite the whole stored string each time. UploadThread shares the same list, posts
 * the head record to the server's /api/v1/deviceCodeMap endpoint, and removes it through
 * removeOfflineData once any HTTP response arrives. It sleeps 60 seconds when the list is empty or
 * a post throws.
 */
package com.wellania.scancode.model;

import com.alibaba.fastjson.serializer.SerializeConfig;

import app.scancode.json.JsonCodec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;

import org.apache.commons.lang3.StringUtils;

import okhttp3.Response;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import logging.AppLogger;

import app.scancode.http.HttpClient;

import app.scancode.settings.AppSettings;

import app.scancode.util.ToastUtil;

public class DeviceCodeMapManager {
    private static final String TAG = "DeviceCodeMapManager";

    private UploadThread mUploadThread = null;
    /**
     * Shared with the upload thread by reference. The synchronized wrapper guards single calls,
     * while iterating the whole list, as JSON serialization does, must hold the list's lock.
     */
    private List<DeviceMapModel> mSyncList = Collections.synchronizedList(new LinkedList<>());

    /**
     * Declared volatile so that the double-checked getInstance publishes a fully built instance.
     */
    private static volatile DeviceCodeMapManager mInstance = null;

    /*
     * 离线设备对码处理：
     * 对码数据上传失败时缓存为离线数据并持久化，由上传线程定时重新上传。
     */

    public static DeviceCodeMapManager getInstance() {
        // Double-checked locking that locks on HttpClient.class; the first caller pays the cost of
        // loading the persisted data.
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new DeviceCodeMapManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Seeds the queue from MMKV, so AppSettings.instance.mmkv must already be set when the first
     * instance is created.
     */
    public DeviceCodeMapManager() {
        mSyncList.addAll(getOfflineDeviceMapData());
    }

    private List<DeviceMapModel> getOfflineDeviceMapData() {
        // 读取离线对码表数据，并转入此列表中
        AppSettings settings = AppSettings.instance;
        synchronized (settings) {
            // A missing key returns the null default, and an empty string is also skipped; both
            // give an empty list.
            String data = settings.mmkv.decodeString("offline_map_data", null);
            List<DeviceMapModel> list = new LinkedList<>();
            if (StringUtils.isNotEmpty(data)) {
                list.addAll(JSON.parseArray(data, DeviceMapModel.class));
            }
            return list;
        }
    }

    public void addOfflineData(DeviceMapModel deviceMapModel) {
        // contains relies on DeviceMapModel.equals, so a record equal to one already queued is
        // ignored and storage is not rewritten.
        if (!mSyncList.contains(deviceMapModel)) {
            mSyncList.add(deviceMapModel);
            // 持久化离线对码数据
            AppSettings settings = AppSettings.instance;
            // Locks settings first and then mSyncList, the same order as removeOfflineData;
            // keeping that order stops the two methods from blocking each other. The whole list is
            // serialized and overwrites the stored value, so storage matches the queue as it stood
            // at the moment of the write.
            synchronized (settings) {
                String data;
                if (mSyncList == null) {
                    data = "";
                } else {
                    // iterating a synchronized list needs its lock
                    synchronized (mSyncList) {
                        data = JSON.toJSONString(mSyncList, SerializeConfig.globalInstance, new SerializerFeature[0]);
                    }
                }
                settings.mmkv.encode("offline_map_data", data);
            }
        }
    }

    public void removeOfflineData(DeviceMapModel deviceMapModel){
        // Removing a record that is not queued does nothing and skips the rewrite; after the last
        // removal, the stored value becomes an empty JSON array.
        if (mSyncList.contains(deviceMapModel)) {
            mSyncList.remove(deviceMapModel);
            // 持久化离线对码数据
            AppSettings settings = AppSettings.instance;
            synchronized (settings) {
                String data;
                if (mSyncList == null) {
                    data = "";
                } else {
                    // iterating a synchronized list needs its lock
                    synchronized (mSyncList) {
                        data = JSON.toJSONString(mSyncList, SerializeConfig.globalInstance, new SerializerFeature[0]);
                    }
                }
                settings.mmkv.encode("offline_map_data", data);
            }
        }
    }

    public void startUploadOfflineData() {
        // saveStop only sets a flag, so the old thread leaves at its next loop check, which may
        // come after a 60-second sleep ends, while the new thread starts on the same list at once.
        if (mUploadThread != null) {
            mUploadThread.saveStop();
        }
        mUploadThread = new UploadThread(this, mSyncList);
        mUploadThread.start();
    }

    public void stopUploadOfflineData() {
        // Leaves mUploadThread set; the stopped thread stays referenced until
        // startUploadOfflineData replaces it.
        if (mUploadThread != null)
            mUploadThread.saveStop();
    }

    public static class UploadThread extends Thread {
        private final static String TAG = "UploadThread";
        private List<DeviceMapModel> mList = null;
        private DeviceCodeMapManager mManager = null;
        /**
         * Declared volatile so that the loop sees a saveStop call made from another thread.
         */
        private volatile boolean mTerminated = false;

        public UploadThread(DeviceCodeMapManager manager, List<DeviceMapModel> list) {
            this.mManager = manager;
            this.mList = list;
        }

        /**
         * Reflects only the stop flag, not whether the thread is alive; it turns false as soon as
         * saveStop is called, even if run is still mid-iteration.
         */
        public boolean isRunning() {
            return !mTerminated;
        }

        @Override
        public void run() {
            // Each pass reads the head record without removing it. Removal happens only after the
            // server answers, so a record whose post throws stays at the head and is retried after
            // the sleep.
            while (!mTerminated) {
                DeviceMapModel model = null;
                if (mList.size() > 0) {
                    try {
                        model = mList.get(0);
                        // The URL is rebuilt on every pass, so a changed server URL applies from
                        // the next record on.
                        String url = AppSettings.instance.getServerUrl() + "/api/v1/deviceCodeMap";
                        String content = JsonCodec.toJson(model);
                        Response response = HttpClient.getInstance().post(url, content);
                        // The body is read before the status check so it can be logged in either
                        // branch.
                        String responseBody = response.body().string();
                        // Any HTTP response removes the record: on 200 it is removed whether or
                        // not the message code is 1, and a non-200 status also drops it after
                        // logging. Only code 1 shows the success toast.
                        if (response.code() == 200) {
                            CommonMessage message = JSON.parseObject(responseBody, CommonMessage.class);
                            if (message.getCode() != 1) {
                                AppLogger.error(TAG, "upload failure: " + responseBody);
                            } else {
                                ToastUtil.show(ScanCodeApp.instance.getApplicationContext(), R.string.offline_upload_success, 2000);
                            }
                            mManager.removeOfflineData(model);
                        } else {
                            mManager.removeOfflineData(model);
                            AppLogger.error(TAG, "upload failure: " + responseBody);
                        }
                        // 处理完一条后立即处理下一条
                        continue;
                    } catch (Exception e) {
                        AppLogger.error(TAG, e.getMessage(), e);
                    }
                }

                // Reached only when the list is empty or the upload threw. A nonempty list is
                // drained back to back through continue; for example, three queued records go out
                // in three passes with no sleep between them.
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop carries on and ends only through
                    // mTerminated.
                    e.printStackTrace();
                }
            }
        }

        public void saveStop() {
            mTerminated = true;
        }
    }
}
