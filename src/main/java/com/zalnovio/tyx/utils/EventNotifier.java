/*
 * Process-wide singleton that passes an int event code to a list of listeners. The context
 * argument to getInstance is not used. The instance is created lazily on the first call.
 */
package com.zalnovio.tyx.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内事件通知
 */
public class EventNotifier {

    public interface Listener {
        void onEvent(int event);
    }

    private static EventNotifier instance;
    private final List<Listener> listeners = new ArrayList<>();

    public static synchronized EventNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EventNotifier();
        }
        return instance;
    }

    public void notifyEvent(int event) {
        // Dispatch runs over a copy of the list, so a listener that changes the list during
        // onEvent does not break the loop.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
