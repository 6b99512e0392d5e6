/*
 * Package settings bean filled through its setters; the access URL is the base for validateSid.hl,
 * bi.hl and getCreateRoleTime.hl, each read when its request is built.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * The build package's settings, read by fastjson from the assets file FastSdk.CONFIG_FILE.
 */
public class BuildPackageInfo {

    private String accessOpenApiUrl;
    /**
     * Base address of the charge server; the tests point it at a missing path to make a pay fail.
     */
    private String chargeOpenApiUrl;
    private String notifyUrl;
    /**
     * Its id becomes the channelId parameter of every access-server request.
     */
    private ChannelInfo channelInfo;

    public String getAccessOpenApiUrl() {
        return accessOpenApiUrl;
    }

    public void setAccessOpenApiUrl(String accessOpenApiUrl) {
        this.accessOpenApiUrl = accessOpenApiUrl;
    }

    public String getChargeOpenApiUrl() {
        return chargeOpenApiUrl;
    }

    public void setChargeOpenApiUrl(String chargeOpenApiUrl) {
        this.chargeOpenApiUrl = chargeOpenApiUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }
}
