package com.hh.wifikey.bean;

/**
 * One item of the safety check: its icon, name, what it found, and its status (0 ready to run,
 * 1 running, 2 done).
 */
public class FunctionBean {

    private int resourceId;
    private String name;
    private String content;
    private int status;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
