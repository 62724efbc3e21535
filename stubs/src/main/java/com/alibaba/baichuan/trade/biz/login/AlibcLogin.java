// Stand-in for Alibaba Baichuan (Taobao sign-in SDK): no Taobao here, so sign-in fails unless a test has put a
// signed-in user in place with setSession. Results arrive on the main looper.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session = new Session(null);

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Never null; its userid is null while nobody is signed in. */
    public Session getSession() {
        return session;
    }

    /** Test hook: a session with a userid signs that Taobao user in; null signs out. */
    public void setSession(Session session) {
        this.session = session == null ? new Session(null) : session;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String userid = session.userid;
            if (userid == null) callback.onFailure(-1, "Taobao sign-in is not available");
            else callback.onSuccess(0, userid, userid);
        });
    }

    /**
     * Holds only userid here; Baichuan's session also carries nick, avatar and open ids.
     */
    public static class Session {
        public String userid;

        public Session(String userid) {
            this.userid = userid;
        }
    }
}
