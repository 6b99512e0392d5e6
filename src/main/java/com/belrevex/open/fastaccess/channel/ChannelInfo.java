/*
 * Channel record nested in buildPackageInfo.json; the boxed Integer fields stay null when the file
 * omits them.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * The package's channel. extendInfo is a JSON text of the channel's own settings.
 */
public class ChannelInfo {

    /**
     * Sent as channelId in every access-server URL.
     */
    private Integer id;
    /**
     * Returned to the game in the init result and sent as the invoke_channel_login BI data.
     */
    private String channel;
    private Integer productId;
    private String extendInfo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
