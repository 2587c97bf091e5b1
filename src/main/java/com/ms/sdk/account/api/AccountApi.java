package com.ms.sdk.account.api;

import com.ms.base.callback.Callback;
import com.ms.sdk.account.bean.User;

import java.util.Map;

/**
 * Every operation reports its result through the callback, not a return value. logout carries no
 * result data.
 */
public interface AccountApi {
    /**
     * 一键登录
     *
     * @param callback result.
     */
    void authenticate(Map<String, String> params, Callback<User> callback);

    /**
     * 手动登录
     *
     * @param params params
     * @param callback result.
     */
    void login(Map<String, String> params, Callback<User> callback);

    /**
     * 注册
     *
     * @param params params
     * @param callback callback
     */
    void register(Map<String, String> params, Callback<User> callback);

    /**
     * 登出
     *
     * @param callback callback
     */
    void logout(Callback<Void> callback);
}
