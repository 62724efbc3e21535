/*
 * Event object carrying a fixed message string and a position number.
 */
package com.zalnovio.tyx.bean;

/**
 * EventBus 事件
 */
public class MessageEvent {

    private final String message;
    /**
     * Stays 0 until setPosition is called; message, by contrast, is final and set only in the
     * constructor.
     */
    private int position;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
