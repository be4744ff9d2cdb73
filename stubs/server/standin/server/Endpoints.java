/*
 * Stand-in backend (not the real server): the endpoints of docs/server-api.md that the app calls,
 * with their state in memory (users, sessions, day totals, wishes, materials, downloads, orders,
 * feedback, reports). Written from that document.
 */
package standin.server;

import com.bririvan.wonderfish.utils.APIVerificationUtils;
import com.bririvan.wonderfish.utils.aes.AES;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Answers the app's API calls from state held in memory. dispatch finds the handler for a path and
 * reads the token from an "Authorization: Bearer" header or from the access_token or token
 * parameter. Paths under /auth/ need a live session and fail with 10005 or 10004 otherwise; paths
 * under /common/ attach the user only when a live session is present. dispatch then wraps the
 * handler's result, or a thrown Fail, in {status, msg, data}. dispatch and expireAccessTokens are
 * synchronized, so handlers reach the shared lists and maps under one lock. expireAccessTokens
 * sets every access session's expiry to 0, so the next /auth/ call gets 10004 until the app
 * refreshes its token.
 */
final class Endpoints {
    static final String ADMIN = "admin_example";
    private static final Set<String> TYPES = Set.of("muyu", "bg", "hammer", "sound", "music");
    private static final long REFRESH_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    /** Days and weeks follow the JVM's zone, so that they agree with the app's DateUtil. */
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    private static final DateTimeFormatter[] DAY_FORMATS = {DateTimeFormatter.ISO_LOCAL_DATE,
            DateTimeFormatter.BASIC_ISO_DATE, DateTimeFormatter.ofPattern("yyyy/MM/dd"), DateTimeFormatter.ofPattern("yyyy年MM月dd日")};

    static final class Fail extends Exception {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    interface Handler {
        Object handle(Call c) throws Fail;
    }

    /** One request: its params (query and form) and the signed-in user, if any. */
    static final class Call {
        final Map<String, String> p;
        User user;

        Call(Map<String, String> p) {
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String need(String k) throws Fail {
            if (s(k).trim().isEmpty()) throw new Fail(1, "缺少参数 " + k);
            return s(k);
        }

        int id(String k) throws Fail {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误 " + k);
            }
        }

