/*
 * Fastjson fills this from validateSid's reply through the setters; validateSid treats a missing
 * uid as a failed login.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.Map;

/**
 * The access server's answer to a validated channel session, read by fastjson.
 */
public class UserLoginResponse {

    /**
     * Boxed, so an absent uid stays null, which is what validateSid checks.
     */
    private Long uid;
    private String accessToken;
    private String channel;
    /**
     * The user's id within the channel; the pay test expects it as the purchase's accountId.
     */
    private String channelUid;
    /**
     * A nested JSON object in the reply arrives as a map of its keys.
     */
    private Map<String, Object> extendInfo;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public Map<String, Object> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(Map<String, Object> extendInfo) {
        this.extendInfo = extendInfo;
    }
}
