package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * A mini app's info: its id, whether it is a game and its ext config (a subclass tells them), and
 * how it was opened.
 */
public class AppInfoEntity {

    private boolean localTest;
    private boolean audit;

    public String getAppId() {
        return null;
    }

    public boolean isGame() {
        return false;
    }

    public JSONObject getExtConfigInfoJson() {
        return null;
    }

    public boolean isLocalTest() {
        return localTest;
    }

    public void setLocalTest(boolean localTest) {
        this.localTest = localTest;
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }
}