        int num(String k, int def) {
            try {
                int v = Integer.parseInt(s(k).trim());
                return v > 0 ? v : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Checks vc_code against the app's own signing of random, time and the named params. */
        void verify(String... names) throws Fail {
            String[] fields = new String[names.length];
            for (int i = 0; i < names.length; i++) fields[i] = s(names[i]);
            try {
                if (APIVerificationUtils.getVerificationCode(s("random"), Long.parseLong(s("time")), fields).equals(s("vc_code"))) return;
            } catch (NumberFormatException ignored) {
            }
            throw new Fail(10001, "请求校验失败");
        }
    }

    static final class User {
        int id;
        String name, nickname, head, desc = "", wx = "", qq = "";
    }

    private static final class Session {
        final String user;
        long expires;

        Session(String user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    private static final class DayRow {
        int id;
        String user, day, province, create, update;
        long data;
        LocalDate date;
    }

    private static final class Wish {
        int id;
        String user, json, create;
        final Set<String> likes = new HashSet<>();
    }

    private static final class Material {
        int id, status;
        String owner, type, name, desc, json, price, authMsg = "", authTime = "", create;
        boolean deleted;
        final Set<String> likes = new HashSet<>();
    }

    private final String base;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> access = new HashMap<>(), refresh = new HashMap<>();
    private final List<DayRow> days = new ArrayList<>();
    private final List<Wish> wishes = new ArrayList<>();
    private final List<Material> materials = new ArrayList<>();
    /** user_name -> materials_id -> time of download, in order of download */
    private final Map<String, LinkedHashMap<Integer, Long>> downloads = new HashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>(), reports = new ArrayList<>();
    private final List<Map<String, Object>> fishs = new ArrayList<>(), bgs = new ArrayList<>(), musics = new ArrayList<>();
    private int nextId = 1;

    /** base: the server's own address, for the URLs of the files it serves. */
    Endpoints(String base, Map<String, byte[]> files) {
        this.base = base;
        User admin = newUser(ADMIN, "管理员");
        admin.wx = "wx_" + ADMIN;
        admin.qq = "qq_" + ADMIN;
        files.put("catalogue/head.png", Media.ellipse(96, 96, 0xFF8D6E63));
        int[] fishColours = {0xFFB5651D, 0xFFD4A017, 0xFF6D4C41};
        for (int i = 0; i < fishColours.length; i++) {
            files.put("catalogue/fish_" + (i + 1) + ".png", Media.ellipse(240, 180, fishColours[i]));
            fishs.add(map("fish_id", i + 1, "fish_type", 1, "fish_name", "木鱼" + (i + 1),
                    "fish_url", base + "/cos/catalogue/fish_" + (i + 1) + ".png", "status", 1, "create_time", now()));
        }
        int[] bgColours = {0xFF1B3A4B, 0xFF3E2723};
        for (int i = 0; i < bgColours.length; i++) {
            int c = bgColours[i];
            files.put("catalogue/bg_" + (i + 1) + ".png", Media.png(270, 480, (x, y) -> c));
            bgs.add(map("bg_url", base + "/cos/catalogue/bg_" + (i + 1) + ".png", "bg_type", 1));
        }
        String[] musicNames = {"静心", "禅音"};
        for (int i = 0; i < musicNames.length; i++) {
            files.put("catalogue/music_" + (i + 1) + ".wav", Media.wav(220 * (i + 1), 3));
            musics.add(map("music_url", base + "/cos/catalogue/music_" + (i + 1) + ".wav", "music_name", musicNames[i]));
        }
        routes();
    }

    /** The envelope {status, msg, data} for a request to path. */
    synchronized Map<String, Object> dispatch(String path, Map<String, String> p, String authorization) {
        Handler h = routes.get(path);
        if (h == null) return map("status", 1, "msg", "接口不存在: " + path, "data", null);
        Call c = new Call(p);
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring(7).trim() : p.getOrDefault("access_token", p.get("token"));
        Session s = token == null || token.isEmpty() ? null : access.get(token);
        try {
            if (path.startsWith("/auth/")) {
                if (token == null || token.isEmpty()) throw new Fail(10005, "请先登录");
                if (s == null || !users.containsKey(s.user)) throw new Fail(10005, "登录失效,请重新登录");
                if (s.expires < System.currentTimeMillis()) throw new Fail(10004, "登录已过期");
                c.user = users.get(s.user);
            } else if (path.startsWith("/common/") && s != null && s.expires >= System.currentTimeMillis()) {
                c.user = users.get(s.user);
            }
            return map("status", 0, "msg", "ok", "data", h.handle(c));
        } catch (Fail f) {
            return map("status", f.status, "msg", f.getMessage(), "data", null);
        }
    }

    synchronized void expireAccessTokens() {
        for (Session s : access.values()) s.expires = 0;
    }

    private void routes() {
        // A. login and account
        routes.put("/login/login_by_wx", c -> {
            c.verify("wx_code", "device_uuid");
            return login(signIn(u -> u.wx, (u, id) -> u.wx = id, "wx_" + c.need("wx_code"), c.s("device_uuid"), "微信用户"));
        });
        routes.put("/login/login_by_qq", c -> {
            c.verify("qq_access_token", "device_uuid");
            return login(signIn(u -> u.qq, (u, id) -> u.qq = id, "qq_" + c.need("qq_access_token"), c.s("device_uuid"), "QQ用户"));
        });
        routes.put("/login/refresh_token", c -> {
            Session r = refresh.get(c.s("refresh_token"));
            if (r == null || r.expires < System.currentTimeMillis() || !users.containsKey(r.user))
                throw new Fail(10005, "登录失效,请重新登录");
            String token = UUID.randomUUID().toString().replace("-", "");
            long expires = System.currentTimeMillis() + StandInServer.accessTokenLifetimeMs;
            access.put(token, new Session(r.user, expires));
            // the refresh token is not rotated, so parallel refreshes with it all succeed
            return map("access_token", token, "refresh_token", c.s("refresh_token"),
                    "access_expiration", expires, "refresh_expiration", r.expires);
        });
        routes.put("/auth/bind_wx", c -> bind(c.user, u -> u.wx, (u, id) -> u.wx = id, "wx_" + c.need("wx_code"), "该微信已绑定其他账号"));
        routes.put("/auth/bind_qq", c -> bind(c.user, u -> u.qq, (u, id) -> u.qq = id, "qq_" + c.need("qq_access_token"), "该QQ已绑定其他账号"));
        routes.put("/auth/get_my_user_info", c -> userInfo(c.user));
        routes.put("/auth/edit_user_info_check", c -> {
            c.verify("user_nickname", "user_desc");
            if (c.s("user_nickname").trim().isEmpty()) throw new Fail(1, "昵称不能为空");
            c.user.nickname = c.s("user_nickname").trim();
            c.user.desc = c.s("user_desc").trim();
            return userInfo(c.user);
        });

        // B. start-up resources, version, cloud config, feedback
        routes.put("/common/latest_version", c -> map("version_code", StandInServer.latestVersionCode,
                "force_version_code", StandInServer.latestForceVersionCode,
                "version_name", "1.1." + (StandInServer.latestVersionCode - 11),
                "version_desc", "修复已知问题&&优化使用体验", "create_time", now(),
                "download_link", base + "/yszc/wonderfish_download.html"));
        routes.put("/common/get_fishs", c -> fishs);
        routes.put("/common/get_bgs", c -> bgs);
        routes.put("/common/get_musics", c -> musics);
        routes.put("/common/get_qcloud_config", c -> {
            long t = System.currentTimeMillis() / 1000;
            // The three key fields are fresh random strings, encrypted with the app's AES and
            // valid for 1800 seconds. They are not keys issued by Tencent Cloud, so no real COS
            // request can be signed with them.
            return map("tmpSecretId", AES.encrypt("standin-id-" + UUID.randomUUID()),
                    "tmpSecretKey", AES.encrypt("standin-key-" + UUID.randomUUID()),
                    "sessionToken", AES.encrypt("standin-session-" + UUID.randomUUID()),
                    "startTime", t, "expiredTime", t + 1800);
        });
        routes.put("/common/feedback", c -> {
            feedback.add(0, map("feedback_uuid", c.need("feedback_uuid"), "user_name", c.s("user_name"),
                    "feedback_content", c.need("content").trim(), "contact", c.s("contact"), "from_app", c.s("from_app"),
                    "create_time", now(), "admin_reply", "", "reply_time", ""));
            return null;
        });
        // the backend's admin side answers a feedback (the newest with this content)
        routes.put("/standin/reply_feedback", c -> {
            for (Map<String, Object> f : feedback) {
                if (!c.need("content").equals(f.get("feedback_content"))) continue;
                f.put("admin_reply", c.need("reply"));
                f.put("reply_time", now());
                return null;
            }
            throw new Fail(1, "没有这条反馈");
        });
        routes.put("/common/get_my_feedback_list", c -> page(c, 20,
                select(feedback, f -> f.get("feedback_uuid").equals(c.s("feedback_uuid")))));

        // C. merit counts and rankings
        routes.put("/common/upload_click_data_check_new2", c -> {
            c.verify("user_name", "day_str", "data", "province");
            long data;
            try {
                data = Long.parseLong(c.s("data"));
            } catch (NumberFormatException e) {
                throw new Fail(1, "数据错误");
            }
            if (data < 0) throw new Fail(1, "数据错误");
            String user = c.need("user_name"), day = c.need("day_str");
            DayRow row = null;
            for (DayRow r : days) if (r.user.equals(user) && r.day.equals(day)) row = r;
            if (row == null) {
                row = new DayRow();
                row.id = nextId++;
                row.user = user;
                row.day = day;
                row.date = parseDay(day);
                row.create = now();
                days.add(row);
            }
            row.data = Math.max(row.data, data);
            row.province = c.need("province");
            row.update = now();
            return null;
        });
        routes.put("/common/get_today_datas", c -> {
            List<DayRow> today = today();
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < today.size(); i++) out.add(dayInfo(today.get(i), i + 1));
            return page(c, 50, out);
        });
        routes.put("/common/get_my_today_data", c -> {
            List<DayRow> today = today();
            for (int i = 0; i < today.size(); i++) if (today.get(i).user.equals(c.s("user_name"))) return dayInfo(today.get(i), i + 1);
            return null;
        });
        routes.put("/common/get_this_year_datas", c -> page(c, 50, yearInfos(null)));
        routes.put("/common/get_my_this_year_data", c -> {
            List<Map<String, Object>> mine = yearInfos(c.s("user_name"));
            return mine.isEmpty() ? null : mine.get(0);
        });
        routes.put("/common/get_province_datas", c -> {
            LocalDate monday = LocalDate.now(ZONE).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            List<Object[]> now = totals(r -> r.province, monday, monday.plusDays(6));
            List<Object[]> last = totals(r -> r.province, monday.minusDays(7), monday.minusDays(1));
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < now.size(); i++) {
                Object[] t = now.get(i);
                int lastPos = i + 1;
                for (int j = 0; j < last.size(); j++) if (last.get(j)[0].equals(t[0])) lastPos = j + 1;
                out.add(map("data_id", i + 1, "province", t[0], "data", t[1], "last_pos", lastPos, "update_time", t[2]));
            }
            return page(c, 50, out);
        });
        routes.put("/common/get_tongji_config", c -> {
            LocalDate today = LocalDate.now(ZONE), monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            return map("config_id", 1, "last_time", System.currentTimeMillis(),
                    "year_start", startOf(today.withDayOfYear(1)), "year_end", startOf(today.withDayOfYear(1).plusYears(1)) - 1,
                    "year_start_desc", " 00:00", "year_end_desc", " 24:00", "update_time_desc", "实时",
                    "week_start", startOf(monday), "week_end", startOf(monday.plusDays(7)) - 1);
        });

        // D. wishes
        routes.put("/auth/create_wishing_info", c -> {
            Wish w = new Wish();
            w.id = nextId++;
            w.user = c.user.name;
            w.json = c.need("wishing_data_json");
            w.create = now();
            wishes.add(0, w);
            return null;
        });
        routes.put("/common/get_public_wishings", c -> {
            List<Object> out = new ArrayList<>();
            for (Wish w : wishes) {
                if (!c.s("user_name").isEmpty() && !c.s("user_name").equals(w.user)) continue;
                User u = users.get(w.user);
                out.add(map("wishing_id", w.id, "user_name", w.user, "wishing_data_json", w.json, "create_time", w.create,
                        "user_id", u == null ? 0 : u.id, "user_nickname", u == null ? null : u.nickname,
                        "user_desc", u == null ? null : u.desc, "user_head", u == null ? null : u.head,
                        "like_count", w.likes.size(), "is_my_like", c.user != null && w.likes.contains(c.user.name)));
            }
            return page(c, 20, out);
        });
        routes.put("/auth/wishing_like", c -> {
            like(wish(c).likes, c);
            return null;
        });
        routes.put("/auth/delete_my_wishing_info", c -> {
            Wish w = wish(c);
            if (!w.user.equals(c.user.name)) throw new Fail(1, "只能删除自己的许愿");
            wishes.remove(w);
            return null;
        });
        routes.put("/auth/report_wishings", c -> report(c, "wish"));

        // E. materials
        routes.put("/auth/publish_material", c -> {
            Material m = new Material();
            m.id = nextId++;
            m.owner = c.user.name;
            m.create = now();
            fill(m, c);
            materials.add(0, m);
            return null;
        });
        routes.put("/auth/edit_my_material", c -> {
            Material m = mine(c);
            fill(m, c);
            m.status = 0;
            m.authMsg = "";
            m.authTime = "";
            return null;
        });
        routes.put("/auth/get_my_materials", c -> page(c, 20, infos(c, m -> m.owner.equals(c.user.name))));
        routes.put("/auth/delete_my_materials", c -> {
            mine(c).deleted = true;
            return null;
        });
        routes.put("/auth/admin_get_auth_materials", c -> {
            admin(c);
            return page(c, 20, infos(c, m -> m.status == 0));
        });
        routes.put("/auth/admin_auth_materials_status", c -> {
            admin(c);
            c.verify("materials_id", "status", "msg");
            Material m = material(c);
            if (!c.s("status").equals("1") && !c.s("status").equals("-1")) throw new Fail(1, "审核状态错误");
            m.status = Integer.parseInt(c.s("status"));
            m.authMsg = c.s("msg");
            m.authTime = now();
            return null;
        });
        routes.put("/common/get_public_materials", c -> page(c, 20,
                infos(c, m -> m.status == 1 && m.type.equals(c.s("materials_type")))));
        routes.put("/auth/materials_like", c -> {
            like(material(c).likes, c);
            return null;
        });
        routes.put("/auth/is_downloaded", c -> {
            Material m = material(c);
            return m.owner.equals(c.user.name) || downloads.getOrDefault(c.user.name, new LinkedHashMap<>()).containsKey(m.id);
        });
        routes.put("/auth/add_free_download", c -> {
            Material m = material(c);
            if (m.status != 1 && !m.owner.equals(c.user.name)) throw new Fail(1, "素材未通过审核");
            if (!"0".equals(m.price)) throw new Fail(1, "该素材需要付费");
            download(c.user.name, m.id);
            return null;
        });
        routes.put("/auth/get_my_download_materials", c -> {
            Map<Integer, Long> mine = downloads.getOrDefault(c.user.name, new LinkedHashMap<>());
            List<Map<String, Object>> out = infos(c, m -> mine.containsKey(m.id));
            out.sort(Comparator.comparing(m -> -mine.get((Integer) m.get("materials_id"))));
            return page(c, 20, out);
        });
        routes.put("/auth/report_materials", c -> report(c, "material"));

        // F. payment
        routes.put("/auth/create_materials_pay_order", c -> {
            Material m = material(c);
            if (m.status != 1) throw new Fail(1, "素材未通过审核");
            if ("0".equals(m.price)) throw new Fail(1, "免费素材无需支付");
            String uuid = "WF" + System.currentTimeMillis() + (int) (Math.random() * 9000 + 1000);
            BigDecimal price = new BigDecimal(m.price);
            User owner = users.get(m.owner);
            orders.put(uuid, map("pay_order_uuid", uuid, "materials_id", m.id, "materials_type", m.type,
                    "materials_name", m.name, "materials_desc", m.desc, "materials_json", m.json, "price", m.price,
                    "user_name", m.owner, "status", m.status, "auth_msg", m.authMsg, "auth_time", m.authTime,
                    "pay_user_name", c.user.name, "receive_user_name", m.owner, "pay_money", m.price, "receive_ratio", "0.7",
                    "receive_money", price.multiply(new BigDecimal("0.7")).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                    "receive_status", 0, "receive_time", "", "receive_wx_open_id", owner == null ? "" : owner.wx,
                    "pay_way", c.num("pay_way", 1), "app_type", c.s("app_type"), "create_time", now(),
                    "pay_result", 0, "pay_result_desc", "未支付", "pay_result_time", ""));
            String nonce = UUID.randomUUID().toString().replace("-", ""), stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // wx_sign is the hex of Java's String.hashCode over the uuid, nonce and timestamp.
            // WeChat Pay's MD5 sign type instead takes an MD5 over the sorted key=value parameters
            // and the merchant key, so this value would not pass the WeChat SDK's checks.
            return map("pay_order_uuid", uuid, "wx_app_id", "wx_standin_app", "wx_partner_id", "standin_partner",
                    "wx_prepay_id", "prepay_" + uuid, "wx_packages", "Sign=WXPay", "wx_nonce_str", nonce,
                    "wx_timestamp", stamp, "wx_sign", Integer.toHexString((uuid + nonce + stamp).hashCode()), "wx_sign_type", "MD5");
        });
        routes.put("/auth/query_order_pay_status", c -> {
            Map<String, Object> o = orders.get(c.s("pay_order_uuid"));
            if (o == null || !c.user.name.equals(o.get("pay_user_name"))) return map("pay_result", -1, "desc", "订单不存在");
            return map("pay_result", o.get("pay_result"), "desc", o.get("pay_result_desc"));
        });
        routes.put("/auth/get_my_sale_materials", c -> page(c, 20, sales(c.user)));
        routes.put("/auth/get_my_total_materials_sales_info", c -> {
            BigDecimal total = new BigDecimal("0.00"), withdrawn = new BigDecimal("0.00");
            List<Map<String, Object>> sales = sales(c.user);
            for (Map<String, Object> o : sales) {
                BigDecimal money = new BigDecimal((String) o.get("receive_money"));
                total = total.add(money);
                if (Integer.valueOf(1).equals(o.get("receive_status"))) withdrawn = withdrawn.add(money);
            }
            return map("total_count", sales.size(), "total_money", total.toPlainString(),
                    "can_tx_money", total.subtract(withdrawn).toPlainString(), "already_tx_money", withdrawn.toPlainString());
        });
    }

    // ---- users and sessions

    private interface Setter {
        void set(User u, String openid);
    }

    private User newUser(String name, String nickname) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.nickname = nickname;
        u.head = base + "/cos/catalogue/head.png";
        users.put(name, u);
        return u;
    }

