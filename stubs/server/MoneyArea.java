/*
 * Part of the stand-in for the app's own server (see StubServer): balances, bills, withdrawals (with the real-name check and
 * the Alipay account they need), products, noble tiers and their privileges, orders and payment, the VIP's auto-renewal
 * status, gifts (the chat's and the rooms' panels list the same ones).
 * Payment stands in for a billing service: an order stays unpaid unless a test's own call marks it paid (markPaid).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MoneyArea {

    /** A member's money: roses to spend, income (in fen) to withdraw, and their records. */
    static final class Wallet {
        int roses;
        int available;
        int processing;
        final List<Map<String, Object>> incomes = new ArrayList<>();
        final List<Map<String, Object>> cashRequests = new ArrayList<>();
        final List<Map<String, Object>> consumes = new ArrayList<>();
        String alipayLogin;
    }

    private static final Map<String, Wallet> WALLETS = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> ORDERS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> PRODUCTS = new ArrayList<>();
    private static int nextRecord = 1;

    static {
        Object[][] roses = {{"p_rose_60", "60玫瑰", "6", 60}, {"p_rose_300", "300玫瑰", "30", 300}, {"p_rose_980", "980玫瑰", "98", 980}};
        for (Object[] r : roses) {
            PRODUCTS.add(product((String) r[0], (String) r[1], (String) r[2], (Integer) r[3], 3));
        }
        Object[][] vips = {{"p_vip_1", "1个月会员", "30", 1}, {"p_vip_3", "3个月会员", "78", 3}};
        for (Object[] v : vips) {
            Map<String, Object> vip = product((String) v[0], (String) v[1], (String) v[2], (Integer) v[3], 0);
            // The row reads count, unit and desc: "1" + "个月" + "会员".
            vip.put("unit", "个月");
            vip.put("desc", "会员");
            // The price a month, which the VIP lists show ("￥30/月"); a rose product has none and its button shows its price.
            vip.put("extra", "￥" + Integer.parseInt((String) v[2]) / (Integer) v[3] + "/月");
            PRODUCTS.add(vip);
        }
        Object[][] nobles = {{"p_noble_1", "骑士", "68", 1, 2}, {"p_noble_2", "伯爵", "198", 1, 4}};
        for (Object[] n : nobles) {
            Map<String, Object> noble = product((String) n[0], (String) n[1], (String) n[2], (Integer) n[3], 12);
            noble.put("privilege_count", n[4]);
            PRODUCTS.add(noble);
        }
    }

    /** The tiers (name_en) that the app knows the noble products by, in their order. */
    private static final String[] NOBLE_TIERS = {"gold", "platinum", "diamonds"};
    /** The noble privileges: a tier holds the first ones, as many as its product's privilege_count. */
    private static final String[][] NOBLE_PRIVILEGES = {
            {"贵族勋章", "资料页和直播间展示贵族勋章"},
            {"进场特效", "进入直播间时展示进场特效"},
            {"防踢出", "红娘无法将您踢出直播间"},
            {"隐身进房", "进入直播间时不在观众列表显示"}};

    private MoneyArea() {
    }

    private static Map<String, Object> product(String id, String name, String price, int count, int skuType) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("name", name);
        p.put("title", name);
        p.put("price", price);
        p.put("sku_count", count);
        p.put("sku_type", skuType);
        p.put("desc", name);
        return p;
    }

    /** The noble products, each under its tier. */
    private static List<Map<String, Object>> nobles() {
        List<Map<String, Object>> nobles = new ArrayList<>();
        for (Map<String, Object> p : PRODUCTS) {
            if ((Integer) p.get("sku_type") == 12 && nobles.size() < NOBLE_TIERS.length) {
                Map<String, Object> noble = new LinkedHashMap<>();
                noble.put("product_id", p.get("id"));
                noble.put("name", p.get("name"));
                noble.put("name_en", NOBLE_TIERS[nobles.size()]);
                noble.put("desc", p.get("desc"));
                noble.put("money", p.get("price"));
                noble.put("privilege_count", p.get("privilege_count"));
                nobles.add(noble);
            }
        }
        return nobles;
    }

    /** The noble page's configuration (the start's noble_vip_client): every privilege, and each tier with the names of those it holds. */
    static synchronized Map<String, Object> nobleVipClient() {
        List<Map<String, Object>> privileges = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String[] p : NOBLE_PRIVILEGES) {
            Map<String, Object> privilege = new LinkedHashMap<>();
            privilege.put("name", p[0]);
            privilege.put("desc", p[1]);
            privilege.put("details", p[1]);
            privileges.add(privilege);
            names.add(p[0]);
        }
        Map<String, Object> tiers = new LinkedHashMap<>();
        for (Map<String, Object> noble : nobles()) {
            Map<String, Object> tier = new LinkedHashMap<>();
            tier.put("cn_name", noble.get("name"));
            tier.put("privilege_list", new ArrayList<>(names.subList(0, (Integer) noble.get("privilege_count"))));
            tiers.put((String) noble.get("name_en"), tier);
        }
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("open", 1);
        client.put("noble_vip", tiers);
        client.put("privilege_list", privileges);
        return client;
    }

    static synchronized Wallet wallet(String memberId) {
        return WALLETS.computeIfAbsent(String.valueOf(memberId), id -> new Wallet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    /** Income for a member (a gift that another member sent), in fen, with its bill line. */
    public static synchronized void income(String memberId, int fen, String desc) {
        Wallet w = wallet(memberId);
        w.available += fen;
        Map<String, Object> income = new LinkedHashMap<>();
        income.put("id", String.valueOf(nextRecord++));
        income.put("money", fen);
        income.put("created_at", now());
        income.put("desc", desc);
        w.incomes.add(0, income);
    }

    /** Places an unpaid order of a product for a member, as the pay call does; answers its trade number. */
    public static synchronized String order(String memberId, String productId, String method) {
        for (Map<String, Object> p : PRODUCTS) {
            if (p.get("id").equals(productId)) {
                return order(memberId, p, method);
            }
        }
        throw new IllegalArgumentException(productId);
    }

    private static synchronized String order(String memberId, Map<String, Object> product, String method) {
        String outTradeNo = "T" + System.nanoTime();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("out_trade_no", outTradeNo);
        order.put("member_id", memberId);
        order.put("pay_method", method);
        order.put("pay_result", "unpaid");
        order.put("total_fee", product.get("price"));
        order.put("product", product);
        order.put("created_at", now());
        ORDERS.put(outTradeNo, order);
        return outTradeNo;
    }

    /** The billing service's answer for an order: only a test's own call makes it paid; the roses of a rose product are then credited. */
    public static synchronized void markPaid(String outTradeNo) {
        Map<String, Object> order = ORDERS.get(outTradeNo);
        if (order == null || "success".equals(order.get("pay_result"))) {
            return;
        }
        order.put("pay_result", "success");
        Map<?, ?> product = (Map<?, ?>) order.get("product");
        if (((Integer) product.get("sku_type")) == 3) {
            wallet((String) order.get("member_id")).roses += (Integer) product.get("sku_count");
        }
    }

    /** The orders that a member has placed, oldest first. */
    public static synchronized List<Map<String, Object>> orders(String memberId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ORDERS.values()) {
            if (order.get("member_id").equals(memberId)) {
                list.add(order);
            }
        }
        return list;
    }

    public static synchronized int roses(String memberId) {
        return wallet(memberId).roses;
    }

    static synchronized Map<String, Object> bill(Wallet w) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("money", w.available + w.processing);
        bill.put("avaliable", w.available);
        bill.put("processing_money", w.processing);
        bill.put("cash_apply", w.available > 0);
        return bill;
    }

    static synchronized Map<String, Object> cashPreview(Wallet w, int asked) {
        int amount = Math.min(Math.max(asked, 0), w.available);
        Map<String, Object> preview = new LinkedHashMap<>();
        preview.put("amount", amount);
        int tax = amount * 2 / 100;
        preview.put("tax", tax);
        preview.put("management_fee", 0);
        preview.put("amount_arrival", amount - tax);
        if (w.alipayLogin != null) {
            Map<String, Object> cert = new LinkedHashMap<>();
            cert.put("alipay_login", w.alipayLogin);
            cert.put("status", "avaliable");
            preview.put("real_name_certification", cert);
        }
        return preview;
    }

    /** The answer of a call whose bean is an ApiResult: code 0 and a message. */
    static Map<String, Object> done(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", msg);
        return answer;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page) {
        int size = 20;
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static final List<Map<String, Object>> GIFTS = new ArrayList<>();
    private static final List<Map<String, Object>> GIFT_LOG = new ArrayList<>();
    /** What the receiver earns, in fen, for each rose of a gift's price. */
    private static final int FEN_PER_ROSE = 5;

    static {
        Object[][] gifts = {{1, "玫瑰", 1}, {2, "爱心", 10}, {3, "跑车", 520}, {4, "城堡", 1314}};
        for (Object[] g : gifts) {
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("id", g[0]);
            gift.put("name", g[1]);
            gift.put("price", g[2]);
            gift.put("count", 1);
            gift.put("available", true);
            gift.put("gift_url", "gift/" + g[0] + ".png");
            GIFTS.add(gift);
        }
    }

    private static Map<String, Object> gift(int id) {
        for (Map<String, Object> g : GIFTS) {
            if ((Integer) g.get("id") == id) {
                return g;
            }
        }
        return null;
    }

    private static Map<String, Object> liveMember(String id) {
        Map<String, Object> member = new LinkedHashMap<>(Members.getOrCreate(id));
        member.put("member_id", id);
        return member;
    }

    /** Sends a gift from one member to another: the sender's roses pay for it and the receiver earns income. */
    public static synchronized Object sendGift(String from, String to, int giftId, int count, String sceneType, String sceneId) {
        Map<String, Object> gift = gift(giftId);
        if (gift == null || to == null || to.isEmpty()) {
            return StubServer.error(14010, "礼物或赠送对象不存在");
        }
        int roses = (Integer) gift.get("price") * Math.max(count, 1);
        Wallet sender = wallet(from);
        if (sender.roses < roses) {
            return StubServer.error(14011, "玫瑰不足，请先购买玫瑰");
        }
        sender.roses -= roses;
        Map<String, Object> consume = new LinkedHashMap<>();
        consume.put("desc", "赠送" + gift.get("name") + "x" + Math.max(count, 1));
        consume.put("rose", -roses);
        consume.put("created_at", now());
        sender.consumes.add(0, consume);
        income(to, roses * FEN_PER_ROSE, "收到" + Members.getOrCreate(from).get("nickname") + "的" + gift.get("name"));
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", String.valueOf(nextRecord++));
        record.put("count", Math.max(count, 1));
        Map<String, Object> sent = new LinkedHashMap<>(gift);
        sent.put("count", Math.max(count, 1));
        // How long, in seconds, a room plays the gift's effect (ConsumeGift.expire, GiftEffectQueue): no effect is served here.
        sent.put("expire", 0L);
        record.put("gift", sent);
        Map<String, Object> giver = liveMember(from);
        giver.put("rose_count", sender.roses);
        record.put("member", giver);
        record.put("target", liveMember(to));
        record.put("scene_type", sceneType);
        record.put("scene_id", sceneId);
        record.put("created_at_date", now());
        record.put("rose", roses);
        GIFT_LOG.add(record);
        return record;
    }

    /** The gifts that a member received (a member's "gifts"), one per kind with the count of them, the latest kind first. */
    static synchronized List<Map<String, Object>> receivedGifts(String memberId) {
        Map<Object, Map<String, Object>> byGift = new LinkedHashMap<>();
        for (int i = GIFT_LOG.size() - 1; i >= 0; i--) {
            Map<String, Object> record = GIFT_LOG.get(i);
            if (!memberId.equals(((Map<?, ?>) record.get("target")).get("member_id"))) {
                continue;
            }
            Map<?, ?> gift = (Map<?, ?>) record.get("gift");
            Map<String, Object> received = byGift.computeIfAbsent(gift.get("id"), id -> {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("id", gift.get("id"));
                g.put("name", gift.get("name"));
                g.put("icon_url", gift.get("gift_url"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("gift", g);
                r.put("count", 0);
                r.put("created_at", record.get("created_at_date"));
                return r;
            });
            received.put("count", (Integer) received.get("count") + (Integer) record.get("count"));
        }
        return new ArrayList<>(byGift.values());
    }

    /** The givers of gifts to a member, the most roses first, each with the gifts that they sent. */
    static synchronized Map<String, Object> giftGiving(String memberId, String asker) {
        Map<String, Map<String, Object>> byGiver = new LinkedHashMap<>();
        for (Map<String, Object> record : GIFT_LOG) {
            String to = (String) ((Map<?, ?>) record.get("target")).get("member_id");
            if (!to.equals(memberId)) {
                continue;
            }
            String from = (String) ((Map<?, ?>) record.get("member")).get("member_id");
            Map<String, Object> row = byGiver.computeIfAbsent(from, id -> {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("member", liveMember(id));
                r.put("rose_count", 0);
                r.put("gifts", new ArrayList<Map<String, Object>>());
                return r;
            });
            row.put("rose_count", (Integer) row.get("rose_count") + (Integer) record.get("rose"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> gifts = (List<Map<String, Object>>) row.get("gifts");
            gifts.add((Map<String, Object>) record.get("gift"));
        }
        List<Map<String, Object>> list = new ArrayList<>(byGiver.values());
        list.sort((a, b) -> (Integer) b.get("rose_count") - (Integer) a.get("rose_count"));
        Map<String, Object> mine = null;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("ranking", i + 1);
            if (((Map<?, ?>) list.get(i).get("member")).get("member_id").equals(asker)) {
                mine = new LinkedHashMap<>(list.get(i));
                mine.put("ranking", String.valueOf(i + 1));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", list);
        answer.put("mine", mine);
        return answer;
    }

    static void register(StubServer server) {
        server.on("v3/gifts/gift_list", req -> {
            synchronized (MoneyArea.class) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("gift", GIFTS);
                answer.put("rose", GIFTS.get(0));
                answer.put("rose_count", wallet(req.memberId()).roses);
                answer.put("last_cache_time", System.currentTimeMillis());
                return answer;
            }
        });
        // A room's gift panel (GiftRepository.fetchCommonGifts reads a GiftListResponse): the same gifts, under the classic
        // tab, and the member's roses; one answer for every room's scene (cupid_id, scene_id, scene_type).
        server.on("v3/gifts/list", req -> {
            synchronized (MoneyArea.class) {
                Map<String, Object> classic = new LinkedHashMap<>();
                classic.put("key", "classic");
                classic.put("tab_name", "经典");
                classic.put("gift_list", GIFTS);
                List<Map<String, Object>> tabs = new ArrayList<>();
                tabs.add(classic);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("rose_count", wallet(req.memberId()).roses);
                answer.put("tabs", tabs);
                return StubServer.ok(answer);
            }
        });
        server.on("v3/gift/*", req -> {
            int id;
            try {
                id = Integer.parseInt(req.path.substring("v3/gift/".length()));
            } catch (NumberFormatException e) {
                return StubServer.error(14010, "礼物不存在");
            }
            Object sent = sendGift(req.memberId(), req.param("target_id"), id, req.intParam("count", 1), req.param("scene_type"), req.param("scene_id"));
            if (((Map<?, ?>) sent).containsKey("rose")) {
                LiveArea.giftInPkRoom(req.param("scene_id"), req.param("target_id"), (Integer) ((Map<?, ?>) sent).get("rose"));
            }
            return sent;
        });
        server.on("v3/gifts/member_gift_list", req -> {
            int page = req.intParam("page", 1);
            Map<String, Object> answer = giftGiving(req.param("member_id"), req.memberId());
            if (page > 1) {
                answer.put("list", new ArrayList<>());
            }
            return answer;
        });
        server.on("v2/wallets.json", req -> {
            synchronized (MoneyArea.class) {
                return bill(wallet(req.memberId()));
            }
        });
        server.on("v2/incomes.json", req -> {
            synchronized (MoneyArea.class) {
                return page(wallet(req.memberId()).incomes, req.intParam("page", 1));
            }
        });
        server.on("v2/cash_requests/preview.json", req -> {
            synchronized (MoneyArea.class) {
                Wallet w = wallet(req.memberId());
                return cashPreview(w, req.intParam("amount", w.available));
            }
        });
        server.on("v2/cash_requests.json", req -> {
            synchronized (MoneyArea.class) {
                Wallet w = wallet(req.memberId());
                if ("GET".equals(req.method)) {
                    return page(w.cashRequests, req.intParam("page", 1));
                }
                int amount = req.intParam("amount", 0);
                if (w.alipayLogin == null) {
                    return StubServer.error(14001, "请先绑定支付宝账号");
                }
                if (amount <= 0 || amount > w.available) {
                    return StubServer.error(14002, "提现金额超过可提现余额");
                }
                Map<String, Object> request = cashPreview(w, amount);
                w.available -= amount;
                w.processing += amount;
                request.put("status", "processing");
                request.put("status_desc", "审核中");
                request.put("created_at", now());
                w.cashRequests.add(0, request);
                return done("已提交平台，等待审核");
            }
        });
        server.on("v2/cash_requests/real_name_certifications.json", req -> {
            synchronized (MoneyArea.class) {
                String login = req.param("alipay_login");
                if (login == null || login.trim().isEmpty()) {
                    return StubServer.error(14003, "支付宝账号不能为空");
                }
                wallet(req.memberId()).alipayLogin = login.trim();
                Map<String, Object> cert = new LinkedHashMap<>();
                cert.put("alipay_login", login.trim());
                cert.put("status", "avaliable");
                return cert;
            }
        });
        server.on("v2/zhima_certifications", req -> {
            synchronized (Members.class) {
                Map<String, Object> member = Members.getOrCreate(req.memberId());
                Object auth = member.get("zhima_auth");
                String status = auth != null ? auth.toString() : member.get("real_name") != null ? "pass" : "init";
                Map<String, Object> cert = new LinkedHashMap<>();
                cert.put("pass", "pass".equals(status));
                cert.put("status", status);
                if (!"pass".equals(status)) {
                    cert.put("reason", member.getOrDefault("auth_result_msg", "请先完成实名认证"));
                }
                cert.put("real_name", member.get("real_name"));
                cert.put("id_card_no", member.get("id_card_no"));
                return cert;
            }
        });
        server.on("v2/wallets/clear", req -> {
            synchronized (MoneyArea.class) {
                Wallet w = wallet(req.memberId());
                w.available = 0;
                return done("钱包余额已清空");
            }
        });
        server.on("v3/gifts/rose_exchange", req -> {
            synchronized (MoneyArea.class) {
                Wallet w = wallet(req.memberId());
                if (w.available < 10) {
                    return StubServer.error(14004, "余额不足");
                }
                w.roses += w.available / 10;
                w.available = w.available % 10;
                return bill(w);
            }
        });
        server.on("v3/products/list", req -> {
            synchronized (MoneyArea.class) {
                int skuType = req.intParam("sku_type", 3);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> p : PRODUCTS) {
                    if ((Integer) p.get("sku_type") == skuType) {
                        list.add(new LinkedHashMap<>(p));
                    }
                }
                if (!list.isEmpty()) {
                    list.get(0).put("default", true);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("products", list);
                answer.put("pay_methods", new String[]{"alipay", "weixin"});
                answer.put("default_pay_method", "alipay");
                return answer;
            }
        });
        server.on("v3/products/noble_vip", req -> {
            synchronized (MoneyArea.class) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("noble", nobles());
                answer.put("privilege", new LinkedHashMap<>());
                return answer;
            }
        });
        server.on("v3/noble_vip", req -> {
            synchronized (MoneyArea.class) {
                for (Map<String, Object> noble : nobles()) {
                    if (noble.get("name_en").equals(req.param("string"))) {
                        order(req.memberId(), (String) noble.get("product_id"), "noble_vip");
                        return done("订单已提交，等待支付");
                    }
                }
                return StubServer.error(14006, "贵族等级不存在");
            }
        });
        // The member's gravity and, per noble tier, whether it can be opened (a noble product is sold under it).
        server.on("v3/gravity/info", req -> {
            synchronized (MoneyArea.class) {
                Map<String, Object> member = Members.getOrCreate(req.memberId());
                Map<String, Object> nobles = new LinkedHashMap<>();
                for (String tier : NOBLE_TIERS) {
                    nobles.put(tier, false);
                }
                for (Map<String, Object> noble : nobles()) {
                    nobles.put((String) noble.get("name_en"), true);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("gravity", member.getOrDefault("gravity", 0));
                answer.put("nobles", nobles);
                return answer;
            }
        });
        // Whether the member's VIP renews by itself: auto_renewal 1 through auto_renewal_method, else 0 (the default).
        server.on("v3/pays/search_agreement", req -> {
            synchronized (MoneyArea.class) {
                Map<String, Object> member = Members.getOrCreate(req.memberId());
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("status", member.getOrDefault("auto_renewal", 0));
                answer.put("agreement_method", member.get("auto_renewal_method"));
                return answer;
            }
        });
        server.on("v1/pays/detail.json", req -> {
            synchronized (MoneyArea.class) {
                Map<String, Object> order = ORDERS.get(req.param("out_trade_no"));
                if (order == null) {
                    return StubServer.error(404, "订单不存在");
                }
                return order;
            }
        });
        server.on("v1/pays/*", req -> {
            synchronized (MoneyArea.class) {
                String method = req.path.substring("v1/pays/".length());
                String productId = req.param("product_id");
                Map<String, Object> product = null;
                for (Map<String, Object> p : PRODUCTS) {
                    if (p.get("id").equals(productId)) {
                        product = p;
                    }
                }
                if (product == null) {
                    return StubServer.error(14005, "商品不存在");
                }
                String outTradeNo = order(req.memberId(), product, method);
                Map<String, Object> sign = new LinkedHashMap<>();
                sign.put("sign_str", "out_trade_no=" + outTradeNo + "&total_fee=" + product.get("price"));
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("out_trade_no", outTradeNo);
                answer.put("pay_sign_mode", "pay");
                answer.put("alipay".equals(method) || "alipay_app".equals(method) ? "alipay_app" : "weixin", sign);
                return answer;
            }
        });
    }
}
