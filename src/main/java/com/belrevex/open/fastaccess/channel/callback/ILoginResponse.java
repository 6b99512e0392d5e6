/*
 * validateSid's outcome: success with the stored answer, or fail with a reason and the raw body.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

public interface ILoginResponse {

    void success(UserLoginResponse userLoginResponse);

    void fail(String desc);
}