    /** The user of the openid; a new openid makes a new user, named after the device when that name is free. */
    private User signIn(Function<User, String> get, Setter set, String openid, String device, String kind) {
        for (User u : users.values()) if (openid.equals(get.apply(u))) return u;
        String name = device;
        for (int n = users.size() + 1; name.isEmpty() || users.containsKey(name); n++) name = "wf_user_" + n;
        User u = newUser(name, kind + (users.size() + 1));
        set.set(u, openid);
        return u;
    }

    private Object bind(User me, Function<User, String> get, Setter set, String openid, String taken) throws Fail {
        for (User u : users.values()) if (u != me && openid.equals(get.apply(u))) throw new Fail(1, taken);
        set.set(me, openid);
        return null;
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", ""), refreshToken = UUID.randomUUID().toString().replace("-", "");
        long expires = System.currentTimeMillis() + StandInServer.accessTokenLifetimeMs;
        long refreshExpires = System.currentTimeMillis() + REFRESH_LIFETIME_MS;
        access.put(token, new Session(u.name, expires));
        refresh.put(refreshToken, new Session(u.name, refreshExpires));
        return map("access_token", token, "refresh_token", refreshToken, "access_expiration", expires,
                "refresh_expiration", refreshExpires, "user_info", userInfo(u));
    }

