/*
 * Helper for the access server's getCreateRoleTime.hl: it builds a GET URL from the package, the
 * logged-in uid and the role's ids, sends it on the shared pool without a dialog, and parses the
 * reply as a number.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.content.Context;

import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GameInfoUtil {

    /**
     * Result of getCreateRoleTime; onFile carries the failure text.
     */
    public interface CreateRoleTimeCallback {

        void onSuccess(long createTime);

        void onFile(String error);
    }

    /**
     * Asks the access server when the role in map (ROLE_ID, ZONE_ID) was created, in seconds.
     */
    public static void getCreateRoleTime(Context context, BuildPackageInfo buildPackageInfo, UserLoginResponse userLoginResponse,
                                         Map<String, String> map, final CreateRoleTimeCallback callback) {
        // userLoginResponse must be non-null and map must hold ROLE_ID and ZONE_ID; both ids are
        // URL-encoded, while the uid goes in as a number.
        String url = buildPackageInfo.getAccessOpenApiUrl() + "/getCreateRoleTime.hl?channelId=" + buildPackageInfo.getChannelInfo().getId()
                + "&uid=" + userLoginResponse.getUid() + "&roleId=" + URLEncoder.encode(map.get("ROLE_ID"), StandardCharsets.UTF_8)
                + "&zoneId=" + URLEncoder.encode(map.get("ZONE_ID"), StandardCharsets.UTF_8);
        new HttpTask((Activity) context, new AsyncHttpResponse() {
            @Override
            public void getMsg(int responseCode, String data) {
                // Any body that is not a plain long fails: "42" gives onSuccess(42), but " 42", or
                // a null body after a network failure, goes to onFile.
                try {
                    callback.onSuccess(Long.parseLong(data));
                } catch (NumberFormatException e) {
                    callback.onFile("getCreateRoleTime failed: " + data);
                }
            }
        }).setUrl(url).setShowProgressDialog(false).executeOnHttpTaskExecutor();
    }
}
