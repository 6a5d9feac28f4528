/*
 * Backend replacement for local runs and tests (not the real service).
 * Account endpoints (api/AccountApi.java): SMS codes, logins,
 * binding, profile, sign-in, VIP by coins, orders, retail, cash accounts, withdrawals, income,
 * image upload, feedback and the app version.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Store.obj;
import static backend.Store.objs;
import static backend.Store.page;

/**
 * Answers the account calls against the shared in-memory Store: the handlers take a parsed Req,
 * read or change Store users and seed data, and return the result object or throw ApiError with
 * the message to show. Phone flows go in order: sendCode keeps a six-digit code with its send
 * time, checkCode checks it and records "phone|type" as verified, and bindPhone or resetPassword
 * then consume that record within ten minutes. Logins end in session, which refuses blocked users,
 * stops with code 201 while an inviter choice is pending or 202 while a third-party account has no
 * phone, and otherwise returns the profile. Money is handled in cents.
 */
final class AccountHandlers {
    private static final long CODE_LIFETIME = 10 * 60_000L;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    AccountHandlers(Store st) {
        this.st = st;
    }

    // ---- SMS codes, login, binding ---------------------------------------------------------------

    /** type: "0" login, "1" forgotten password (phone must be registered), "2" bind phone (phone must be free). */
    JSONObject sendCode(Req r) throws ApiError {
        String phone = phone(r);
        if ("1".equals(r.s("type")) && st.byPhone(phone) == null) throw new ApiError("该手机号未注册");
        if ("2".equals(r.s("type")) && st.byPhone(phone) != null) throw new ApiError("该手机号已被绑定");
        // The code is only printed to standard output and returned in the result here; no message
        // is sent.
        String code = String.format("%06d", random.nextInt(1_000_000));
        st.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS code for " + phone + ": " + code);
        return obj("code", code);
    }

    JSONObject checkCode(Req r) throws ApiError {
        String phone = phone(r);
        checkSmsCode(phone, r.s("code"));
        st.verified.put(phone + "|" + r.s("type"), System.currentTimeMillis());
        return obj();
    }

    /** Password or SMS-code login; an SMS login of an unknown phone creates the account. */
    JSONObject login(Req r) throws ApiError {
        String phone = r.s(r.has("phone") ? "phone" : "username");
        User u = st.byPhone(phone);
        if (!r.s("code").isEmpty()) {
            checkSmsCode(phone(phone), r.s("code"));
            if (u == null) {
                u = st.newUser(null, "用户" + phone.substring(7));
                u.phone = phone;
            }
        } else {
            if (u == null) throw new ApiError("该手机号未注册");
            if (u.password.isEmpty() || !u.password.equals(r.s("password"))) throw new ApiError("账号或密码错误");
        }
        return session(u, r.s("deviceid"), false);
    }

    /** type "1" QQ, "2" WeChat; the first login creates the account, which then has to bind a phone. */
    JSONObject thirdLogin(Req r) throws ApiError {
        if (r.s("openid").isEmpty()) throw new ApiError("授权信息不完整");
        String key = r.s("type") + ":" + r.s("openid");
        User u = null;
        for (User o : st.users.values()) if (key.equals(o.openKey)) u = o;
        if (u == null) {
            u = st.newUser(null, r.s("name").isEmpty() ? "用户" : r.s("name"));
            u.openKey = key;
            u.invitePending = false;
        }
        return session(u, r.s("deviceid"), true);
    }

    /** 201: an SMS-created account still has to decide on an inviter; 202: a third-party account needs a phone. */
    private JSONObject session(User u, String deviceId, boolean thirdParty) throws ApiError {
        if (u.blocked) throw new ApiError("账号已被封禁");
        if (u.invitePending) {
            throw new ApiError("201", "请填写邀请码", obj("uid", u.uid, "invite_code", true, "bind_phone", false));
        }
        if (thirdParty && u.phone.isEmpty()) {
            throw new ApiError("202", "请绑定手机号", obj("uid", u.uid, "invite_code", false, "bind_phone", true));
        }
        u.loginImei = deviceId;
        return st.userInfo(u);
    }

