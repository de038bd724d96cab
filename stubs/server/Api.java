/*
 * Stand-in for the app's API server (the real one can't be had): the API methods ("_mt") it answers.
 * Every call is checked first (signature, device token, user token), then answered from what the
 * stand-in keeps: accounts (a seeded doctor), captchas and SMS codes it issued, tokens it signed,
 * push tokens, unread counts, config, files. Negative codes go in stat.code (system), positive ones
 * in serviceStatusList[0].code (business), as the app reads them.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Api {
    /** System codes (stat.code) the app knows. */
    public static final int SYS_ERROR = -2, SYS_DEVICE_KEY = -4, SYS_SIGNATURE = -7, SYS_EXPIRED = -8, SYS_LOCKED = -380;
    /** How far a request's _ct may be from the server's clock. */
    public static final long MAX_SKEW_MS = 15 * 60_000L;
    /** Business codes the app's screens map to messages. */
    public static final int WRONG_PASSWORD = 1003010, NO_USER = 1003020, SMS_FAILED = 1003050, WRONG_CODE = 1003070,
            BAD_PARAM = 1003170, ALREADY_BOUND = 1008314, MOBILE_TAKEN = 1008315, WRONG_CAPTCHA = 50250022;
    public static final int MAX_PASSWORD_FAILURES = 5;
    public static final long LOCK_MS = 10 * 60_000L;
    public static final long SMS_TTL_MS = 5 * 60_000L;
    /** The app's placeholder AES key/IV for encrypted fields (mobile, configInfo). */
    static final byte[] AES_KEY = Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 16);
    static final byte[] AES_IV = Arrays.copyOf("AES_IV_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 16);
    /** The salt the app appends before MD5-ing a password (its placeholder, kept as it is). */
    static final String PASSWORD_SALT = "vendor.example";

    /** Methods that need a logged-in user (_tk/_uid). */
    static final Set<String> USER_METHODS = new HashSet<>(Arrays.asList(
            "user.getOpenIdBindInfo", "user.getWebUserToken", "user.getUserInfo", "sims.getUserProfile",
            "lishizhen.getUnReadMsgCount", "user.userNameBindMobile", "user.getMobile", "user.changeMobile",
            "archerytoken.savePushToken", "user.registerApnsToken",
            "chuer.downloadItemShareMaterial", "promotion.fetchBox4Biz", "promotion.addMyShareTimes", "rights.loadRights", "rights.createPerson",
            "user.getSwitchSettings", "user.updateSwitchSetting", "papaver.getUserSnKey"));

    public static final class Reply {
        public int stat;
        public int code;
        public String message = "";
        public Object content;

        static Reply ok(Object content) {
            Reply r = new Reply();
            r.content = content;
            return r;
        }

        static Reply sys(int stat, String message) {
            Reply r = new Reply();
            r.stat = stat;
            r.message = message;
            return r;
        }

        static Reply biz(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            return r;
        }
    }

    static final class Account {
        final long uid;
        final String userName;
        final String passwordMd5;
        final String name;
        volatile String mobile;
        int failures;
        long lastFailure;
        int shareTimes;
        int unread;
        String pushToken;
        final Map<String, String> switches = new ConcurrentHashMap<>(java.util.Collections.singletonMap("DOC_APP_PUSH", "1"));
        final List<Object> persons = java.util.Collections.synchronizedList(new ArrayList<>());

        Account(long uid, String userName, String password, String name, String mobile, int unread) {
            this.uid = uid;
            this.userName = userName;
            this.passwordMd5 = Signer.digest("MD5", password + PASSWORD_SALT);
            this.name = name;
            this.mobile = mobile;
            this.unread = unread;
            persons.add(Json.obj("personId", 7000L, "name", name, "relation", "SELF", "realNameFlag", true));
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();      // mobile -> {code, expiresAt}
    final Map<Long, Map<String, Object>> devices = new ConcurrentHashMap<>();     // device number -> what it reported
    final Captcha captcha = new Captcha();
    final Tokens tokens = new Tokens();
    final Store store;
    final StubServer server;
    final SecureRandom random = new SecureRandom();

    Api(StubServer server, Store store) {
        this.server = server;
        this.store = store;
        add(new Account(10001, "doctor", "Doctor123", "Doctor Demo", "13800138000", 3));
        add(new Account(10002, "newdoctor", "Doctor123", "New Doctor", "", 0));
    }

    void add(Account a) {
        accounts.put(a.userName, a);
    }

    Account byUid(long uid) {
        for (Account a : accounts.values()) if (a.uid == uid) return a;
        return null;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) return a;
        return null;
    }

    /**
     * The seed key of a device number: derived from it under the stand-in's secret, so no table is
     * needed. A device token carries its device number; device.renewDtk keeps it (the seed stays).
     */
    static byte[] seedOf(long device) {
        return Arrays.copyOf(Base64.getUrlDecoder().decode(Tokens.hmac("seed:" + device)), 16);
    }

    /** The seed of the request's device token, or null when it has none that is signed and live. */
    static byte[] seedFor(Map<String, String> p) {
        String dtk = p.get("_dtk");
        long device = Tokens.uidOf("d", dtk);
        return device >= 0 && Tokens.expiresAt(dtk) >= System.currentTimeMillis() ? seedOf(device) : null;
    }

    public Reply call(Map<String, String> p) {
        String method = p.get("_mt");
        if (method == null || method.isEmpty()) return Reply.sys(SYS_ERROR, "no method (_mt)");
        boolean keyRequest = method.equals("device.registerKey") || method.equals("device.renewDeviceKey");
        byte[] seed = seedFor(p);
        if ("tp".equals(p.get("_sm")) && seed == null && !keyRequest) return Reply.sys(SYS_DEVICE_KEY, "unknown or expired device token");
        boolean signed = Signer.verify(p, seed) || (keyRequest && seed != null && Signer.verify(p, new byte[0]));
        if (!signed) return Reply.sys(SYS_SIGNATURE, "bad signature");
        if (!p.getOrDefault("_ct", "").matches("\\d{1,18}") || Math.abs(Long.parseLong(p.get("_ct")) - System.currentTimeMillis()) > MAX_SKEW_MS) {
            return Reply.sys(SYS_EXPIRED, "request time _ct too far from the server's");
        }
        Account user = null;
        if (USER_METHODS.contains(method)) {
            int tc = tokens.checkUser(p.get("_tk"), p.get("_uid"));
            if (tc != Tokens.OK) return Reply.sys(tc, "user token " + (tc == Tokens.EXPIRED ? "expired" : "not valid"));
            user = byUid(Tokens.uidOf("u", p.get("_tk")));
            if (user == null) return Reply.sys(Tokens.INVALID, "no such user");
        }
        try {
            return answer(method, p, user);
        } catch (RuntimeException e) {
            server.log("error in " + method + ": " + e);
            return Reply.biz(BAD_PARAM, "bad parameters: " + e.getMessage());
        }
    }

    Reply answer(String method, Map<String, String> p, Account user) {
        switch (method) {
            // ---- device
            case "device.registerKey":
            case "device.renewDeviceKey":
            case "device.renewDtk": {
                long old = Tokens.uidOf("d", p.get("_dtk"));
                long device = method.equals("device.renewDtk") && old >= 0 ? old : random.nextInt(Integer.MAX_VALUE);
                String dtk = Tokens.sign("d", device, System.currentTimeMillis() + Tokens.DEVICE_TTL_MS);
                devices.computeIfAbsent(device, k -> new ConcurrentHashMap<>()).put("deviceKey", p.getOrDefault("deviceKey", p.getOrDefault("_did", "")));
                return Reply.ok(Json.obj("deviceToken", dtk, "seedKey", Base64.getEncoder().encodeToString(seedOf(device)),
                        "expire", Tokens.DEVICE_TTL_MS / 1000));
            }
            case "device.reportDeviceInfo":
            case "device.reportExtraDeviceInfo": {
                byte[] seed = seedFor(p);
                if (seed == null) return Reply.sys(SYS_DEVICE_KEY, "unknown or expired device token");
                Object info = p.containsKey("jsonInfo") ? Json.parse(deviceInfo(need(p, "jsonInfo"), seed)) : need(p, "deviceInfo");
                devices.computeIfAbsent(Tokens.uidOf("d", p.get("_dtk")), k -> new ConcurrentHashMap<>()).put("info", info);
                return Reply.ok(Json.obj("value", true));
            }
            case "healthcenter.getTimestamp":
            case "system.getServerTime":
                return Reply.ok(Json.obj("standardTime", System.currentTimeMillis(), "value", System.currentTimeMillis()));

            // ---- login
            case "rings.requestCaptcha": {
                String[] c = captcha.issue();
                server.log("captcha " + c[0] + " shows " + c[1]);
                return Reply.ok(Json.obj("imgUrl", server.baseUrl() + "captcha/" + c[0] + ".png", "key", c[0]));
            }
            case "user.userNameLogin": {
                Account a = accounts.get(need(p, "userName"));
                if (a != null && a.failures >= MAX_PASSWORD_FAILURES && System.currentTimeMillis() - a.lastFailure < LOCK_MS) {
                    return Reply.sys(SYS_LOCKED, "locked after too many wrong passwords");
                }
                if (!captcha.check(p.get("captchaKey"), p.get("captcha"))) return Reply.biz(WRONG_CODE, "captcha wrong");
                if (a == null) return Reply.biz(NO_USER, "no such user");
                synchronized (a) {
                    if (!a.passwordMd5.equalsIgnoreCase(need(p, "password"))) {
                        a.failures = a.failures >= MAX_PASSWORD_FAILURES ? 1 : a.failures + 1;
                        a.lastFailure = System.currentTimeMillis();
                        return Reply.biz(WRONG_PASSWORD, "user name or password wrong");
                    }
                    a.failures = 0;
                }
                return Reply.ok(login(a));
            }
            case "papaver.requestSmsVerifyCodeWithCaptcha":
                if (!captcha.check(p.get("captchaKey"), p.get("captchaValue"))) return Reply.biz(WRONG_CAPTCHA, "captcha wrong");
                sendSms(mobileParam(p));
                return Reply.ok(Json.obj("value", true, "expire", SMS_TTL_MS / 1000));
            case "user.requestSmsPassword":
            case "user.getSmsPasswordWithBindMobile": {
                String mobile = mobileParam(p);
                if (mobile.length() != 11) return Reply.biz(SMS_FAILED, "no valid mobile");
                sendSms(mobile);
                return Reply.ok(Json.obj("upstreamNumber", "", "upstreamContent", "", "expire", SMS_TTL_MS / 1000,
                        "value", true, "mobile", mobile));
            }
            case "user.smsPasswordLogin":
            case "papaver.smsVerifyCodeLogin": {
                String mobile = mobileParam(p);
                if (!checkSms(mobile, code(p))) return Reply.biz(WRONG_CODE, "verify code wrong");
                Account a = byMobile(mobile);
                if (a == null) return Reply.biz(NO_USER, "no user with this mobile");
                return Reply.ok(login(a));
            }
            case "user.verifySmsPassword":
                return Reply.ok(Json.obj("value", checkSms(mobileParam(p), code(p))));
            case "user.userNameBindMobile":
            case "user.changeMobile": {
                String mobile = mobileParam(p);
                if (!user.mobile.isEmpty() && method.equals("user.userNameBindMobile")) return Reply.biz(ALREADY_BOUND, "already bound");
                Account other = byMobile(mobile);
                if (other != null && other != user) return Reply.biz(MOBILE_TAKEN, "mobile bound to another user");
                if (!checkSms(mobile, code(p))) return Reply.biz(WRONG_CODE, "verify code wrong");
                user.mobile = mobile;
                return Reply.ok(Json.obj("value", true, "mobile", mobile));
            }
            case "user.getOpenIdBindInfo":
                return Reply.ok(Json.obj("mobile", user.mobile, "channelType", p.getOrDefault("channelType", "MOBILE")));
            case "user.getMobile":
                return Reply.ok(Json.obj("value", user.mobile));
            case "user.getWebUserToken":
                return Reply.ok(Json.obj("value", Tokens.sign("w", user.uid, System.currentTimeMillis() + Tokens.USER_TTL_MS)));
            case "user.renewUserTokenAndWebToken": {
                long uid = Tokens.uidOf("u", p.get("_tk"));
                Account a = byUid(uid);
                int tc = tokens.checkUser(p.get("_tk"), p.get("_uid"));
                if (a == null || (tc != Tokens.OK && tc != Tokens.EXPIRED)) return Reply.sys(Tokens.INVALID, "no valid token to renew");
                return Reply.ok(login(a));
            }
            case "user.logout": {
                if (Tokens.uidOf("u", p.get("_tk")) >= 0) tokens.logout(p.get("_tk"));
                return Reply.ok(Json.obj("value", true));
            }
            case "user.getUserInfo":
                return Reply.ok(Json.obj("id", user.uid, "nick", user.userName, "name", user.name, "mobile", user.mobile, "avatar", "", "gender", "U"));
            case "sims.getUserProfile":
                return Reply.ok(Json.obj("userId", user.uid, "userInfo", Json.obj("name", user.name, "nick", user.userName, "gender", "U", "title", "Doctor")));

            case "papaver.getUserSnKey":
                return Reply.ok(Json.obj("snKey", Tokens.hmac("sn:" + user.uid)));
            case "user.getSwitchSettings": {
                List<Object> items = new ArrayList<>();
                for (Map.Entry<String, String> e : user.switches.entrySet()) items.add(Json.obj("code", e.getKey(), "status", e.getValue()));
                return Reply.ok(Json.obj("switchGroups", java.util.Collections.singletonList(Json.obj("switchItems", items))));
            }
            case "user.updateSwitchSetting": {
                String status = need(p, "status");
                if (!status.equals("0") && !status.equals("1")) return Reply.biz(BAD_PARAM, "status is 0 or 1");
                user.switches.put(need(p, "code"), status);
                return Reply.ok(Json.obj("value", "true"));
            }

            // ---- push and messages
            case "archerytoken.savePushToken":
            case "user.registerApnsToken":
                user.pushToken = p.containsKey("pushToken") ? p.get("pushToken") : need(p, "token");
                server.log("push token of " + user.uid + ": " + user.pushToken);
                return Reply.ok(Json.obj("code", 0, "errorMsg", "", "value", true));
            case "archerytoken.invalidatePushToken":
                // keyed by the push token, not the user token: it may arrive after the user.logout sent beside it
                for (Account a : accounts.values()) if (a.pushToken != null && a.pushToken.equals(p.get("pushToken"))) a.pushToken = null;
                return Reply.ok(Json.obj("code", 0, "errorMsg", "", "value", true));
            case "lishizhen.getUnReadMsgCount":
                return Reply.ok(Json.obj("success", true, "errorCode", 0, "errorMsg", "", "count", user.unread));

            // ---- config and upgrade
            case "snatch.getConfigInfoByGroup": {
                Object info = config(need(p, "groupName"));
                if (info == null) return Reply.ok(Json.obj("configInfo", "", "lastModifyTime", 0));
                return Reply.ok(Json.obj("configInfo", aes(Json.write(info)), "lastModifyTime", server.started));
            }
            case "snatch.getConfigInfoForAndroid": {
                Object info = config(p.getOrDefault("key", p.getOrDefault("groupName", "android")));
                return Reply.ok(Json.obj("value", info == null ? "" : Json.write(info)));
            }
            case "sims.getNewSystemConfig": {
                int domain = Integer.parseInt(need(p, "domain"));
                List<Object> values = new ArrayList<>();
                values.add(Json.obj("configKey", "h5_home_url", "configValue", server.baseUrl() + "h5/index.html", "domain", domain));
                values.add(Json.obj("configKey", "image_base_url", "configValue", server.baseUrl() + "files/", "domain", domain));
                return Reply.ok(Json.obj("value", values));
            }
            case "snatch.checkAppUpgrade":
            case "sims.checkAppUpgrade":
                return Reply.ok(upgradeFor(need(p, "version")));
            case "snatch.getPatchInfo":
            case "snatch.getGatedLaunchInfo":
                return Reply.ok(Json.obj("value", ""));
            case "h5patch.getPatchPackage":
                return Reply.ok(Json.obj("value", new ArrayList<>()));
            case "snatch.getPluginList":
                return Reply.ok(Json.obj("plugins", server.plugins()));
            case "snatch.getResInfoList":
                return Reply.ok(Json.obj("a", server.plugins()));
            case "sims.uploadCrashLog":
                try {
                    store.putCrash(p.getOrDefault("crashLog", p.getOrDefault("content", Json.write(p))));
                } catch (java.io.IOException e) {
                    return Reply.sys(SYS_ERROR, "cannot store");
                }
                return Reply.ok(Json.obj("value", true));
            case "papaver.refreshOnlineInfo":
                return Reply.ok(Json.obj("value", true));

            // ---- share
            case "chuer.downloadItemShareMaterial": {
                long spuId = Long.parseLong(need(p, "spuId"));
                String name = "material-" + spuId + ".png";
                try {
                    if (store.get(name) == null) java.nio.file.Files.write(store.files.resolve(name), Captcha.draw(String.valueOf(spuId % 10000)));
                } catch (java.io.IOException e) {
                    return Reply.sys(SYS_ERROR, "cannot store");
                }
                return Reply.ok(Json.obj("content", server.baseUrl() + "files/" + name));
            }
            // ---- rights (benefits) the doctor's patients may use, and the persons they are for
            case "rights.loadRights": {
                String scene = need(p, "sceneCode");
                List<Object> rights = new ArrayList<>();
                if (scene.equals("INQUIRY")) {
                    rights.add(Json.obj("rightId", 501, "serviceName", "Video inquiry", "availableTimes", 3, "rightConsumeType", 1,
                            "channelName", p.getOrDefault("channelCode", ""), "effectiveEndDate", server.started + 365L * 86400_000L, "designationPersons", persons(user)));
                    rights.add(Json.obj("rightId", 502, "serviceName", "Text inquiry", "availableTimes", 10, "rightConsumeType", 1,
                            "channelName", p.getOrDefault("channelCode", ""), "effectiveEndDate", server.started + 365L * 86400_000L, "designationPersons", persons(user)));
                }
                return Reply.ok(Json.obj("value", rights));
            }
            case "rights.createPerson": {
                Map<?, ?> info = (Map<?, ?>) Json.parse(need(p, "personInfo"));
                if (!(info.get("name") instanceof String) || ((String) info.get("name")).isEmpty()) return Reply.biz(BAD_PARAM, "person needs a name");
                Map<String, Object> person = Json.obj("personId", 7000L + user.persons.size() + 1, "name", info.get("name"),
                        "gender", info.get("gender"), "age", info.get("age"), "relation", info.get("relation"), "realNameFlag", false);
                user.persons.add(person);
                return Reply.ok(person);
            }
            case "promotion.addMyShareTimes":
                synchronized (user) {
                    return Reply.ok(Json.obj("value", ++user.shareTimes));
                }
            case "promotion.fetchBox4Biz":
                return Reply.ok(Json.obj("code", need(p, "code"), "gifts", new ArrayList<>()));
            default:
                return Reply.sys(SYS_ERROR, "unknown method " + method);
        }
    }

    /** The release the stand-in offers: a newer one than the client's gets its details, else version 0. */
    Map<String, Object> upgradeFor(String clientVersion) {
        String latest = System.getProperty("stubserver.latestVersion", "1.0.0");
        if (compareVersions(clientVersion, latest) >= 0) return Json.obj("version", 0);
        String name = "app-" + latest + ".apk";
        // The package offered here is a short UTF-8 text, not an installable APK. The pkgSize and
        // MD5 in the reply are computed from this same text, so a download-and-verify step passes,
        // but any attempt to install the file as an update fails.
        byte[] apk = ("stand-in package of version " + latest).getBytes(StandardCharsets.UTF_8);
        try {
            java.nio.file.Files.write(store.files.resolve(name), apk);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return Json.obj("version", versionCode(latest), "versionName", latest, "downloadUrl", server.baseUrl() + "files/" + name,
                "desc", "Version " + latest, "forceUpgrade", false, "pkgSize", apk.length,
                "installationPackageMd5", Signer.digest("MD5", new String(apk, StandardCharsets.UTF_8)), "channel", "");
    }

    /** "1.2.3" -> 10203 (three parts, two digits each). */
    static long versionCode(String v) {
        String[] x = v.split("\\.");
        long code = 0;
        for (int i = 0; i < 3; i++) code = code * 100 + (i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0);
        return code;
    }

    /** Compares dotted versions part by part ("1.0.10" > "1.0.9", "1" = "1.0.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    static List<Object> persons(Account a) {
        synchronized (a.persons) {
            return new ArrayList<>(a.persons);
        }
    }

    Map<String, Object> login(Account a) {
        String[] t = tokens.login(a.uid);
        return Json.obj("token", t[0], "uid", a.uid, "expire", Tokens.expiresAt(t[0]), "webToken", t[1]);
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing " + key);
        return v;
    }

    static String code(Map<String, String> p) {
        return p.containsKey("smsPassword") ? p.get("smsPassword") : need(p, "code");
    }

    /** The "mobile" param: AES-encrypted {"mobile":...} in Base64 as the app sends it, or plain digits. */
    static String mobileParam(Map<String, String> p) {
        String v = need(p, "mobile");
        if (!v.matches("\\+?[0-9 -]+")) {
            try {
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
                Object o = Json.parse(new String(c.doFinal(Base64.getMimeDecoder().decode(v)), StandardCharsets.UTF_8));
                v = String.valueOf(((Map<?, ?>) o).get("mobile"));
            } catch (Exception e) {
                throw new IllegalArgumentException("mobile cannot be decrypted");
            }
        }
        v = v.replaceAll("[^0-9]", "");
        return v.length() == 13 && v.startsWith("86") ? v.substring(2) : v;
    }

    /** jsonInfo of device.reportDeviceInfo: hex of AES/ECB under SHA-256(Base64 of the seed)[0..16]. */
    static String deviceInfo(String hex, byte[] seed) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            byte[] key = java.security.MessageDigest.getInstance("SHA-256").digest(Base64.getEncoder().encode(seed));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("jsonInfo cannot be decrypted");
        }
    }

    static String aes(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Remote config groups. */
    Object config(String group) {
        if (group.endsWith("SCHEME-WHITE_LISTS")) return Json.obj("deepLink", "jkexdoc,http,https,file");
        if (group.equals("LOGO_ICON")) {
            try {
                if (store.get("logo_icon.png") == null) java.nio.file.Files.write(store.files.resolve("logo_icon.png"), Captcha.draw("100"));
            } catch (java.io.IOException e) {
                return null;
            }
            return Json.obj("logoIcon", server.baseUrl() + "files/logo_icon.png");
        }
        if (group.equals("1-WebviewWhiteScreenContrl") || group.equals("android")) return Json.obj("enable", false);
        return null;
    }

    void sendSms(String mobile) {
        if (mobile.length() != 11) throw new IllegalArgumentException("mobile must have 11 digits");
        // The six-digit code only goes to the server log, and no text message is sent to the
        // phone. The app's SMS login and binding screens expect the user to receive this code by
        // SMS, so when testing against this server the code has to be read from the log.
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        server.log("SMS to " + mobile + ": verify code " + code);
    }

    /** An SMS code is good once, for its lifetime. */
    boolean checkSms(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }
}
