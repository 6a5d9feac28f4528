/*
 * Each request method builds a parameter map, lets RequestSigner add its shared form fields, adds
 * a sign computed from the map, posts the form through HttpClient and parses the JSON reply. Most
 * report the outcome through EventBus; a few only log failures, and uploadImage alone returns the
 * reply synchronously. Calls made for the current user read the uid from SpUtils at call time,
 * while the two bind calls take it as an argument. Login, user-info, nickname, sex and avatar
 * replies write back into SpUtils, and login and user info also write into MusicStore, before
 * their events are posted, so listeners find the new values already stored.
 */
package com.norronia.yueyue.electric.api;

import com.alibaba.fastjson.JSON;
import com.norronia.yueyue.electric.callback.ResultCallback;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindInviteCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindInviteCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhone;
import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhoneIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventCheckCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventCheckCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventEventRestPasswordIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventFeedback;
import com.norronia.yueyue.electric.entity.event_bus.login.EventFeedbackIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCode;
import com.norronia.yueyue.electric.entity.event_bus.login.EventGetPhoneCodeIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLogin;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginBlock;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginIOE;
import com.norronia.yueyue.electric.entity.event_bus.login.EventRestPassword;
import com.norronia.yueyue.electric.entity.event_bus.me.EventChangeHeader;
import com.norronia.yueyue.electric.entity.event_bus.me.EventChangeHeaderIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectBirthday;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectBirthdayIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectIntro;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectIntroIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectNickName;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectNickNameIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectSex;
import com.norronia.yueyue.electric.entity.event_bus.me.EventCorrectSexIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.order.EventOrder;
import com.norronia.yueyue.electric.entity.event_bus.me.order.EventOrderIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSign;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSignIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSignList;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventJinBiOpenVip;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventJinBiOpenVipIOE;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventVipPrice;
import com.norronia.yueyue.electric.entity.event_bus.me.vip.EventVipPriceIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumber;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventEditCashNumberIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetBankList;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetBankListIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetCashNumberList;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventGetCashNumberListIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestCash;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestCashIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRequestIncome;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetail;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailIntroduce;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailIntroduceIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailMsg;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventRetailMsgIOE;
import com.norronia.yueyue.electric.entity.event_bus.retail.EventSharePathList;
import com.norronia.yueyue.electric.entity.event_bus.version.EventAppVersion;
import com.norronia.yueyue.electric.entity.event_bus.version.EventAppVersionIOE;
import com.norronia.yueyue.electric.entity.normal_entity.Vip;
import com.norronia.yueyue.electric.entity.normal_entity.me.AttendanceList;
import com.norronia.yueyue.electric.entity.normal_entity.me.IncomeList;
import com.norronia.yueyue.electric.entity.normal_entity.me.Order;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.entity.normal_entity.retail.Bank;
import com.norronia.yueyue.electric.entity.normal_entity.retail.MyCashNumber;
import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailIntroduce;
import com.norronia.yueyue.electric.entity.normal_entity.retail.RetailInvite;
import com.norronia.yueyue.electric.entity.normal_entity.version.AppVersion;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util2.RequestSigner;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the account endpoints: login, SMS codes, profile, sign-in, VIP, orders, retail
 * and withdrawals, feedback and the app version. Built like MusicApi: a signed form POST per call
 * and every outcome reported through EventBus. Success requires code "200"; any other code
 * (except the login codes "201"/"202"), a network error or a parse error takes the IOE path with
 * the server's msg or the exception message. The statuses passed to the code and login calls
 * (0 login screen, 1 forgot password, 2 bind phone) are echoed in their events.
 */
public class AccountApi {
    /**
     * Private, so getInstance and its alias instance hand out the one shared object; nothing else
     * can build one.
     */
    private AccountApi() {
    }

    /**
     * Volatile, so that under the double-checked locking below another thread never sees a
     * reference to an object whose constructor has not finished.
     */
    private volatile static AccountApi api = null;

    public static AccountApi getInstance() {
        // The unlocked check skips synchronisation once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each building one.
        if (api == null) {
            synchronized (AccountApi.class) {
                if (api == null) {
                    api = new AccountApi();
                }
            }
        }
        return api;
    }

