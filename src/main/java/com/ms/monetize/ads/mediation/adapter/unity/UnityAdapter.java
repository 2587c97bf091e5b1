/*
 * Mediates Unity Ads video for one placement. A load posts a timeout task and asks a static hub
 * either to initialize the SDK or to report readiness at once. The hub is the listener handed to
 * UnityAds.initialize, and it relays ready and error callbacks to every live adapter it holds by
 * weak reference. A ready callback cancels the timeout. An error becomes event 1000 with
 * SHOW_FAILED. If no answer arrives in time, the posted task runs the timeout handling. show
 * writes the server id into player metadata before playing the placement.
 */
package com.ms.monetize.ads.mediation.adapter.unity;

import android.app.Activity;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdapterBase;
import com.ms.monetize.ads.mediation.adapter.BaseAdapter;
import com.ms.monetize.base.params.Params;
import com.ms.monetize.base.runtime.TaskRunner;
import com.ms.monetize.api.data.mediation.model.AdItem;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UnityAdapter extends BaseAdapter implements IUnityAdsListener {
    private static final String TAG = UnityAdapter.class.getSimpleName();
    /**
     * Static, so every UnityAdapter instance registers in the same hub and shares its listener
     * list.
     */
    private static UnityListenerHub listenerHub = new UnityListenerHub();

    /**
     * Posted by load. If no ready callback cancels it first, it runs scheduleTimeout when the
     * delay ends.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            scheduleTimeout();
        }
    };

    public UnityAdapter(String serverId, AdItem serverData, Params params) {
        super(serverId, serverData, params);
    }

    /**
     * Calls the base cancel and also removes the task posted by load, so neither timeout path
     * fires after a ready answer.
     */
    @Override
    protected void cancelTimeout() {
        super.cancelTimeout();
        TaskRunner.cancel(timeoutTask);
    }

    @Override
    public void load(AdapterBase.AdRequest adRequest) {
        super.load(adRequest);
        Activity activity = (Activity) context;
        // A timeout of 0 in the config falls back to 3000. Posted first: the hub may answer at
        // once, and a ready answer must find the timeout to cancel.
        TaskRunner.postDelayed(timeoutTask, config.getTimeout() == 0 ? 3000 : config.getTimeout());
        listenerHub.initializeAndLoad(activity, config.getAppId(), config.getPlacementId(), this);
    }

    /**
     * Runs the base timeout handling, then removes the task posted by load, so a direct call
     * before the delay ends keeps the task from running again later.
     */
    @Override
    protected void scheduleTimeout() {
        super.scheduleTimeout();
        TaskRunner.cancel(timeoutTask);
    }

    /**
     * Reloads with a null request, which goes through super.load and posts a new timeout like any
     * other load.
     */
    @Override
    public void refresh() {
        load(null);
    }

    @Override
    public void destroy() {
        // there is no destroy
    }

    /**
     * Asks the SDK about this adapter's placement each time instead of remembering ready
     * callbacks.
     */
    @Override
    protected boolean isReady() {
        return UnityAds.isReady(config.getPlacementId());
    }

    @Override
    public void show() {
        super.show();
        // The metadata is committed before UnityAds.show, so the server id is set by the time the
        // ad plays; context must be an Activity here, as in load.
        PlayerMetaData playerMetaData = new PlayerMetaData(context);
        playerMetaData.setServerId(serverId);
        playerMetaData.commit();
        UnityAds.show((Activity) context, config.getPlacementId());
    }

    /**
     * The placement id is not compared, so a ready for any placement relayed by the hub cancels
     * this adapter's timeout.
     */
    @Override
    public void onUnityAdsReady(String placementId) {
        cancelTimeout();
    }

    /**
     * Reports the start to the mediation callback as event 1002 with the stored request.
     */
    @Override
    public void onUnityAdsStart(String placementId) {
        eventCallback.onEvent(new AdapterBase.AdEvent(this, 1002, adRequest));
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        eventCallback.onEvent(new AdapterBase.AdEvent(this, 1003, adRequest));
    }

    /**
     * Every relayed error becomes event 1000 with SHOW_FAILED, including the hub's not-ready
     * report, which carries a null error.
     */
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        eventCallback.onEvent(new AdapterBase.AdEvent(this, 1000, adRequest, AdError.SHOW_FAILED));
    }

    /**
     * Acts as the SDK's listener and fans its ready and error callbacks out to the registered
     * adapters.
     */
    private static class UnityListenerHub implements IUnityAdsListener {
        /**
         * Weak references let an adapter be garbage collected while still listed; cleared entries
         * are pruned only during a notify pass.
         */
        private List<WeakReference<IUnityAdsListener>> listeners = new LinkedList<WeakReference<IUnityAdsListener>>();

        private void initializeAndLoad(Activity activity, String gameId, String placementId,
                                       IUnityAdsListener listener) {
            // Registered before the notify calls below, so this adapter also receives the
            // immediate ready or error. An adapter loaded again is already registered.
            boolean registered = false;
            // The match is by identity, and the |= form visits every entry instead of stopping at
            // the first match.
            for (WeakReference<IUnityAdsListener> reference : listeners) {
                registered |= reference.get() == listener;
            }
            if (!registered) {
                listeners.add(new WeakReference<IUnityAdsListener>(listener));
            }
            // Once the SDK is initialized, the answer is delivered synchronously to the listeners.
            // Otherwise it arrives later through this hub's own callbacks.
            if (UnityAds.isInitialized()) {
                if (UnityAds.isReady(placementId)) {
                    notifyReady(placementId);
                } else {
                    // initialized but not ready yet: report an error to the listeners
                    notifyError(null, placementId);
                }
            } else {
                // The hub, not the adapter, is passed as listener, so later SDK callbacks reach
                // the adapters only through notifyReady and notifyError.
                UnityAds.initialize(activity, gameId, this);
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            notifyReady(placementId);
        }

        /**
         * Start and finish are not relayed to the registered adapters.
         */
        @Override
        public void onUnityAdsStart(String placementId) {
            // ignore
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // ignore
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            notifyError(unityAdsError, placementId);
        }

        /**
         * Calls each live listener and removes cleared references in the same pass through
         * Iterator.remove, which avoids a concurrent modification error.
         */
        public void notifyError(UnityAds.UnityAdsError error, String placementId) {
            for (Iterator<WeakReference<IUnityAdsListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                IUnityAdsListener listener = iterator.next().get();
                if (listener != null) {
                    listener.onUnityAdsError(error, placementId);
                } else {
                    iterator.remove();
                }
            }
        }

        /**
         * Same pass as notifyError, delivering a ready callback to each live listener.
         */
        public void notifyReady(String placementId) {
            for (Iterator<WeakReference<IUnityAdsListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
                IUnityAdsListener listener = iterator.next().get();
                if (listener != null) {
                    listener.onUnityAdsReady(placementId);
                } else {
                    iterator.remove();
                }
            }
        }
    }
}
