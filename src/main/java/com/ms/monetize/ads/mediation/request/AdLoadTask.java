/*
 * Drives one mediation load for a placement as a state machine. It checks the placement, has a
 * PlacementFetcher fetch the ad list, then tries each listed adapter in turn until one loads or
 * the list runs out, and reports the outcome to the Mediator. Work begins when start posts a
 * TaskEvent on the mediator's event bus; the task listens on that bus for its own TaskEvent and
 * for adapter AdEvents. Each wait for asynchronous work ends processState with result 1, and the
 * matching callback or the timeout sets the next state and re-enters it. Results use 0 for
 * success, 1 for waiting, 2 for an ad that did not fill or could not be tried, and -1 for other
 * errors.
 */
package com.ms.monetize.ads.mediation.request;

import android.content.Context;
import android.text.TextUtils;

import com.ms.monetize.api.data.mediation.model.AdItem;
import com.ms.monetize.api.data.mediation.model.AdListResponse;
import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.common.stats.DurationTracker;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.factory.AdapterFactory;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.base.runtime.TaskRunner;
import com.ms.monetize.base.log.Logger;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.event.message.TaskEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class AdLoadTask<T extends AdapterBase> implements LoadHost, Task {

    private static final String LOG_TAG = AdLoadTask.class.getSimpleName();

    /**
     * Each adapter gets 60 seconds from its load call before the task gives up on it and moves on
     * to the next ad.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);

    private final String placementId;
    private final String appKey;
    private final Mediator<T> mediator;
    private final Context context;
    private final Params adConfig;

    private final DurationTracker tracker;

    private PlacementFetcher placementFetcher;
    /**
     * Ads still to try, in the order the fetched response listed them; onConfigLoaded replaces the
     * contents.
     */
    private Queue<AdItem> pendingAds;
    /**
     * The ad being tried now; the timeout log and the error messages read its adapter name.
     */
    private AdItem adItem;
    /**
     * Next state for processState; STATE_INIT means no state is pending.
     */
    private int state;
    /**
     * Collects bracketed messages from every ad tried and is passed to onTaskFailed when the task
     * fails.
     */
    private String errorLog;
    private T currentAdapter;
    /**
     * Runs on the task runner if an adapter has not answered in time; handleQueueCheck cancels it
     * when a result arrives first.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.warn(LOG_TAG, "Ad[%s][%s]Timeout!", placementId, adItem.getAdapterName());
            state = STATE_TIMEOUT;
            // STATE_TIMEOUT requires a result of 0, so the timeout enters with 0 and handleTimeout
            // turns it into 2.
            processState(0);
        }
    };

    public AdLoadTask(Mediator<T> mediator, String placementId, Params adConfig, String appKey, Context context) {
        this.pendingAds = new LinkedList<>();
        this.errorLog = "";

        this.mediator = mediator;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.appKey = appKey;
        this.context = context;
        this.tracker = new DurationTracker();
    }

    // Runs state handlers until one returns 1 (waiting for a callback) or no next state is set.
    private int processState(int stateResult) {
        int nextResult = stateResult;
        int currentState;
        do {
            currentState = state;
            // Cleared before the handler runs, so each handler must set the state it wants next.
            state = STATE_INIT;
            switch (currentState) {
                case STATE_START:
                    // States that begin new work are only reached after a success, so they require
                    // a result of 0.
                    Preconditions.check(nextResult == 0);
                    nextResult = validatePlacement();
                    break;

                case STATE_SETUP:
                    Preconditions.check(nextResult == 0);
                    nextResult = startFetch();
                    break;

                case STATE_CHECK_ADS:
                    Preconditions.check(nextResult == 0);
                    nextResult = checkAdsAvailable();
                    break;

                case STATE_AD_LOAD:
                    Preconditions.check(nextResult == 0);
                    nextResult = loadNextAd();
                    break;

                // Reached from onConfigLoaded with 0 or from onLoadFailed with -1.
                case STATE_CONFIG_LOADED:
                    nextResult = handleStepResult(nextResult);
                    break;

                case STATE_AD_RESULT:
                    nextResult = handleQueueCheck(nextResult);
                    break;

                case STATE_TIMEOUT:
                    Preconditions.check(nextResult == 0);
                    nextResult = handleTimeout();
                    break;

                case STATE_COMPLETE:
                    nextResult = notifyResult(nextResult);
                    break;

                default:
                    Preconditions.check(false);
                    break;

            }

            if (nextResult == 1) {
                break;
            }
        } while (state != STATE_INIT);

        return nextResult;
    }

    /**
     * A 0 goes on to check the ad list. Any other value is logged and ends the task with that
     * value, so -1 is later reported as error 1002.
     */
    private int handleStepResult(int stepResult) {
        switch (stepResult) {
            case 0:
                state = STATE_CHECK_ADS;
                break;

            default:
                errorLog += ("[task part error(" + stepResult + ")]");
                state = STATE_COMPLETE;
                break;
        }

        return stepResult;
    }

    /**
     * A 0 finishes with success. Any other value tries the next ad if one remains, resetting the
     * result to 0 because STATE_AD_LOAD requires it, or else finishes with that value. For
     * example, a no-fill 2 with an empty queue reaches notifyResult as 2 and is reported as 1001.
     */
    private int handleQueueCheck(int adResult) {
        switch (adResult) {
            case 0:
                state = STATE_COMPLETE;
                break;

            default:
                boolean isNotEmpty = !pendingAds.isEmpty();
                if (isNotEmpty) {
                    state = STATE_AD_LOAD;
                } else {
                    state = STATE_COMPLETE;
                }
                if (isNotEmpty) {
                    adResult = 0;
                }
        }

        // Every ad outcome, including the timeout itself, passes here, so the pending timeout is
        // cancelled before the next ad posts its own.
        TaskRunner.cancel(timeoutTask);

        return adResult;
    }

    /**
     * Unregisters from the bus first so no late events re-enter this task, which also lets a later
     * start register again. Result 2 maps to error 1001 and any other failure, such as -1, maps to
     * 1002.
     */
    private int notifyResult(int finalResult) {
        tracker.recordDurations();
        mediator.getEventBus().unregister(this);

        switch (finalResult) {
            case 0:
                mediator.onAdReady(this, currentAdapter);
                break;

            default:
                int errorCode = finalResult == 2 ? 1001 : 1002;
                mediator.onTaskFailed(this, errorCode, errorLog);
                break;
        }

        return finalResult;
    }

    /**
     * Picks the factory method by adapter name; an unknown name fails the precondition check and
     * leaves null. A created adapter gets the context and the mediator's event bus, the same bus
     * this task listens on for AdEvents.
     */
    private T createAdapter() {
        T adapter = null;

        AdapterFactory<T> factory = mediator.getFactory();
        switch (adItem.getAdapterName()) {
            case "vungle":
                adapter = factory.createVideo(placementId, adItem, adConfig);
                break;

            case "facebook":
                adapter = factory.createAdapter(placementId, adItem, adConfig);
                break;

            case "admob":
                adapter = factory.createInterstitial(placementId, adItem, adConfig);
                break;

            case "unity":
                adapter = factory.createNative(placementId, adItem, adConfig);
                break;

            case "adcolony":
                adapter = factory.createBanner(placementId, adItem, adConfig);
                break;

            default:
                Preconditions.check(false);
                break;
        }

        if (adapter != null) {
            adapter.setEventBus(mediator.getEventBus());
            adapter.setContext(context);
        }

        return adapter;
    }

    private Map<String, String> getPlacementIds() {
        return mediator.getExtras(102, Collections.<String, String>emptyMap());
    }

    /**
     * The placement under config key 101 must be non-empty and must appear among the mediator's
     * key-102 extras; otherwise the task completes with -1. On success the session key is stored
     * under key 105 before the fetcher, which reads this same config, is created.
     */
    private int validatePlacement() {
        if (!isPlacementValid()) {
            state = STATE_COMPLETE;
            errorLog += " pid is invalid";
            return -1;
        }

        adConfig.put(105, mediator.getSessionKey());

        placementFetcher = new PlacementFetcher(this);
        state = STATE_SETUP;
        return 0;
    }

    private boolean isPlacementValid() {
        String placementId = adConfig.get(101, null);
        if (!TextUtils.isEmpty(placementId)) {
            return getPlacementIds().containsKey(placementId);
        }
        return false;
    }

    /**
     * Returns 1 to pause; the fetcher reports back through onConfigLoaded or onLoadFailed.
     */
    private int startFetch() {
        tracker.start("mediation");
        placementFetcher.start();
        return 1;
    }

    private int checkAdsAvailable() {
        int handlerResult;

        // The mediator is told the list arrived before its size is checked, even when the list is
        // empty.
        mediator.onAdsChecked(this);

        if (pendingAds.isEmpty()) {
            handlerResult = -1;
            state = STATE_COMPLETE;
            errorLog = "[" + "Configuration error. Please contact your BD or Account Manager." + "]";
        } else {
            handlerResult = 0;
            state = STATE_AD_LOAD;
        }
        return handlerResult;
    }

    /**
     * Only entered while pendingAds is non-empty, so poll does not return null here. A disabled ad
     * (status 0) or one the factory cannot build yields 2 and goes to STATE_AD_RESULT to try the
     * next ad.
     */
    private int loadNextAd() {
        int handlerResult;

        adItem = pendingAds.poll();
        if (adItem.getStatus() == 0) {
            state = STATE_AD_RESULT;
            handlerResult = 2;
            errorLog += "[" + adItem.getAdapterName() + "/disable" + "]";
        } else {
            currentAdapter = createAdapter();
            if (currentAdapter == null) {
                state = STATE_AD_RESULT;
                handlerResult = 2;
                errorLog += "[" + adItem.getAdapterName() + "/missing adapter" + "]";
            } else {
                // If the mediator refuses the adapter, the task ends at once with 2, reported as
                // 1001, without trying the remaining ads.
                if (!mediator.attachAdapter(this, currentAdapter)) {
                    handlerResult = 2;
                    state = STATE_COMPLETE;
                    errorLog += "[Ad has been GCed]";
                } else {
                    Logger.info("AdRequestTask", "Ad[%s] start to load ad[%s](%s/%s)", placementId, adItem.getAdapterName(),
                            adItem.getAppId(), adItem.getPlacementId());
                    tracker.start(adItem.getAdapterName());

                    // The timeout is posted after load is called. Result 1 leaves the task waiting
                    // for an AdEvent or the timeout.
                    currentAdapter.load();

                    TaskRunner.postDelayed(timeoutTask, TIMEOUT_MS);

                    handlerResult = 1;
                }
            }
        }
        return handlerResult;
    }

    /**
     * Clears the current adapter and treats the timed-out ad as a no-fill (2), so the next ad can
     * be tried.
     */
    private int handleTimeout() {
        errorLog += "[" + adItem.getAdapterName() + "/Timeout" + "]";

        currentAdapter = null;
        state = STATE_AD_RESULT;
        return 2;
    }

    @Override
    public void onConfigLoaded(AdListResponse response) {
        // Set before the posted run so processState resumes at handleStepResult. A null list
        // leaves the queue empty, which checkAdsAvailable turns into a configuration error.
        state = STATE_CONFIG_LOADED;
        pendingAds.clear();
        if (response.getAdItems() != null) {
            pendingAds.addAll(response.getAdItems());
        }
        // Posted rather than run directly, so this state machine does not run while the fetcher's
        // own state loop is still on the stack.
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                processState(0);
            }
        });
    }

    @Override
    public void onLoadFailed(String error) {
        state = STATE_CONFIG_LOADED;
        errorLog += error;
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // -1 makes handleStepResult end the task, which is then reported as error 1002.
                processState(-1);
            }
        });
    }

    public boolean isRegistered() {
        return mediator.getEventBus().isRegistered(this);
    }

    @Override
    public void start() {
        // A registered task is already running, so a second start is ignored until notifyResult
        // unregisters it.
        if (isRegistered()) {
            return;
        }

        EventBus bus = mediator.getEventBus();
        bus.register(this);
        // The first state runs through this task's own TaskEvent, handled in
        // onEventMainThread(TaskEvent), not through a direct processState call.
        bus.post(new TaskEvent(this, STATE_START, 0));
    }

    public DurationTracker getTracker() {
        return tracker;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return mediator.getRequestId();
    }

    public String getConfiguredPlacementId() {
        return adConfig.get(101, null);
    }

    @Override
    public EventBus getEventBus() {
        return mediator.getEventBus();
    }

    @Override
    public Params getAdConfig() {
        return adConfig;
    }

    /**
     * Ignores events for other placements or other adapters. Code 1001 is success. Code 1000 is
     * failure: an error code of 1001 counts as no-fill (2), and any other error, or a missing one,
     * counts as -1. In both failure cases the next ad is tried if one remains.
     */
    public void onEventMainThread(AdapterBase.AdEvent adEvent) {
        if (!adEvent.placementId.equals(placementId) || !adEvent.matches(currentAdapter)) {
            return;
        }

        int handlerResult = -1;
        switch (adEvent.code) {
            case 1001:
                handlerResult = 0;
                break;

            case 1000:
                AdError error = adEvent.error;
                if (error != null) {
                    errorLog += "[" + adItem.getAdapterName() + "/" + error.getErrorCode() + ":" + error.getErrorMessage() + "]";
                    if (error.getErrorCode() == 1001) {
                        handlerResult = 2;
                    }
                }
                break;

            default:
                Preconditions.check(false);
                break;

        }

        state = STATE_AD_RESULT;
        processState(handlerResult);
    }

    public void onEventMainThread(TaskEvent taskEvent) {
        // TaskEvents posted for other tasks on the shared bus are ignored.
        if (!taskEvent.matches(this)) {
            return;
        }

        state = taskEvent.state;
        processState(taskEvent.value);
    }

    /**
     * State codes. STATE_INIT (0) means no state is pending, so it must stay distinct from the
     * others.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_START = 1;
    private static final int STATE_SETUP = 2;
    private static final int STATE_CONFIG_LOADED = 3;
    private static final int STATE_CHECK_ADS = 4;
    private static final int STATE_AD_LOAD = 5;
    private static final int STATE_TIMEOUT = 6;
    private static final int STATE_AD_RESULT = 7;
    private static final int STATE_COMPLETE = 8;
}
