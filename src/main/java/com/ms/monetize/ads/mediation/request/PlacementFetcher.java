/*
 * Fetches the mediation ad list for a LoadHost as a small state machine. start registers on the
 * host's event bus and posts a TaskEvent. runState then walks the states until the network fetch
 * returns 1, and the fetch callback posts a runState call to resume. The placement id is read from
 * the host's config under key 101. The outcome goes back to the host through onConfigLoaded, or
 * through onLoadFailed with the collected error text.
 */
package com.ms.monetize.ads.mediation.request;

import android.text.TextUtils;

import com.ms.monetize.api.data.mediation.model.AdListResponse;
import com.ms.monetize.ads.common.request.ResultCallback;
import com.ms.monetize.ads.common.request.config.ConfigFetcher;
import com.ms.monetize.base.runtime.TaskRunner;
import com.ms.monetize.base.debug.Preconditions;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.event.message.TaskEvent;

public class PlacementFetcher {

    private final LoadHost host;
    private String placementId;
    /**
     * Text passed to onLoadFailed; messages are appended in the order they occur.
     */
    private String errorLog = "";
    private int state;
    private AdListResponse configResult;
    /**
     * Both outcomes are posted to the task runner, so runState runs there rather than inside the
     * fetch callback.
     */
    private ResultCallback<AdListResponse> configCallback = new ResultCallback<AdListResponse>() {
        @Override
        public void onSuccess(AdListResponse response) {
            // Stored for finishFetch. State is already STATE_AD_FETCHED from fetchConfig, so
            // runState(0) passes through handleFetchError to completion.
            configResult = response;
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    runState(0);
                }
            });
        }

        @Override
        public void onError(int responseCode, String errorMsg) {
            // Goes straight to STATE_COMPLETE, so handleFetchError does not run and the log holds
            // only the service's message.
            state = STATE_COMPLETE;
            errorLog += errorMsg;
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    runState(-1);
                }
            });
        }
    };

    public PlacementFetcher(LoadHost loadHost) {
        host = loadHost;
    }

    /**
     * Each pass clears the state first. The loop ends when a handler sets no next state or returns
     * 1.
     */
    private int runState(int stateResult) {
        int nextResult = stateResult;
        int currentState;

        do {
            currentState = state;
            state = STATE_INIT;

            switch (currentState) {
                case STATE_START:
                    Preconditions.check(nextResult == 0);
                    nextResult = beginFetch();
                    break;

                case STATE_PLACEMENT:
                    Preconditions.check(nextResult == 0);
                    nextResult = readPlacementId();
                    break;

                case STATE_AD_FETCH:
                    Preconditions.check(nextResult == 0);
                    nextResult = fetchConfig();
                    break;

                case STATE_AD_FETCHED:
                    nextResult = handleFetchError(nextResult);
                    break;

                case STATE_COMPLETE:
                    nextResult = finishFetch(nextResult);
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

    private int beginFetch() {
        // Each run reports only its own errors.
        errorLog = "";
        state = STATE_PLACEMENT;
        return 0;
    }

    /**
     * Both results lead to completion, and -1 also adds a marker to the log. The value passes
     * through so finishFetch can pick the host callback.
     */
    private int handleFetchError(int fetchState) {
        switch (fetchState) {
            case -1:
                errorLog += "[fetch placement config error]";
                break;

            default:
                break;
        }

        state = STATE_COMPLETE;

        return fetchState;
    }

    /**
     * A missing or empty id ends the run with -1 before any network call.
     */
    private int readPlacementId() {
        placementId = host.getAdConfig().get(101, null);
        if (!TextUtils.isEmpty(placementId)) {
            state = STATE_AD_FETCH;
            return 0;
        }

        state = STATE_COMPLETE;
        errorLog += "placementId is empty";
        return -1;
    }

    private int finishFetch(int finishResult) {
        // Unregistered before the host is told, so start can run again afterwards.
        host.getEventBus().unregister(this);

        switch (finishResult) {
            case 0:
                host.onConfigLoaded(configResult);
                break;

            default:
                host.onLoadFailed(errorLog);
                break;
        }

        return finishResult;
    }

    private int fetchConfig() {
        // Set before the fetch so the callback resumes at STATE_AD_FETCHED.
        state = STATE_AD_FETCHED;

        ConfigFetcher.fetchMediationConfig(placementId, configCallback);

        return 1;
    }

    public void start() {
        EventBus eventBus = host.getEventBus();
        // Ignored while a run is in progress.
        if (eventBus.isRegistered(this)) {
            return;
        }
        eventBus.register(this);
        eventBus.post(new TaskEvent(this, STATE_START, 0));
    }

    public void onEventMainThread(TaskEvent taskEvent) {
        if (taskEvent.matches(this)) {
            state = taskEvent.state;
            runState(taskEvent.value);
        }
    }

    /**
     * STATE_INIT (0) means no state is pending and must stay distinct from the others.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_START = 1;
    private static final int STATE_PLACEMENT = 2;
    private static final int STATE_AD_FETCH = 3;
    private static final int STATE_AD_FETCHED = 4;
    private static final int STATE_COMPLETE = 5;

}
