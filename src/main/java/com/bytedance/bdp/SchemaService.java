package com.bytedance.bdp;

/**
 * Issues the token that a launch schema carries.
 */
public interface SchemaService {
    String getLaunchToken(String launchFrom);
}
