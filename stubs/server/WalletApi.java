// Part of the backend stand-in (the app's own server, which can't be had, replaced here): pay orders, refunds, balance, withdrawals, bank cards, red packets.
package server;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import server.ActivityApi.Activity;
import server.Backend.Req;

import static server.Backend.*;

/**
 * 钱包：微信预支付订单、退款、余额与提现、银行卡、红包
 */
public final class WalletApi {
    /** 商户数据：应用向微信注册的 app id，商户号和签名密钥 */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "team-stand-in-merchant-key";

    /**
     * 一条交易：活动报名费的订单（activityId 非空，付款人 payerId，收款人即发起人 payeeId），或提现（payeeId 为 ""）。
     * status 0 未支付，1 已支付；refund 0 无，1 已申请退款，2 已退款，3 退款被拒
     */
    public static final class Record {
        public String outTradeNo, kind, activityId = "", title = "", payerId, payeeId = "", payeeName, fee, date;
        public int status, refund;
    }

    /** 一张银行卡；name 为持卡人 */
    public static final class BankCard {
        public String userId, banknum, bankname, branch, name;
    }

    /** 按先后存放 */
    public final List<Record> records = new ArrayList<>();
    public final List<BankCard> cards = new ArrayList<>();
    public final Map<String, BigDecimal> balances = new HashMap<>();
    /** zf/selecthb 应答的红包（name、money、tiem、expirationTime），默认没有 */
    public final List<Map<String, Object>> redPackets = new ArrayList<>();
    private final Backend b;

    WalletApi(Backend b) {
        this.b = b;
        b.route("zf/setmoney", this::prepay);
        b.route("zf/selecttrading", this::trading);
        b.route("friends/addactivitytk", this::applyRefund);
        b.route("zf/wxtk", this::handleRefund);
        b.route("zf/withdrawal", this::withdraw);
        b.route("bank/getbank", q -> ok(cards.stream().filter(c -> c.userId.equals(q.s("userId")))
                .map(c -> map("bankname", c.bankname, "banknum", c.banknum, "branch", c.branch, "name", c.name)).collect(Collectors.toList())));
        b.route("bank/addbank", this::addCard);
        b.route("bank/delbank", q -> cards.removeIf(c -> c.banknum.equals(q.s("banknum"))) ? ok("") : fail("银行卡不存在"));
        b.route("zf/selecthb", q -> ok(redPackets));
    }

    /**
     * 微信支付的结果通知：订单记为已支付，钱记入发起人的余额，付款人报名该活动
     */
    public void paid(String outTradeNo) {
        synchronized (b) {
            Record r = find(outTradeNo);
            r.status = 1;
            balances.merge(r.payeeId, new BigDecimal(r.fee), BigDecimal::add);
            b.activities.join(b.activities.find(r.activityId), r.payerId);
        }
    }

    public BigDecimal balance(String userId) {
        return balances.getOrDefault(userId, BigDecimal.ZERO);
    }

    /** 可提现：余额减去正在申请退款的收款 */
    public BigDecimal available(String userId) {
        return records.stream().filter(r -> r.payeeId.equals(userId) && r.refund == 1).map(r -> new BigDecimal(r.fee))
                .reduce(balance(userId), BigDecimal::subtract);
    }

