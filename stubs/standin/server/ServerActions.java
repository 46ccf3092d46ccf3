// Stand-in for the app maker's server logic and its billing: accounts (by userid/token, with their
// WeChat login), daily training results by day, feedback and ad reports, all kept in memory.
// Every reply is computed from the request and this state; text fields are URL-encoded (UTF-8).
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class ServerActions {
    static final String[] SCENES = {"jyl_sljy", "jyl_jyds", "fyl_xzys", "fyl_yshx", "ljl_txbh", "ljl_txfl",
            "gcl_gcys", "gcl_gcxz", "jsl_msg", "jsl_pdbds"};
    static final int FREE_ROUNDS_PER_DAY = 3;

    static final class Account {
        final String userid;
        final String token;
        String wxNickname;          // WeChat identity, kept after a logout
        boolean wxLoggedIn;
        String vipExpireDate;       // null: not VIP (this stand-in never sells VIP)
        final Map<String, Integer> bestTimeByDay = new TreeMap<String, Integer>();

        Account(String userid, String token) {
            this.userid = userid;
            this.token = token;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> adReports = new ArrayList<Map<String, Object>>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserid = 10001;

    synchronized Map<String, Object> answer(String path, Map<String, String> f, String base) {
        String action = f.containsKey("action") ? f.get("action") : "";
        Account me = caller(f);
        switch (path + " " + action) {
            case "/webservice/config/appConfig.ashx getAppConfig":
                return appConfig();
            case "/webservice/config/appConfig.ashx getNewVersion":
                return ok("version", System.getProperty("standin.newestVersion", "1.0.0"));
            case "/webservice/config/sceneConfig.ashx queryScenesConfig":
                List<Object> items = new ArrayList<Object>();
                for (String scene : SCENES) {
                    items.add(map("scene", "tl_" + scene, "daycnt", FREE_ROUNDS_PER_DAY));
                }
                return ok("items", items);
            case "/webservice/tj/adAction.ashx submitAdAction":
                // Also from a caller without an account: a first launch reports its splash ad before registering.
                adReports.add(map("userid", me == null ? "" : me.userid, "day", today(), "tag", f.get("tag"),
                        "type", f.get("type"), "codeid", f.get("codeid"), "clickcnt", f.get("clickcnt")));
                return ok();
            case "/webservice/base/UserReg.ashx ":
                Account created = new Account(String.valueOf(nextUserid++), newSecret());
                accounts.put(created.userid, created);
                return ok("userid", created.userid, "token", created.token);
            default:
                break;
        }
        if (me == null) {
            return refuse(1, "登录已失效");
        }
        switch (path + " " + action) {
            case "/webservice/base/AutoLogin.ashx ":
                return ok("userid", me.userid, "token", me.token);
            case "/webservice/account/WxLogin.ashx wxLogin":
                String code = f.get("code");
                if (code == null || code.isEmpty()) {
                    return refuse(1, "微信授权失败");
                }
                if (me.wxNickname == null) {
                    me.wxNickname = "微信用户" + (1000 + Math.floorMod(code.hashCode(), 9000));
                }
                me.wxLoggedIn = true;
                return ok("userid", me.userid, "token", me.token);
            case "/webservice/account/UserInfo.ashx getUserInfo":
                if (!me.wxLoggedIn) {
                    return refuse(101, "请先登录微信");
                }
                return ok("nickname", enc(unicodeEscape(me.wxNickname)), "headurl", enc(headUrl(me, base)));
            case "/miniapp/com/vip/vip.ashx getUserVipInfo":
                boolean vip = me.vipExpireDate != null && me.vipExpireDate.compareTo(today()) >= 0;
                return ok("isvip", vip ? "1" : "0", "expire_date", vip ? me.vipExpireDate : "");
            case "/miniapp/com/vip/vip.ashx payVip":
                return refuse(1, "vip".equals(f.get("product")) ? "支付未完成" : "商品不存在");
            case "/webservice/account/LoginOut.ashx ":
                me.wxLoggedIn = false;
                return ok();
            case "/webservice/account/account.ashx WriteOff":
                accounts.remove(me.userid);
                return ok();
            case "/miniapp/com/feedback.ashx addFeedback":
                String content = StandInServer.decode(f.containsKey("content") ? f.get("content") : "").trim();
                if (content.isEmpty()) {
                    return refuse(1, "请填写反馈内容");
                }
                feedback.add(map("userid", me.userid, "day", today(), "content", content));
                return ok("msg", enc("感谢您的反馈"));
            case "/miniapp/swqm/swqm.ashx updateMrtzSuccess":
                int timesec;
                try {
                    timesec = Integer.parseInt(f.get("timesec"));
                } catch (NumberFormatException e) {
                    timesec = -1;
                }
                if (timesec < 0) {
                    return refuse(1, "参数错误");
                }
                Integer best = me.bestTimeByDay.get(today());
                me.bestTimeByDay.put(today(), best == null ? timesec : Math.min(best, timesec));
                return ok();
            case "/miniapp/swqm/swqm.ashx queryMrtzToday":
                return ok("tz_success", me.bestTimeByDay.containsKey(today()) ? 1 : 0,
                        "total_days", me.bestTimeByDay.size());
            case "/miniapp/swqm/swqm.ashx queryMrtzRanking":
                return ranking(me, base);
            default:
                return refuse(1, "未知请求");
        }
    }

    private Map<String, Object> appConfig() {
        Map<String, Object> config = ok("share_text", enc("快来和我一起玩脑力训练吧！"), "show_pay_confirm", "1",
                "kp_cd_sec", 30, "force_active", "1", "oaid_cert", "", "tj_points", new ArrayList<Object>(),
                "locked_points", Arrays.<Object>asList(map("scene", "fyl_yshx", "locktype", 1),
                        map("scene", "gcl_gcxz", "locktype", 2)));
        for (String type : new String[]{"aw", "kp", "qp", "cp"}) {
            config.put(type + "_plat_cfg", "");
            config.put("csj_" + type + "_codeid", "");
            config.put("gdt_" + type + "_codeid", "");
        }
        config.put("csj_xxl_codeid", "");
        return config;
    }

    private Map<String, Object> ranking(Account me, String base) {
        final String day = today();
        List<Account> finished = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (a.bestTimeByDay.containsKey(day)) {
                finished.add(a);
            }
        }
        Collections.sort(finished, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                return Integer.compare(a.bestTimeByDay.get(day), b.bestTimeByDay.get(day));
            }
        });
        List<Object> items = new ArrayList<Object>();
        Map<String, Object> myinfo = map("user_rank", "", "user_timesec", "");
        for (int i = 0; i < finished.size(); i++) {
            Account a = finished.get(i);
            String rank = String.valueOf(i + 1);
            String time = String.valueOf(a.bestTimeByDay.get(day));
            if (i < 100) {
                String nickname = a.wxLoggedIn ? a.wxNickname : "用户" + a.userid;
                items.add(map("rank", rank, "nickname", enc(unicodeEscape(nickname)),
                        "headurl", enc(headUrl(a, base)), "timesec", time));
            }
            if (a == me) {
                myinfo = map("user_rank", rank, "user_timesec", time);
            }
        }
        return ok("items", items, "myinfo", myinfo);
    }

    /** GET /head/<userid>.png: a solid-colour head image for an account with a WeChat identity. */
    synchronized byte[] headImage(String name) {
        Account a = accounts.get(name.endsWith(".png") ? name.substring(0, name.length() - 4) : "");
        return a == null || a.wxNickname == null ? null : solidPng(48, 0x3F51B5 ^ (a.userid.hashCode() * 2654435761L));
    }

    private Account caller(Map<String, String> f) {
        Account a = accounts.get(f.get("userid"));
        return a != null && a.token.equals(f.get("token")) ? a : null;
    }

    private static String headUrl(Account a, String base) {
        return a.wxLoggedIn ? base + "/head/" + a.userid + ".png" : "";
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = map("status", 0);
        m.putAll(map(keysAndValues));
        return m;
    }

    static Map<String, Object> refuse(int status, String msg) {
        return map("status", status, "msg", enc(msg));
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes every non-ASCII char as a backslash-u escape, as the app's UnicodeUtil reads it. */
    static String unicodeEscape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }

    /** A size x size PNG of one RGB colour (8-bit truecolour, no filter). */
    static byte[] solidPng(int size, long rgb) {
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int i = 0; i < raw.length; i++) {
            int col = i % (1 + 3 * size);
            raw[i] = col == 0 ? 0 : (byte) (rgb >> (8 * (2 - (col - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
