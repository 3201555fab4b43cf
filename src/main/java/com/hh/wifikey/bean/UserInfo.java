package com.hh.wifikey.bean;

/**
 * The signed-in user, kept by SpUtils as JSON; the app reads none of its fields yet.
 */
public class UserInfo {
}