    /**
     * Same instance as getInstance.
     */
    public static AccountApi instance() {
        return getInstance();
    }

    /**
     * Pads a request started at startTime to at least 450 ms, as MusicApi's loaders do.
     */
    private static void padRequestTime(long startTime) {
        // Elapsed time since the request started. Example: a reply after 120 ms sleeps 330 ms
        // more, and one after 600 ms does not sleep. The sleep blocks whichever thread runs the
        // callback, and an interrupt cuts it short, leaving only a printed stack trace.
        long requestTime = System.currentTimeMillis() - startTime;
        if (requestTime < 450) {
            try {
                Thread.sleep(450 - requestTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ SMS codes

    /**
     * 发送验证码
     */
    public void sendPhoneCode(String phone, final int status) {
        // A fresh builder and map per call. The map feeds the signature and the builder carries
        // the form, so every value meant to be signed goes into the map before signing.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // status goes out as the type field and is also captured for both events, so a screen can
        // tell its own replies from those of the other flows.
        map.put("type", String.valueOf(status));
        RequestSigner.addParams(map, builder);
        // The sign field is computed from the map alone, after addParams has run, so a field put
        // only on the builder goes unsigned.
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.sendCodeUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // A failure reported by HttpClient carries the exception message, which Throwable
                // allows to be null.
                EventBus.getDefault().post(new EventGetPhoneCodeIOE(status, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when code or msg is absent, so such a reply ends in the
                    // catch below and reports the parser's message instead of the server's.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // The code sent by SMS, when the server returns it.
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A success reply without a result object still posts success, with an
                        // empty phoneCode.
                        String phoneCode = result == null ? "" : result.optString("code");
                        EventBus.getDefault().post(new EventGetPhoneCode(status, phoneCode));
                    } else {
                        // Any code other than "200" posts the server's msg with the same status,
                        // so refusals and transport failures reach the listener as one event type.
                        EventBus.getDefault().post(new EventGetPhoneCodeIOE(status, msg));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing code or msg lands here, and the status still
                    // travels with the event.
                    EventBus.getDefault().post(new EventGetPhoneCodeIOE(status, e.getMessage()));
                }
            }
        });
    }

    /**
     * Same as sendPhoneCode.
     */
    public void requestPhoneCode(String phone, int status) {
        sendPhoneCode(phone, status);
    }

    /**
     * 校验验证码
     */
    public void checkPhoneCode(String phone, String phoneCode, int status) {
        // Unlike sendPhoneCode, status is only sent as type and not echoed: neither event of this
        // call carries a status, so one listener serves every flow.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", phoneCode);
        map.put("type", String.valueOf(status));
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.checkCodeUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCheckCodeIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // The success event carries nothing; the phone and code that passed the check
                    // stay with the caller.
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventCheckCode());
                    } else {
                        EventBus.getDefault().post(new EventCheckCodeIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCheckCodeIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * Same as checkPhoneCode.
     */
    public void checkCode(String phone, String phoneCode, int status) {
        checkPhoneCode(phone, phoneCode, status);
    }

    // ------------------------------------------------------------------ login

    /**
     * 手机号登录：密码登录时 code 为 null，验证码登录时 password 为 null。
     * showToast is false when the login is repeated after a binding step; the events are the same
     * either way.
     */
    public void login(String username, String password, String deviceId, String phoneCode, final int status, boolean showToast) {
        // username goes out under the key phone, and deviceid is sent with every login, by phone
        // or by third party.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("phone", username);
        // The unused one of password / code is null and so is left out of the form.
        map.put("password", password);
        map.put("code", phoneCode);
        map.put("deviceid", deviceId);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // Derived from the arguments, not from the reply. A non-null password gives "password";
        // anything else, even both null, gives "code". handleLoginReply stores it as login_way on
        // success.
        final String loginWay = password != null ? "password" : "code";
        HttpClient.getInstance().post2(ApiUrls.loginUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // Only failures reported by HttpClient are handled here. Every reply, whatever its
                // code, goes to handleLoginReply together with the caller's status.
                EventBus.getDefault().post(new EventLoginIOE(status, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                // The reply text is passed on whole, and handleLoginReply both stores the user and
                // posts the events.
                handleLoginReply(s, status, loginWay);
            }
        });
    }

    /**
     * 第三方登录，type 为 "1" QQ、"2" 微信
     */
    public void loginThirdParty(String name, String openid, String iconurl, final String type, String accessToken, String deviceid, final int status) {
        // All six fields go into the signed map. The status flow and the reply handling that
        // follow are the same as for phone login.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("openid", openid);
        map.put("iconurl", iconurl);
        map.put("type", type);
        map.put("access_token", accessToken);
        map.put("deviceid", deviceid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.thirdLoginUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventLoginIOE(status, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                // The third-party type, "1" or "2", takes the place of loginWay, so it lands in
                // the same login_way preference as "password" or "code".
                handleLoginReply(s, status, type);
            }
        });
    }

    /**
     * Code "200": the result is the user; it is stored (uid first, since MusicStore keys by it)
     * and EventUserInfo (sticky) and EventLogin are posted. Codes "201" (invite code still to be
     * decided) and "202" (phone still to be bound) post EventLoginBlock with the new uid.
     */
    private void handleLoginReply(String s, int status, String loginWay) {
        // Shared by phone and third-party login, so both store the same preferences and post the
        // same events. status reaches only the success and IOE events, not EventLoginBlock.
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            if ("200".equals(code)) {
                // fastjson maps the whole result object onto UserInfo. If result is absent,
                // getJSONObject throws and the login ends in EventLoginIOE.
                UserInfo userInfo = JSON.parseObject(jsonObject.getJSONObject("result").toString(), UserInfo.class);
                SpUtils.putStringDefault("uid", userInfo.getUid());
                SpUtils.putStringDefault("nickname", userInfo.getName());
                SpUtils.putStringDefault("PATH", userInfo.getPath());
                SpUtils.putStringDefault("sex", userInfo.getSex());
                SpUtils.putStringDefault("login_way", loginWay);
                // A new login clears a pending forced logout (type 2000, see MainActivity.onResume).
                SpUtils.putIntDefault("type", 0);
                // Preferences are written first, then MusicStore, then both events, so a listener
                // of either event already finds the new user in both stores.
                MusicStore.getInstance().saveUserInfo(userInfo);
                // Sticky, so a screen that registers later still receives this user. EventLogin
                // follows it and is not sticky, so only current subscribers see it.
                EventBus.getDefault().postSticky(new EventUserInfo(userInfo));
                EventBus.getDefault().post(new EventLogin(status));
            } else if ("201".equals(code) || "202".equals(code)) {
                // uid is required, or the reply falls through to the IOE path. Absent flags read
                // as false, so a result holding only uid and bind_phone true asks for the phone
                // binding alone.
                JSONObject result = jsonObject.getJSONObject("result");
                EventBus.getDefault().post(new EventLoginBlock(result.getString("uid"),
                        result.optBoolean("invite_code"), result.optBoolean("bind_phone")));
            } else {
                // Any other code posts the server's msg with the caller's status, and nothing is
                // stored.
                EventBus.getDefault().post(new EventLoginIOE(status, msg));
            }
        } catch (JSONException e) {
            // A parse error, including a missing result in a 200, 201 or 202 reply, reports the
            // parser's message.
            EventBus.getDefault().post(new EventLoginIOE(status, e.getMessage()));
        }
    }

    /**
     * 绑定邀请码，code 为 "" 时跳过
     */
    public void bindInviteCode(String userId, String inviteCode) {
        // The uid comes in as an argument because handleLoginReply stores none after a 201 or 202
        // reply. The invite code is sent exactly as given.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);
        map.put("invite_code", inviteCode);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.bindInviteUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventBindInviteCodeIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Success carries no data. Failures carry the server's msg or the
                        // exception message, as elsewhere.
                        EventBus.getDefault().post(new EventBindInviteCode());
                    } else {
                        EventBus.getDefault().post(new EventBindInviteCodeIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventBindInviteCodeIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String userId, String phone) {
        // Also takes the uid explicitly, for the same reason as bindInviteCode. Only uid and phone
        // are sent, with no SMS code.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);
        map.put("phone", phone);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.bindPhoneUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventBindPhoneIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventBindPhone());
                    } else {
                        EventBus.getDefault().post(new EventBindPhoneIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventBindPhoneIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 找回密码
     */
    public void resetPassword(String phone, String password) {
        // Only phone and the new password are sent; no uid or SMS code is part of this request,
        // and nothing is stored on success.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.resetPasswordUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventEventRestPasswordIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventRestPassword());
                    } else {
                        EventBus.getDefault().post(new EventEventRestPasswordIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventEventRestPasswordIOE(e.getMessage()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ user info

    /**
     * 用户信息。The user is stored (MusicStore and the nickname/avatar/sex preferences) before
     * EventUserInfo is posted sticky, because several screens re-read MusicStore. refresh pads the
     * request to 450 ms.
     */
    public void requestUserInfo(final boolean refresh, String tag) {
        // The uid is whatever SpUtils holds when the call is made.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        // Taken before the request is sent, so the 450 ms padding covers network time as well as
        // parsing.
        final long startTime = System.currentTimeMillis();
        // postWithTag hands the caller's tag to HttpClient along with the request. The events
        // themselves do not carry it.
        HttpClient.getInstance().postWithTag(ApiUrls.userInfoUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // Failures carry neither the tag nor the refresh flag, so every EventUserInfoIOE
                // subscriber receives them.
                EventBus.getDefault().post(new EventUserInfoIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        UserInfo userInfo = JSON.parseObject(jsonObject.getJSONObject("result").toString(), UserInfo.class);
                        // Unlike login, this leaves the uid and login_way preferences as they are
                        // and refreshes only nickname, avatar path and sex.
                        SpUtils.putStringDefault("nickname", userInfo.getName());
                        SpUtils.putStringDefault("PATH", userInfo.getPath());
                        SpUtils.putStringDefault("sex", userInfo.getSex());
                        MusicStore.getInstance().saveUserInfo(userInfo);
                        // Padding comes after storing and before posting, so only the event is
                        // delayed, never the stored data.
                        if (refresh) {
                            padRequestTime(startTime);
                        }
                        // postSticky keeps this as the latest sticky EventUserInfo, replacing the
                        // one left by login or by an earlier refresh.
                        EventBus.getDefault().postSticky(new EventUserInfo(userInfo));
                    } else {
                        // Code "2000": the account is blocked; MainActivity.onResume logs out on type 2000.
                        if ("2000".equals(code)) SpUtils.putIntDefault("type", 2000);
                        // Any other non-200 code leaves the type preference as it was.
                        EventBus.getDefault().post(new EventUserInfoIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventUserInfoIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * Same as requestUserInfo.
     */
    public void refreshUserInfo(boolean refresh, String tag) {
        requestUserInfo(refresh, tag);
    }

    /**
     * Same as requestUserInfo.
     */
    public void fetchAccountInfo(boolean refresh, String tag) {
        requestUserInfo(refresh, tag);
    }

    /**
     * Same as requestUserInfo.
     */
    public void loadUserInfo(boolean refresh, String tag) {
        requestUserInfo(refresh, tag);
    }

    // ------------------------------------------------------------------ profile edits

    /**
     * 修改昵称
     */
    public void changeNickName(final String name) {
        // name is final because the reply handler falls back to it. The stored uid is read now, at
        // call time.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.editUserUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCorrectNickNameIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // A 200 reply without a result object throws and reports failure. A result
                        // without name falls back to the name that was sent.
                        String newName = jsonObject.getJSONObject("result").optString("name", name);
                        // Kept for the "same as the old nickname" check of the edit dialog.
                        SpUtils.putStringDefault("nickname", newName);
                        EventBus.getDefault().post(new EventCorrectNickName(newName));
                    } else {
                        EventBus.getDefault().post(new EventCorrectNickNameIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCorrectNickNameIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 修改性别，sexCode "1" 男、"2" 女；label is the text shown for it.
     */
    public void changeSex(String label, final String sexCode) {
        // sexCode is both the value sent under sex and the fallback when the reply lacks one.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sex", sexCode);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.editUserUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCorrectSexIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        String sex = jsonObject.getJSONObject("result").optString("sex", sexCode);
                        // Stored under the same sex key that login and user info write, so all
                        // three stay in step.
                        SpUtils.putStringDefault("sex", sex);
                        EventBus.getDefault().post(new EventCorrectSex(sex));
                    } else {
                        EventBus.getDefault().post(new EventCorrectSexIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCorrectSexIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 修改简介
     */
    public void changeIntro(final String intro) {
        // Unlike nickname and sex, the intro is not kept in preferences; only the event carries it
        // on.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("intro", intro);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.editUserUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCorrectIntroIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Same fallback rule as for the nickname: the reply's intro when present,
                        // otherwise the text that was sent.
                        String newIntro = jsonObject.getJSONObject("result").optString("intro", intro);
                        EventBus.getDefault().post(new EventCorrectIntro(newIntro));
                    } else {
                        EventBus.getDefault().post(new EventCorrectIntroIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCorrectIntroIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 修改生日，birthday 为 unix 秒
     */
    public void changeBirthday(final String birthday) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // The birthday string is sent as given, with no conversion here.
        map.put("birthday", birthday);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.editUserUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCorrectBirthdayIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Like the intro, the birthday is not stored; the event carries the
                        // reply's value or the one that was sent.
                        String newBirthday = jsonObject.getJSONObject("result").optString("birthday", birthday);
                        EventBus.getDefault().post(new EventCorrectBirthday(newBirthday));
                    } else {
                        EventBus.getDefault().post(new EventCorrectBirthdayIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCorrectBirthdayIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 修改头像，file 为 "data:image/jpeg;base64,..."
     */
    public void changeHeader(String file) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        // Only uid goes into the signed map. Like the other profile edits, this posts to
        // editUserUrl.
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // The image is added after signing and is not part of the signature.
        builder.add("file", file);
        HttpClient.getInstance().post2(ApiUrls.editUserUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventChangeHeaderIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // path is required, so a 200 reply without it ends in
                        // EventChangeHeaderIOE. It replaces the PATH preference that login and
                        // user info also write.
                        String path = jsonObject.getJSONObject("result").getString("path");
                        SpUtils.putStringDefault("PATH", path);
                        EventBus.getDefault().post(new EventChangeHeader(path));
                    } else {
                        EventBus.getDefault().post(new EventChangeHeaderIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventChangeHeaderIOE(e.getMessage()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ sign-in

    /**
     * 签到列表。Nobody listens for a failure, so it is only logged.
     */
    public void requestSignList() {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.signListUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                AppLog.logInfo("签到列表获取失败：" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // fastjson turns the list array into AttendanceList entries. The list must
                        // be present in result, while an empty array still posts EventSignList
                        // with an empty list.
                        List<AttendanceList> list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), AttendanceList.class);
                        EventBus.getDefault().post(new EventSignList(list));
                    } else {
                        AppLog.logInfo("签到列表获取失败：" + msg);
                    }
                } catch (JSONException e) {
                    AppLog.logInfo("签到列表获取失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 签到
     */
    public void sign() {
        // Only uid is sent, and success carries no data. A failed sign-in posts EventSignIOE
        // rather than only a log line, unlike the sign-in list.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.signUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventSignIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventSign());
                    } else {
                        EventBus.getDefault().post(new EventSignIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventSignIOE(e.getMessage()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ VIP

    /**
     * VIP 价格（0 月卡，1 年卡）
     */
    public void requestVipPrice(String tag) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        // The map starts empty and no uid is sent; only what addParams supplies goes with the
        // request.
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.vipPriceUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventVipPriceIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Each list entry becomes a Vip, kept in the server's order.
                        List<Vip> list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), Vip.class);
                        EventBus.getDefault().post(new EventVipPrice(list));
                    } else {
                        EventBus.getDefault().post(new EventVipPriceIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventVipPriceIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 金币开通 VIP，price 为所选价格的金币数
     */
    public void openVipByCoins(String tag, String price) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // price goes out under the key points.
        map.put("points", price);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // Success carries no data, and the caller's tag goes to HttpClient with the request.
        HttpClient.getInstance().postWithTag(ApiUrls.vipCoinUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventJinBiOpenVipIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventJinBiOpenVip());
                    } else {
                        EventBus.getDefault().post(new EventJinBiOpenVipIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventJinBiOpenVipIOE(e.getMessage()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ orders

    /**
     * 订单列表。The event carries the server's next page and the caller's isRefresh.
     */
    public void getOrderList(String tag, String p, final boolean isRefresh) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // p names the page being requested. The event carries the p from result, which must be
        // present, together with isRefresh unchanged.
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.orderListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventOrderIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        List<Order> list = JSON.parseArray(result.getJSONArray("list").toString(), Order.class);
                        EventBus.getDefault().post(new EventOrder(list, result.getString("p"), isRefresh));
                    } else {
                        EventBus.getDefault().post(new EventOrderIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventOrderIOE(e.getMessage()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ retail

    /**
     * 分销公告
     */
    public void requestRetailMsg(String tag) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.retailMsgUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRetailMsgIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // notice is required in result; without it the reply reports failure
                        // through the catch.
                        EventBus.getDefault().post(new EventRetailMsg(jsonObject.getJSONObject("result").getString("notice")));
                    } else {
                        EventBus.getDefault().post(new EventRetailMsgIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRetailMsgIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 分销记录（邀请的用户），从 url 分页加载。The tag travels in the event so each screen
     * takes only its own replies; show pads the request to 450 ms. type is not sent.
     */
    public void requestRetailList(int type, String url, final String tag, String p, final boolean show) {
        // The url comes from the caller, so one method serves several record lists. The tag goes
        // both to HttpClient and into every event.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(url, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // Failures carry the tag too, so a screen can ignore errors meant for another.
                EventBus.getDefault().post(new EventRetailIOE(tag, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        List<RetailInvite> list = JSON.parseArray(result.getJSONArray("list").toString(), RetailInvite.class);
                        // Padding runs after parsing and before posting, as in requestUserInfo.
                        if (show) {
                            padRequestTime(startTime);
                        }
                        // list and p are required. total_count reads 0 and total_coin an empty
                        // string when absent.
                        EventBus.getDefault().post(new EventRetail(tag, list, result.getString("p"),
                                result.optInt("total_count"), result.optString("total_coin")));
                    } else {
                        EventBus.getDefault().post(new EventRetailIOE(tag, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRetailIOE(tag, e.getMessage()));
                }
            }
        });
    }

    /**
     * Same as requestRetailList.
     */
    public void requestRetailRecords(int type, String url, String tag, String p, boolean show) {
        requestRetailList(type, url, tag, p, show);
    }

    /**
     * 分享二维码图片地址。Nobody listens for a failure, so it is only logged.
     */
    public void requestSharePath() {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.sharePathUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                AppLog.logInfo("分享图片获取失败：" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Only uid is sent, and success posts the image path read from result,
                        // which must be present.
                        EventBus.getDefault().post(new EventSharePathList(jsonObject.getJSONObject("result").getString("path")));
                    } else {
                        AppLog.logInfo("分享图片获取失败：" + msg);
                    }
                } catch (JSONException e) {
                    AppLog.logInfo("分享图片获取失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 分销规则：等级、公告和已邀请人数
     */
    public void requestRetailIntroduce(String tag) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.retailIntroduceUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRetailIntroduceIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        List<RetailIntroduce> list = JSON.parseArray(result.getJSONArray("list").toString(), RetailIntroduce.class);
                        // list is required, while notice and invite_num read as empty strings when
                        // absent from result.
                        EventBus.getDefault().post(new EventRetailIntroduce(list, result.optString("notice"), result.optString("invite_num")));
                    } else {
                        EventBus.getDefault().post(new EventRetailIntroduceIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRetailIntroduceIOE(e.getMessage()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ cash accounts and withdrawals

    /**
     * 我的提现账户
     */
    public void requestCashNumberList(String tag) {
        // Only uid is sent, and the reply's list becomes MyCashNumber entries.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.cashNumberListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventGetCashNumberListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        List<MyCashNumber> list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), MyCashNumber.class);
                        EventBus.getDefault().post(new EventGetCashNumberList(list));
                    } else {
                        EventBus.getDefault().post(new EventGetCashNumberListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventGetCashNumberListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 可选银行（含支付宝）
     */
    public void requestBankList(String tag) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        // The map starts empty and no uid is sent.
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.bankListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventGetBankListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        List<Bank> list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), Bank.class);
                        EventBus.getDefault().post(new EventGetBankList(list));
                    } else {
                        EventBus.getDefault().post(new EventGetBankListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventGetBankListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 添加或修改提现账户，editType 为 "add" / "edit"，myCashId 为修改的账户 id（添加时为空）。
     * The tag travels in the event so only the screen that sent it reacts.
     */
    public void editCashNumber(final String tag, String editType, String myCashId, String bankId, String bankNumber, String bankUser) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", editType);
        // id is put into the map for both add and edit, and editType is sent as type.
        map.put("id", myCashId);
        map.put("bank_id", bankId);
        map.put("bank_number", bankNumber);
        map.put("bank_user", bankUser);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.editCashNumberUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventEditCashNumberIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Only success carries the tag. EventEditCashNumberIOE carries none, so
                        // every subscriber to it receives each failure.
                        EventBus.getDefault().post(new EventEditCashNumber(tag));
                    } else {
                        EventBus.getDefault().post(new EventEditCashNumberIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventEditCashNumberIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 提现到已绑定的账户（分销收益）
     */
    public void requestCash(String cashId, String money) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Withdraws through cashUrl to a saved account named by cash_id. The amount is sent as the
        // given string.
        map.put("cash_id", cashId);
        map.put("money", money);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.cashUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRequestCashIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Both requestCash overloads post the same two event types, so a listener
                        // cannot tell which request answered.
                        EventBus.getDefault().post(new EventRequestCash());
                    } else {
                        EventBus.getDefault().post(new EventRequestCashIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRequestCashIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 音乐收益提现，payType 1 微信、2 支付宝
     */
    public void requestCash(String account, String name, String money, int payType) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("account", account);
        map.put("name", name);
        map.put("money", money);
        // Posts to withdrawUrl with the account given in full. payType becomes its decimal string,
        // so 2 is sent as "2".
        map.put("type", String.valueOf(payType));
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.withdrawUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRequestCashIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventRequestCash());
                    } else {
                        EventBus.getDefault().post(new EventRequestCashIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRequestCashIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 收益明细。Nobody listens for a failure, so it is only logged.
     */
    public void requestIncome() {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // Only uid is sent, and the reply's list becomes IncomeList entries.
        HttpClient.getInstance().post2(ApiUrls.incomeListUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                AppLog.logInfo("收益明细获取失败：" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        List<IncomeList> list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), IncomeList.class);
                        EventBus.getDefault().post(new EventRequestIncome(list));
                    } else {
                        AppLog.logInfo("收益明细获取失败：" + msg);
                    }
                } catch (JSONException e) {
                    AppLog.logInfo("收益明细获取失败：" + e.getMessage());
                }
            }
        });
    }

    // ------------------------------------------------------------------ feedback, version

    /**
     * 上传图片（同步，须在子线程调用）。Returns the raw reply, or null when the request failed.
     */
    public String uploadImage(String file) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // The image is not part of the signature.
        builder.add("file", file);
        // The reply is returned as is, without checking its code; parsing it is left to the
        // caller.
        return HttpClient.getInstance().postSync(ApiUrls.uploadImageUrl, builder);
    }

    /**
     * 意见反馈，pics 为逗号分隔的图片地址
     */
    public void submitFeedback(String tag, String type, String pics, String content, String phone) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("pics", pics);
        map.put("content", content);
        map.put("phone", phone);
        RequestSigner.addParams(map, builder);
        // All five fields are signed, pics included, and the tag goes to HttpClient with the
        // request.
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.feedbackUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventFeedbackIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Success carries no data. Failures carry the server's msg or the
                        // exception message.
                        EventBus.getDefault().post(new EventFeedback());
                    } else {
                        EventBus.getDefault().post(new EventFeedbackIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventFeedbackIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 最新版本信息
     */
    public void requestAppVersion() {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        // The map starts empty and no uid is sent.
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.appVersionUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAppVersionIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // The whole result object maps onto AppVersion, and a 200 reply without
                        // result reports failure through the catch.
                        AppVersion appVersion = JSON.parseObject(jsonObject.getJSONObject("result").toString(), AppVersion.class);
                        EventBus.getDefault().post(new EventAppVersion(appVersion));
                    } else {
                        EventBus.getDefault().post(new EventAppVersionIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAppVersionIOE(e.getMessage()));
                }
            }
        });
    }
}
