package com.belnotix.zap.loans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check for the screens that need the internet; each instance answers for the
 * Context it was given.
 */
public class Network {
    private final Context context;

    private Network(Context context){
        this.context = context;
    }

    public static Network getInstance(Context context){
        return new Network(context);
    }

    /**
     * True only when an active network exists and reports connected; with no active network the
     * answer is false.
     */
    public boolean isOnline(){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
