/*
 * Without blocking the pre-sign chain, sends an HTTPS request to an endpoint chosen by the SIM
 * operator name, preferring a cellular network when Wi-Fi is up. process raises
 * CommConstants.uploading and starts a 300 ms timer that lowers it. The probe also lowers it once
 * a response body has been read. probeNetwork asks for a cellular network only when both
 * permissions are granted and Wi-Fi is ready, and otherwise sends on the default network. The
 * network callback and a second 300 ms timer race on one shared flag, so the request is
 * unregistered once.
 */
package cn.com.dorrario.dfp.presign.step;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.config.ConfigManager;
import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.comm.network.http.NetworkConfig;
import cn.com.dorrario.dfp.comm.network.http.Request;
import cn.com.dorrario.dfp.comm.sign.CommConstants;
import cn.com.dorrario.dfp.comm.result.CcidStatus;
import cn.com.dorrario.dfp.util.AsyncExecutor;
import cn.com.dorrario.dfp.util.CountdownTimer;
import cn.com.dorrario.dfp.util.DeviceUtils;
import cn.com.dorrario.dfp.util.Logger;
import cn.com.dorrario.dfp.comm.callback.TaskCallback;

import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提前识别运营商
 * 提前进行tls连接
 *
 */
public class CarrierNetworkStep implements Processor<SignSession, SignSession> {

    /** Sends the probe on the given network, or on the default one when it is null. */
    private void sendCarrierRequest(Network network) {
        // For an operator name matching none of the cases the url stays as a new Request holds it,
        // and the request is still executed. Any exception is only printed.
        try {
            Request request = new Request();
            request.network = network;

            URL ccccUrl;
            switch (DeviceUtils.getOperatorName()) {
                case "中国移动":
                    ccccUrl = new URL("https://verify.cmpassport.com/h5/getMobile");
                    request.url =ccccUrl;
                    break;
                case "中国联通":
                    ccccUrl = new URL("https://nisportal.10010.com:9001/api");
                    request.url =ccccUrl;
                    break;
                case "中国电信":
                    ccccUrl = new URL("https://id6.me/gw/preuniq.do");
                    request.url =ccccUrl;
                    break;
                default:
                    break;
            }
            Logger.logDebug(NetworkConfig.client.execute(request).body.getBody());
            // Reached only after a body was read. When the request fails, lowering the flag is
            // left to the timer started in process.
            CommConstants.uploading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SignSession process(SignSession dfpClient) {
        try {
            // Raised before the timer starts, so the flag stays up for at least the countdown
            // window.
            CommConstants.uploading = true;

            // Bounds the flag in time: it drops after the window even if the probe is still
            // running.
            new CountdownTimer().start(300, new TaskCallback() {
                @Override
                public void onComplete() {
                    CommConstants.uploading = false;
                }
            });
            // Runs on the executor, so process returns the session at once, before any probe has
            // finished.
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Skipped when validation chose CCID_NO_EXPIRE. A null sign type still probes.
                    if (dfpClient.getSignType() !=CcidStatus.CCID_NO_EXPIRE){
                        // sendCarrierRequest uses NetworkConfig.client, so init has to run before
                        // the probe.
                        NetworkConfig.init();
                        probeNetwork();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return dfpClient;
    }

    public void probeNetwork(){
        // A further executor hop, so a direct caller of this public method never blocks on
        // permission checks or the request.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean wifiPermission = DeviceUtils.isPermissionGranted("android.permission.ACCESS_WIFI_STATE");
                    boolean changePermission = DeviceUtils.isPermissionGranted("android.permission.CHANGE_NETWORK_STATE");
                    // Both permissions are needed to request a specific network. Without either
                    // one, the probe goes out on the default network.
                    if (wifiPermission && changePermission) {
                        Context context = ConfigManager.getInstance().getContext();
                        boolean wifiReady = DeviceUtils.isWifiReady(context);
                        // A cellular network is requested only while Wi-Fi is ready, so the probe
                        // can bypass Wi-Fi. Otherwise the default route is used.
                        if (wifiReady) {
                            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkRequest.Builder builder = new NetworkRequest.Builder();
                            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                            // Whichever comes first, the network or the end of the 300 ms
                            // window, unregisters the request.
                            final AtomicBoolean released = new AtomicBoolean();
                            final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                                @Override
                                public void onAvailable(Network network) {
                                    super.onAvailable(network);
                                    // onAvailable can fire after the timer has already
                                    // unregistered, or fire more than once. Only the first winner
                                    // of the flag sends and unregisters.
                                    if (!released.compareAndSet(false, true)) {
                                        return;
                                    }
                                    try {
                                        // The request runs on the callback thread and finishes
                                        // before the unregister.
                                        sendCarrierRequest(network);
                                        connectivityManager.unregisterNetworkCallback(this);
                                    } catch (Exception e) {
                                        connectivityManager.unregisterNetworkCallback(this);
                                    }
                                }
                            };
                            connectivityManager.requestNetwork(builder.build(), callback);
                            // If no cellular network arrives within the window, the timer wins the
                            // flag, unregisters, and no probe is sent.
                            new CountdownTimer().start(300, new TaskCallback() {
                                @Override
                                public void onComplete() {
                                    if (released.compareAndSet(false, true)) {
                                        connectivityManager.unregisterNetworkCallback(callback);
                                    }
                                }
                            });
                        } else {
                            sendCarrierRequest(null);
                        }
                    }else {
                        sendCarrierRequest(null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
