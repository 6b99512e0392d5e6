/*
 * Holds the channel settings for the UC SDK. Every field is a boxed type, so a value that is never
 * set stays null. The three flags start as false, and the data-reporting switch starts as true.
 */
package com.belrevex.open.fastaccess.channel.impl.uc;

public class UCChannelInfo {

    /**
     * Optional value. ucSdkInit passes it to ParamInfo only when it is non-null.
     */
    private Integer cpId;
    private Integer gameId;
    private Integer serverId;
    /**
     * The value is unboxed when the SDK orientation is chosen, so it must never be null. true
     * selects landscape, false selects portrait.
     */
    private Boolean landscape = false;
    private Boolean standard = false;
    /**
     * Sent to the SDK as debugMode.
     */
    private Boolean debug = false;
    private String appKey;

    // 是否开启上报数据
    private Boolean openSendUserExtData = true;

    public Boolean getOpenSendUserExtData() {
        return openSendUserExtData;
    }

    public void setOpenSendUserExtData(Boolean openSendUserExtData) {
        this.openSendUserExtData = openSendUserExtData;
    }

    public Integer getCpId() {
        return cpId;
    }

    public void setCpId(Integer cpId) {
        this.cpId = cpId;
    }

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public Boolean getLandscape() {
        return landscape;
    }

    public void setLandscape(Boolean landscape) {
        this.landscape = landscape;
    }

    public Boolean getStandard() {
        return standard;
    }

    public void setStandard(Boolean standard) {
        this.standard = standard;
    }

    public Boolean isDebug() {
        return debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

}