    /** An empty invite_code skips the inviter. */
    JSONObject bindInvite(Req r) throws ApiError {
        User u = known(r.s("uid"));
        String code = r.s("invite_code");
        if (!code.isEmpty()) {
            if (!u.inviter.isEmpty()) throw new ApiError("已绑定过邀请码");
            User inviter = null;
            for (User o : st.users.values()) if (o.inviteCode.equalsIgnoreCase(code) && o != u) inviter = o;
            if (inviter == null) throw new ApiError("邀请码不存在");
            u.inviter = inviter.uid;
            inviter.invites.add(obj("uid", u.uid, "createtime", Store.time(System.currentTimeMillis())));
        }
        u.invitePending = false;
        return obj();
    }

    /** Needs a code checked for this phone with type "2" (checkCodeUrl) in the last ten minutes. */
    JSONObject bindPhone(Req r) throws ApiError {
        User u = known(r.s("uid"));
        String phone = phone(r);
        takeVerified(phone, "2");
        User other = st.byPhone(phone);
        if (other != null && other != u) throw new ApiError("该手机号已被绑定");
        u.phone = phone;
        return obj();
    }

    /** Needs a code checked for this phone with type "1" in the last ten minutes. */
    JSONObject resetPassword(Req r) throws ApiError {
        String phone = phone(r);
        User u = st.byPhone(phone);
        if (u == null) throw new ApiError("该手机号未注册");
        if (r.s("password").length() < 6) throw new ApiError("密码长度不能少于6位");
        takeVerified(phone, "1");
        u.password = r.s("password");
        return obj();
    }

    private String phone(Req r) throws ApiError {
        return phone(r.s("phone"));
    }

    private String phone(String phone) throws ApiError {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError("请输入正确的手机号");
        return phone;
    }