    private Record find(String outTradeNo) {
        return records.stream().filter(r -> r.outTradeNo.equals(outTradeNo)).findFirst().orElse(null);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private Record record(String kind, String payerId, String fee) {
        Record r = new Record();
        r.outTradeNo = "T" + System.currentTimeMillis() + b.id();
        r.kind = kind;
        r.payerId = payerId;
        r.fee = fee;
        r.date = now();
        records.add(r);
        return r;
    }

    /** 为活动的费用建一个未支付订单，应答调起微信支付的参数（签名为按键排序的参数加密钥的 MD5） */
    private Map<String, Object> prepay(Req q) {
        Activity a = b.activities.find(q.s("id"));
        if (a == null) {
            return fail("活动不存在");
        }
        BigDecimal fee = amount(a.get("price"));
        if (fee == null || fee.signum() <= 0) {
            return fail("该活动无需支付");
        }
        String refusal = b.activities.refusal(a, q.s("userId"));
        if (refusal != null) {
            return fail(refusal);
        }
        Record r = record("活动报名费", q.s("userId"), money(fee));
        r.activityId = a.id;
        r.title = a.get("title");
        r.payeeId = a.get("userId");
        r.payeeName = b.account.users.get(r.payeeId).name;
        // The prepayid here is built locally from the order number, whereas a real WeChat Pay
        // server gets prepay_id back from WeChat's unified order call, so a real WeChat client
        // cannot complete payment with the id made here.
        Map<String, String> request = new TreeMap<>(Map.of("appid", APP_ID, "partnerid", PARTNER_ID, "prepayid", "wx" + r.outTradeNo,
                "noncestr", Long.toHexString(b.random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay"));
        String signed = request.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=" + PAY_KEY;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
            Map<String, Object> data = new LinkedHashMap<>(request);
            data.put("mpackage", data.remove("package"));
            data.put("sign", String.format("%032X", new BigInteger(1, digest)));
            return ok(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 余额、可提现额和交易记录（自己付的，和自己收到的已支付订单），新的在前；money 为当前余额 */
    private Map<String, Object> trading(Req q) {
        String me = q.s("userId");
        if (b.account.users.get(me) == null) {
            return fail("用户不存在");
        }
        List<Object> rows = newest(records, r -> r.payerId.equals(me) || r.payeeId.equals(me) && r.status == 1).stream()
                .map(r -> map("out_trade_no", r.outTradeNo, "jx_type", r.kind, "money", money(balance(me)), "data_end", r.date,
                        "getmoneyname", r.payeeName, "getmoneyuserId", r.payeeId, "status", r.status, "refund", r.refund,
                        "trading", List.of(map("total_fee", r.fee))))
                .collect(Collectors.toList());
        return ok(map("money", money(balance(me)), "kt_money", money(available(me)), "map", rows));
    }

    /** 付款人为已支付的报名费申请退款，通知收款的发起人 */
    private Map<String, Object> applyRefund(Req q) {
        Record r = find(q.s("out_trade_no"));
        if (r == null || r.activityId.isEmpty() || r.status != 1 || r.refund != 0) {
            return fail("该订单不能申请退款");
        }
        r.refund = 1;
        Map<String, Object> object = b.account.brief(r.payerId, "userId");
        object.putAll(map("title", r.title, "activity_id", r.activityId, "why", "申请退款：" + q.s("why")));
        b.social.notify(r.payeeId, 3, object);
        return ok("");
    }

    /** 发起人处理退款：status 1 同意（退还费用，取消报名），2 拒绝；通知付款人 */
    private Map<String, Object> handleRefund(Req q) {
        Record r = find(q.s("out_trade_no"));
        if (r == null || r.refund != 1) {
            return fail("没有待处理的退款申请");
        }
        if (q.i("status") == 1) {
            BigDecimal fee = new BigDecimal(r.fee);
            if (balance(r.payeeId).compareTo(fee) < 0) {
                return fail("余额不足，无法退款");
            }
            balances.put(r.payeeId, balance(r.payeeId).subtract(fee));
            Activity a = b.activities.find(r.activityId);
            if (a != null) {
                a.signUps.removeIf(s -> s.userId.equals(r.payerId));
            }
            r.refund = 2;
        } else {
            r.refund = 3;
        }
        Map<String, Object> object = b.account.brief(r.payeeId, "userId");
        object.putAll(map("title", r.title, "activity_id", r.activityId, "why", r.refund == 2 ? "队长已同意您的退款申请" : "队长拒绝了您的退款申请"));
        b.social.notify(r.payerId, 3, object);
        return ok("");
    }

    /** 提现到自己的银行卡，不超过可提现额；应答交易号 */
    private Map<String, Object> withdraw(Req q) {
        String me = q.s("id");
        BigDecimal amount = amount(q.s("money"));
        if (amount == null || amount.signum() <= 0) {
            return fail("请输入正确的提现金额");
        }
        BankCard card = cards.stream().filter(c -> c.userId.equals(me) && c.banknum.equals(q.s("banknum"))).findFirst().orElse(null);
        if (card == null) {
            return fail("请选择银行卡");
        }
        if (amount.compareTo(available(me)) > 0) {
            return fail("可提现余额不足");
        }
        balances.put(me, balance(me).subtract(amount));
        Record r = record("提现", me, money(amount));
        r.payeeName = card.bankname;
        r.status = 1;
        return ok(r.outTradeNo);
    }

    private Map<String, Object> addCard(Req q) {
        if (b.account.users.get(q.s("userId")) == null) {
            return fail("请先登录");
        }
        if (q.s("banknum").isEmpty()) {
            return fail("请输入银行卡号");
        }
        if (cards.stream().anyMatch(c -> c.banknum.equals(q.s("banknum")))) {
            return fail("该银行卡已添加");
        }
        BankCard card = new BankCard();
        card.userId = q.s("userId");
        card.banknum = q.s("banknum");
        card.bankname = q.s("bankname");
        card.branch = q.s("branch");
        card.name = q.s("name");
        cards.add(card);
        return ok("");
    }
}
