/*
 * Each step runs on the task runner. start posts requestRunnable, which either answers at once
 * with an adapter left from an earlier load or queues the three tasks. nextTaskRunnable starts the
 * head of taskQueue, and each task's callback posts either the next step or callbackRunnable to
 * finish. A failing adapter puts nextAdapterTask back on the queue. lastError holds the reason
 * given to the listener, and each finish is also reported as a consume_ad_request event with the
 * tracked durations.
 */
package com.ms.monetize.ads.mediation.request;

import android.content.Context;

import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.api.data.mediation.model.AdListResponse;
import com.ms.monetize.api.data.token.model.ConfigTokenResponse;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.common.request.token.remote.TokenFetcher;
import com.ms.monetize.ads.common.request.ResultCallback;
import com.ms.monetize.ads.common.request.config.ConfigFetcher;
import com.ms.monetize.ads.common.stats.DurationTracker;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.event.EventReporter;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.base.runtime.TaskRunner;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.base.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Loads an ad by running tasks in order: placement check with token fetch, ad list fetch, then
 * adapters one at a time. The result goes to the Listener. `running` is true while a request runs
 * and false once the callback has fired.
 */
public class MediationRequest<T extends AdapterBase> implements Task {

    private Context context;
    private String adFormat;
    private String configKey;
    private String appKey;
    private String placementId;
    private AdapterFactory<T> adapterFactory;
    private EventBus eventBus;
    /**
     * Ad items from the latest list fetch, consumed by nextAdapterTask.
     */
    private Queue<AdItem> adItems;
    private Queue<Task> taskQueue;
    private Task currentTask;
    private AdError lastError = AdError.NONE;
    private boolean running = false;
    private Listener listener;
    private Map<String, String> extras;
    /**
     * Loaded adapters not yet handed out; a request that finds one here returns it without loading
     * anything new.
     */
    private Queue<AdapterBase> loadedAdapters;
    /**
     * Token from the token fetch, given to adapters both through their config and through
     * setConfigToken.
     */
    private String configToken;
    private AdapterBase currentAdapter;
    private final DurationTracker tracker;

    public MediationRequest(Context context, String adFormat, String configKey, String appKey, String placementId,
                            AdapterFactory<T> adapterFactory, EventBus eventBus, Map<String, String> extras) {
        this.taskQueue = new LinkedList<>();
        this.loadedAdapters = new LinkedList<>();
        this.adItems = new LinkedList<>();
        this.context = context;
        this.adFormat = adFormat;
        this.configKey = configKey;
        this.appKey = appKey;
        this.placementId = placementId;
        this.adapterFactory = adapterFactory;
        this.eventBus = eventBus;
        this.extras = extras;

        this.tracker = new DurationTracker();
    }

    private AdapterBase createAdapter(AdItem adItem) {
        AdapterBase adapter = null;

        // The token goes under config key 106 in addition to setConfigToken.
        Params adConfig = Params.getInstance();
        adConfig.put(106, configToken);

        // An unknown adapter name fails the precondition and returns null, which nextAdapterTask
        // skips.
        switch (adItem.getAdapterName()) {
            case "facebook":
                adapter = adapterFactory.createAdapter(adFormat, adItem, adConfig);
                break;

            case "admob":
                adapter = adapterFactory.createInterstitial(adFormat, adItem, adConfig);
                break;

            case "vungle":
                adapter = adapterFactory.createVideo(adFormat, adItem, adConfig);
                break;

            case "unity":
                adapter = adapterFactory.createNative(adFormat, adItem, adConfig);
                break;

            case "adcolony":
                adapter = adapterFactory.createBanner(adFormat, adItem, adConfig);
                break;

            default:
                Preconditions.check(false);
                break;
        }

        if (adapter != null) {
            adapter.setEventBus(eventBus);
            adapter.setContext(context);
        }

        return adapter;
    }

    private void reportConsumeRequest(String adapterName, String error_code) {
        Map<String, String> data = new HashMap<>();
        data.put("app_key", appKey);
        data.put("placement_id", placementId);
        // adFormat must contain '/', and only the part before the first one is sent, so
        // "native/feed" becomes "native". Without '/', indexOf returns -1 and substring throws.
        data.put("ad_format", adFormat.substring(0, adFormat.indexOf('/')));

        data.put("src", adapterName);
        data.put("error_code", error_code);
        data.putAll(tracker.getDurations());
        EventReporter.reportMapEvent("consume_ad_request", data);
    }

    private void scheduleRequest() {
        TaskRunner.post(requestRunnable);
    }

    private void scheduleCallback() {
        TaskRunner.post(callbackRunnable);
    }

    private void scheduleNextTask() {
        TaskRunner.post(nextTaskRunnable);
    }

    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            // A request already in progress is not restarted; the extra start is dropped.
            if (running) {
                return;
            }

            running = true;