    /** The last code sent to the phone, valid ten minutes; it stays valid for the login retries after binding. */
    private void checkSmsCode(String phone, String code) throws ApiError {
        String[] sent = st.smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME) {
            throw new ApiError("验证码错误或已过期");
        }
    }

    private void takeVerified(String phone, String type) throws ApiError {
        Long at = st.verified.remove(phone + "|" + type);
        if (at == null || System.currentTimeMillis() - at > CODE_LIFETIME) throw new ApiError("请先验证手机号");
    }

    private User known(String uid) throws ApiError {
        User u = st.users.get(uid);
        if (u == null) throw new ApiError("用户不存在");
        return u;
    }

    // ---- profile ---------------------------------------------------------------------------------

    JSONObject userInfo(Req r) throws ApiError {
        return st.userInfo(r.user());
    }

    /** One field per call: name, sex ("1"/"2"), intro, birthday (unix seconds) or file (data-URI avatar). */
    JSONObject editUser(Req r) throws ApiError {
        User u = r.user();
        if (r.has("name")) {
            if (r.s("name").isEmpty()) throw new ApiError("昵称不能为空");
            if (r.s("name").length() > 12) throw new ApiError("昵称不能超过12个字");
            u.name = r.s("name");
            return obj("name", u.name);
        }
        if (r.has("sex")) {
            if (!r.s("sex").matches("[12]")) throw new ApiError("性别不正确");
            u.sex = r.s("sex");
            return obj("sex", u.sex);
        }
        if (r.has("intro")) {
            if (r.s("intro").length() > 40) throw new ApiError("简介不能超过40个字");
            u.intro = r.s("intro");
            return obj("intro", u.intro);
        }
        if (r.has("birthday")) {
            if (!r.s("birthday").matches("-?\\d{1,12}")) throw new ApiError("生日不正确");
            u.birthday = r.s("birthday");
            return obj("birthday", u.birthday);
        }
        String avatar = r.image("file");
        if (avatar == null) throw new ApiError("没有要修改的内容");
        u.avatar = avatar;
        return obj("path", st.img(avatar));
    }

    // ---- sign-in, VIP, orders --------------------------------------------------------------------

    /** Days of the current 7-day run already signed: a missed day or a finished run starts over. */
    private int run(User u) {
        if (Store.today().equals(u.lastSign)) return u.streak;
        if (Store.day(System.currentTimeMillis() - Store.DAY).equals(u.lastSign) && u.streak < 7) return u.streak;
        return 0;
    }

    JSONObject signList(Req r) throws ApiError {
        User u = r.user();
        int done = run(u);
        JSONArray coins = st.seed.getJSONArray("sign_coins"), list = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            list.add(obj("day", day, "coin", coins.getString(day - 1), "sign_status", day <= done ? "1" : "2"));
        }
        return obj("list", list);
    }

    /** Once a day; credits that day's coins. */
    JSONObject sign(Req r) throws ApiError {
        User u = r.user();
        if (Store.today().equals(u.lastSign)) throw new ApiError("今天已签到");
        int day = run(u) + 1, coins = st.seed.getJSONArray("sign_coins").getIntValue(day - 1);
        u.streak = day;
        u.lastSign = Store.today();
        u.coin += coins;
        u.signCoin += coins;
        return obj("day", day, "coin", String.valueOf(coins));
    }

    JSONObject vipPrices(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject v : objs(st.seed.getJSONArray("vip_prices"))) {
            list.add(obj("money", v.getString("money"), "points", v.getString("points"), "name", v.getString("name")));
        }
        return obj("list", list);
    }

    /** points must be one of the listed coin prices; refused without enough coins. */
    JSONObject vipByCoins(Req r) throws ApiError {
        User u = r.user();
        JSONObject price = null;
        for (JSONObject v : objs(st.seed.getJSONArray("vip_prices"))) if (v.getString("points").equals(r.s("points"))) price = v;
        if (price == null) throw new ApiError("价格不正确");
        int points = price.getIntValue("points");
        if (u.coin < points) throw new ApiError("金币不足");
        u.coin -= points;
        u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + price.getIntValue("days") * Store.DAY;
        st.order(u, "金币开通VIP（" + price.getString("name") + "）", "开通VIP", points, 0, "已完成");
        st.notice(u, "VIP开通成功，有效期至" + Store.day(u.vipEnd));
        return obj("vip_end", Store.day(u.vipEnd));
    }

    JSONObject orders(Req r) throws ApiError {
        return page(r.p(), r.user().orders, "list", "p", o -> o);
    }

    // ---- retail (distribution) -------------------------------------------------------------------

    JSONObject retailMsg(Req r) {
        return obj("notice", st.seed.getJSONObject("retail").getString("notice"));
    }

    /** Users who bound my invite code, newest first. */
    JSONObject distributionRecords(Req r) throws ApiError {
        User u = r.user();
        List<JSONObject> list = new ArrayList<>(u.invites);
        Collections.reverse(list);
        JSONObject res = page(r.p(), list, "list", "p", i -> obj("name", st.userName(i.getString("uid")),
                "path", st.userPath(i.getString("uid")), "createtime", i.getString("createtime"), "coin", "0"));
        res.put("total_count", list.size());
        res.put("total_coin", "0");
        return res;
    }

    /** The invitation poster's QR code: a sign-up link carrying my invite code. */
    JSONObject sharePath(Req r) throws ApiError {
        String code = r.user().inviteCode;
        st.files.put("img/qr_" + code, Media.qr(st.base + "page/register?invite_code=" + code));
        return obj("path", st.img("qr_" + code));
    }

    JSONObject retailIntroduce(Req r) throws ApiError {
        User u = r.user();
        JSONObject retail = st.seed.getJSONObject("retail");
        return obj("list", retail.getJSONArray("tiers"), "notice", retail.getString("intro"),
                "invite_num", String.valueOf(u.invites.size()));
    }

    // ---- cash accounts, withdrawals, income ---------------------------------------------------------

    JSONObject cashAccounts(Req r) throws ApiError {
        return obj("list", new JSONArray(new ArrayList<>(r.user().cashAccounts)));
    }

    JSONObject banks(Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject b : objs(st.seed.getJSONArray("banks"))) list.add(bank(b));
        return obj("list", list);
    }

    private JSONObject bank(JSONObject b) {
        return obj("id", b.getString("id"), "name", b.getString("name"), "path", st.img("bank_" + b.getString("id")));
    }

    /** type "add" or "edit" (id = the account to change). */
    JSONObject editCashAccount(Req r) throws ApiError {
        User u = r.user();
        JSONObject bank = null;
        for (JSONObject b : objs(st.seed.getJSONArray("banks"))) if (b.getString("id").equals(r.s("bank_id"))) bank = bank(b);
        if (bank == null) throw new ApiError("请选择银行");
        if (r.s("bank_number").isEmpty() || r.s("bank_user").isEmpty()) throw new ApiError("请填写完整的账户信息");
        JSONObject acc;
        if ("add".equals(r.s("type"))) {
            acc = obj("id", st.nextId());
            u.cashAccounts.add(acc);
        } else if ("edit".equals(r.s("type"))) {
            acc = cashAccount(u, r.s("id"));
        } else {
            throw new ApiError("操作类型不正确");
        }
        acc.put("name", bank.getString("name"));
        acc.put("path", bank.getString("path"));
        acc.put("bank_id", bank.getString("id"));
        acc.put("bank_number", r.s("bank_number"));
        acc.put("bank_user", r.s("bank_user"));
        return obj("id", acc.getString("id"));
    }

    private JSONObject cashAccount(User u, String id) throws ApiError {
        for (JSONObject a : u.cashAccounts) if (a.getString("id").equals(id)) return a;
        throw new ApiError("提现账户不存在");
    }

    /** Retail balance to a bank account: at least 1 元, at most cash_money. */
    JSONObject bankWithdrawal(Req r) throws ApiError {
        User u = r.user();
        JSONObject acc = cashAccount(u, r.s("cash_id"));
        long cents = cents(r.s("money"));
        if (cents < 100) throw new ApiError("提现金额不能少于1元");
        if (cents > u.cash) throw new ApiError("可提现余额不足");
        // Only the balance is lowered and an order marked 处理中 is recorded here; no transfer is
        // made.
        u.cash -= cents;
        String number = acc.getString("bank_number");
        st.order(u, "提现到" + acc.getString("name") + "（" + number.substring(Math.max(0, number.length() - 4)) + "）",
                "提现", 0, cents, "处理中");
        st.notice(u, "提现申请已提交，金额" + Store.money(cents) + "元");
        return obj("cash_money", Store.money(u.cash));
    }

    /** Music income to WeChat (type 1) or Alipay (type 2): more than 0, at most dance_dividend_money. */
    JSONObject incomeWithdrawal(Req r) throws ApiError {
        User u = r.user();
        if (r.s("account").isEmpty() || r.s("name").isEmpty()) throw new ApiError("请填写完整的账户信息");
        long cents = cents(r.s("money"));
        if (cents <= 0) throw new ApiError("提现金额不正确");
        if (cents > u.dividend) throw new ApiError("可提现收益不足");
        u.dividend -= cents;
        st.order(u, "收益提现到" + ("1".equals(r.s("type")) ? "微信" : "支付宝"), "收益提现", 0, cents, "处理中");
        st.notice(u, "收益提现申请已提交，金额" + Store.money(cents) + "元");
        return obj("dance_dividend_money", Store.money(u.dividend));
    }

    private static long cents(String money) throws ApiError {
        try {
            return new BigDecimal(money).movePointRight(2).longValue();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new ApiError("提现金额不正确");
        }
    }

    JSONObject incomes(Req r) throws ApiError {
        return obj("list", new JSONArray(new ArrayList<>(r.user().incomes)));
    }

    // ---- image upload, feedback, app version -------------------------------------------------------

    JSONObject uploadImage(Req r) throws ApiError {
        String name = r.image("file");
        if (name == null) throw new ApiError("图片为空");
        return obj("path", st.img(name));
    }

    JSONObject feedback(Req r) throws ApiError {
        User u = r.user();
        if (r.s("content").isEmpty()) throw new ApiError("请填写反馈内容");
        st.feedback.add(obj("uid", u.uid, "type", r.s("type"), "pics", r.s("pics"), "content", r.s("content"),
                "phone", r.s("phone"), "createtime", Store.time(System.currentTimeMillis())));
        st.notice(u, "感谢您的反馈，我们会尽快处理。");
        return obj();
    }

    JSONObject appVersion(Req r) {
        JSONObject v = st.seed.getJSONObject("app_version");
        return obj("version", v.getString("version"), "version_code", v.getIntValue("version_code"),
                "not_force", v.getBooleanValue("not_force"), "url", st.base + "files/app.apk",
                "title", v.getString("title"), "intro", v.getString("intro"));
    }
}