    private static Map<String, Object> userInfo(User u) {
        return map("user_id", u.id, "user_name", u.name, "user_nickname", u.nickname, "user_head", u.head,
                "user_desc", u.desc, "wx_openid", u.wx, "qq_openid", u.qq);
    }

    private static void admin(Call c) throws Fail {
        if (!ADMIN.equals(c.user.name)) throw new Fail(1, "没有管理员权限");
    }

    // ---- rankings

    private List<DayRow> today() {
        LocalDate today = LocalDate.now(ZONE);
        List<DayRow> out = new ArrayList<>();
        for (DayRow r : days) if (today.equals(r.date)) out.add(r);
        out.sort(Comparator.comparingLong((DayRow r) -> -r.data).thenComparing(r -> r.update));
        return out;
    }

    private Map<String, Object> dayInfo(DayRow r, int pos) {
        User u = users.get(r.user);
        return map("data_id", r.id, "user_name", r.user, "day_str", r.day, "day_time", r.date == null ? 0 : startOf(r.date),
                "data", r.data, "province", r.province, "create_time", r.create, "update_time", r.update,
                "user_desc", u == null ? null : u.desc, "user_head", u == null ? null : u.head, "pos", pos,
                "user_id", u == null ? 0 : u.id, "user_nickname", u == null ? null : u.nickname, "has_wish", hasWish(r.user));
    }