            lastError = AdError.NONE;
            // peek rather than poll, so the adapter stays queued until callbackRunnable hands it
            // out.
            AdapterBase adapter = loadedAdapters.peek();
            if (adapter != null) {
                scheduleCallback();
            } else {
                initTasks();
                scheduleNextTask();
            }
        }
    };

    private Runnable nextTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps posted after the request has finished do nothing.
            if (!running) {
                return;
            }

            currentTask = taskQueue.poll();
            // An empty queue means no task is left, so the request ends with whatever lastError
            // holds.
            if (currentTask == null) {
                scheduleCallback();
                return;
            }

            currentTask.start();
        }
    };

    private Runnable callbackRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }

            // running is cleared before the listener is called, so a start posted from the
            // listener is accepted.
            tracker.recordDurations();

            running = false;
            currentAdapter = null;

            // With no listener, a loaded adapter stays in loadedAdapters and no consume event is
            // reported; the next request returns that adapter.
            if (listener != null) {
                AdapterBase adapter = loadedAdapters.poll();
                if (adapter != null) {
                    reportConsumeRequest(adapter.getName(), "");
                    listener.onAdLoaded(adFormat, adapter);
                } else {
                    reportConsumeRequest("", getLastError().toString());
                    listener.onAdFailed(adFormat, getLastError());
                }
            }
        }
    };

    private ResultCallback<ConfigTokenResponse> tokenCallback = new ResultCallback<ConfigTokenResponse>() {
        @Override
        public void onSuccess(ConfigTokenResponse response) {
            configToken = response.getToken();
            scheduleNextTask();
        }

        @Override
        public void onError(int responseCode, String errorMsg) {
            // A token failure ends the request at once with 1003. The remaining tasks stay queued
            // until initTasks clears them on the next request.
            lastError = new AdError(1003, errorMsg);
            scheduleCallback();
        }
    };

    private Task placementCheckTask = new Task() {
        @Override
        public void start() {
            // The placement must be a key of extras; otherwise the request fails with 1005 without
            // fetching anything.
            if (extras.containsKey(placementId)) {
                TokenFetcher.fetchToken(configKey, appKey, placementId, tokenCallback);
                tracker.start("task_start");
            } else {
                lastError = new AdError(1005, "pid:" + placementId + " invalid");
                scheduleCallback();
            }
        }
    };

    private ResultCallback<AdListResponse> adListCallback = new ResultCallback<AdListResponse>() {
        @Override
        public void onSuccess(AdListResponse response) {
            // The new list replaces any earlier items. A null list leaves none, so nextAdapterTask
            // ends with "no mediation".
            adItems.clear();
            if (response.getAdItems() != null) {
                adItems.addAll(response.getAdItems());
            }
            scheduleNextTask();
        }

        @Override
        public void onError(int responseCode, String errorMsg) {
            lastError = new AdError(1003, errorMsg);
            scheduleCallback();
        }
    };

    private Task fetchAdListTask = new Task() {
        @Override
        public void start() {
            ConfigFetcher.fetchMediationConfig(placementId, adListCallback);
            tracker.start("mediation");
        }
    };

    /**
     * Loading stops at the first adapter that loads; that adapter is queued and the request
     * finishes.
     */
    private AdapterBase.LoadListener adapterListener = new AdapterBase.LoadListener() {
        @Override
        public void onLoaded(AdapterBase adapterBase) {
            loadedAdapters.add(adapterBase);
            scheduleCallback();
        }

        @Override
        public void onFailed(AdapterBase adapterBase) {
            // Each no-fill adds a line naming the adapter, app id and placement to the previous
            // message, so the final error lists every adapter tried. The failed adapter is
            // released before the next one starts.
            AdItem adItem = adapterBase.getAdItem();
            String errorMessage = lastError.getErrorMessage() + "\n" + adapterBase.getName() + ":no filled with appId:" + adItem.getAppId() + ",pid:" + adItem.getPlacementId();
            lastError = new AdError(1001, errorMessage);
            taskQueue.add(nextAdapterTask);
            adapterBase.release();
            scheduleNextTask();
        }
    };

    private Task nextAdapterTask = new Task() {
        @Override
        public void start() {
            // Skips items whose status is not 1 until a usable item or the end of the list.
            AdItem adItem = null;
            while (true) {
                adItem = adItems.poll();
                if (adItem == null || adItem.getStatus() == 1) {
                    break;
                }
            }
            if (adItem == null) {
                String errorMessage = "no mediation";
                // If any adapter failed, the final message lists those adapters after "No Fill
                // with". If none did, the message stays "no mediation". The code is 1001 in both
                // cases.
                if (lastError.getErrorCode() == 1001) {
                    errorMessage = "No Fill with " + lastError.getErrorMessage();
                }
                lastError = new AdError(1001, errorMessage);
                scheduleCallback();
            } else {
                currentAdapter = createAdapter(adItem);
                if (currentAdapter == null) {
                    // An adapter that cannot be built is skipped by requeueing this same task for
                    // the next item.
                    taskQueue.add(nextAdapterTask);
                    scheduleNextTask();
                } else {
                    currentAdapter.setConfigToken(configToken);
                    currentAdapter.setListener(adapterListener);
                    // Each adapter's load is timed under its name, and its result arrives through
                    // adapterListener.
                    tracker.start(currentAdapter.getName());
                    currentAdapter.load();
                }
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initTasks() {
        // Clears any earlier error and fixes the order: placement check, list fetch, then the
        // first adapter.
        this.lastError = AdError.NONE;
        this.taskQueue.clear();
        this.taskQueue.add(placementCheckTask);
        this.taskQueue.add(fetchAdListTask);
        this.taskQueue.add(nextAdapterTask);

        EventReporter.reportAdEvent("ad_request", this.appKey, getPlacementId(), null);
    }

    private AdError getLastError() {
        return lastError;
    }

    /**
     * True while a request runs, as `running` is.
     */
    public boolean isFinished() {
        return running;
    }

    @Override
    public void start() {
        // Posts rather than runs, so the running check in requestRunnable happens on the task
        // runner.
        scheduleRequest();
    }

    public String getPlacementId() {
        return placementId;
    }

    public interface Listener {

        void onAdFailed(String adFormat, AdError error);

        void onAdLoaded(String adFormat, AdapterBase ad);

    }

}