    /** The year ranking, or only the row of one user. */
    private List<Map<String, Object>> yearInfos(String only) {
        LocalDate first = LocalDate.now(ZONE).withDayOfYear(1);
        List<Object[]> totals = totals(r -> r.user, first, first.plusYears(1).minusDays(1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < totals.size(); i++) {
            Object[] t = totals.get(i);
            if (only != null && !only.equals(t[0])) continue;
            User u = users.get((String) t[0]);
            out.add(map("user_id", u == null ? 0 : u.id, "user_nickname", u == null ? null : u.nickname,
                    "user_desc", u == null ? null : u.desc, "user_head", u == null ? null : u.head, "pos", i + 1,
                    "data_id", i + 1, "user_name", t[0], "data", t[1], "last_pos", i + 1, "update_time", t[2],
                    "has_wish", hasWish((String) t[0])));
        }
        return out;
    }

    /** {key, sum of data, last update} of the day rows in [from, to], largest sum first. */
    private List<Object[]> totals(Function<DayRow, String> key, LocalDate from, LocalDate to) {
        Map<String, Object[]> sums = new LinkedHashMap<>();
        for (DayRow r : days) {
            if (r.date == null || r.date.isBefore(from) || r.date.isAfter(to)) continue;
            Object[] t = sums.computeIfAbsent(key.apply(r), k -> new Object[]{k, 0L, r.update});
            t[1] = (Long) t[1] + r.data;
            if (r.update.compareTo((String) t[2]) > 0) t[2] = r.update;
        }
        List<Object[]> out = new ArrayList<>(sums.values());
        out.sort(Comparator.comparingLong(t -> -(Long) t[1]));
        return out;
    }

    private boolean hasWish(String user) {
        for (Wish w : wishes) if (w.user.equals(user)) return true;
        return false;
    }

    private static LocalDate parseDay(String day) {
        for (DateTimeFormatter f : DAY_FORMATS) {
            try {
                return LocalDate.parse(day.trim(), f);
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    private static long startOf(LocalDate d) {
        return d.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    // ---- wishes, materials, downloads

    private Wish wish(Call c) throws Fail {
        int id = c.id("wishing_id");
        for (Wish w : wishes) if (w.id == id) return w;
        throw new Fail(1, "许愿不存在");
    }

    private static void like(Set<String> likes, Call c) {
        if ("0".equals(c.s("is_like"))) likes.remove(c.user.name);
        else likes.add(c.user.name);
    }

    private Material material(Call c) throws Fail {
        int id = c.id("materials_id");
        for (Material m : materials) if (m.id == id && !m.deleted) return m;
        throw new Fail(1, "素材不存在");
    }

    private Material mine(Call c) throws Fail {
        Material m = material(c);
        if (!m.owner.equals(c.user.name)) throw new Fail(1, "只能操作自己的素材");
        return m;
    }

    private void fill(Material m, Call c) throws Fail {
        if (!TYPES.contains(c.s("materials_type"))) throw new Fail(1, "素材类型错误");
        String price = c.s("price").isEmpty() ? "0" : c.s("price");
        try {
            if (new BigDecimal(price).signum() < 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            throw new Fail(1, "价格错误");
        }
        if (!"0".equals(price) && !ADMIN.equals(c.user.name)) throw new Fail(1, "只有管理员可以设置价格");
        m.type = c.s("materials_type");
        m.name = c.need("materials_name");
        m.desc = c.s("materials_desc");
        m.json = c.need("materials_json");
        m.price = price;
    }

    private List<Map<String, Object>> infos(Call c, Predicate<Material> which) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Material m : materials) {
            if (m.deleted || !which.test(m)) continue;
            User u = users.get(m.owner);
            out.add(map("materials_id", m.id, "materials_type", m.type, "materials_name", m.name,
                    "materials_desc", m.desc, "materials_json", m.json, "price", m.price, "user_name", m.owner,
                    "user_nickname", u == null ? null : u.nickname, "user_head", u == null ? null : u.head,
                    "user_id", u == null ? 0 : u.id, "like_count", m.likes.size(),
                    "is_my_like", c.user != null && m.likes.contains(c.user.name), "status", m.status,
                    "auth_msg", m.authMsg, "auth_time", m.authTime, "create_time", m.create));
        }
        return out;
    }

    void download(String user, int materialId) {
        downloads.computeIfAbsent(user, k -> new LinkedHashMap<>()).putIfAbsent(materialId, System.currentTimeMillis());
    }

    private List<Map<String, Object>> sales(User me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders.values())
            if (me.name.equals(o.get("receive_user_name")) && Integer.valueOf(1).equals(o.get("pay_result"))) out.add(0, o);
        return out;
    }

    private Object report(Call c, String kind) throws Fail {
        if ("wish".equals(kind)) wish(c);
        else material(c);
        reports.add(map("kind", kind, "wishing_id", c.s("wishing_id"), "materials_id", c.s("materials_id"),
                "user_name", c.user.name, "report_text", c.s("report_text"), "report_images", c.s("report_images"),
                "create_time", now()));
        return null;
    }

    // ---- helpers

    private static <T> List<T> select(List<T> all, Predicate<T> which) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (which.test(t)) out.add(t);
        return out;
    }

    /** Page `page` (1-based) of `count` items. */
    private static <T> List<T> page(Call c, int defCount, List<T> all) {
        int count = c.num("count", defCount), from = (c.num("page", 1) - 1) * count;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    static String now() {
        return TIME.format(Instant.now());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
