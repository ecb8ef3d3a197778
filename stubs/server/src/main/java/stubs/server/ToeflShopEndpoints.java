// Stand-in backend: the TOEFL trainer's endpoints of the wallet, payments, the shop, purchases and orders.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet, payments, the shop, purchases and orders, kept per user (the signed-in user found by
 * ToeflEndpoints.caller, keyed by phone). Every account starts with an empty wallet and nothing bought. WeChat Pay
 * and Alipay are not here: an order placed for them stays unpaid; only a test's own call
 * ({@link #credit}, {@link #markPaid}) credits a wallet or marks an order paid.
 */
public final class ToeflShopEndpoints {
    private ToeflShopEndpoints() {
    }

    /** One order: a wallet top-up (productTypeId 0) or a purchase. */
    static final class Order {
        String orderNum;
        String phone;
        int productTypeId;
        int goodId;
        String name;
        double amount;
        String payType = "";
        boolean paid;
        long createDate = System.currentTimeMillis();
    }

    /** One user's wallet: its balance and the paid top-ups. */
    static final class Wallet {
        double balance;
        final List<Order> charges = new ArrayList<>();
    }

    private static final Map<String, Wallet> wallets = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static int nextOrder = 1;
    private static JsonObject data;

    static void register(StubServer server) {
        synchronized (orders) {
            if (data == null) data = StubServer.data("toefl-shop.json").getAsJsonObject();
        }

        // the wallet screen: balance and the top-up goods
        server.route("GET", "/wallet/openMyWallet", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return unauthorized();
            JsonObject o = new JsonObject();
            synchronized (orders) {
                o.addProperty("balance", wallet(a.phone).balance);
            }
            o.add("goods", data.get("rechargeGoods"));
            return o;
        });

        // paid top-ups, newest first, a page at a time
        server.route("GET", "/wallet/getChargeHistory", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return unauthorized();
            int page = Math.max(1, Integer.parseInt(r.param("mPageNum")));
            int size = Integer.parseInt(r.param("PAGE_SIZE"));
            JsonArray items = new JsonArray();
            int total;
            synchronized (orders) {
                List<Order> charges = new ArrayList<>(wallet(a.phone).charges);
                java.util.Collections.reverse(charges);
                total = charges.size();
                for (int i = (page - 1) * size; i < Math.min(total, page * size); i++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("paymentTypeStr", charges.get(i).payType);
                    item.addProperty("amount", charges.get(i).amount);
                    item.addProperty("createDate", charges.get(i).createDate);
                    items.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            o.addProperty("total", total);
            if (page * size < total) o.addProperty("nextUrl", "/wallet/getChargeHistory?mPageNum=" + (page + 1));
            return o;
        });

        // an app order of a good (a top-up), to be paid by WeChat Pay or Alipay
        server.route("POST", "/mall/pay/wx/app", r -> {
            Order order = placeGoodOrder(r, "微信支付");
            JsonObject o = new JsonObject();
            o.addProperty("status", order == null ? 1 : 0);
            if (order == null) {
                o.addProperty("message", "没有找到对应商品");
                return o;
            }
            o.addProperty("orderId", order.orderNum);
            o.addProperty("appid", "wx-stand-in");
            o.addProperty("partnerid", "stand-in");
            o.addProperty("prepayid", "prepay-" + order.orderNum);
            o.addProperty("noncestr", Long.toHexString(order.createDate));
            o.addProperty("tempstamp", String.valueOf(order.createDate / 1000));
            o.addProperty("sign", Integer.toHexString(order.orderNum.hashCode()));
            return o;
        });
        server.route("POST", "/mall/pay/ali/app", r -> {
            Order order = placeGoodOrder(r, "支付宝");
            JsonObject o = new JsonObject();
            o.addProperty("status", order == null ? 1 : 0);
            o.addProperty("message", order == null ? "没有找到对应商品"
                    : "out_trade_no=\"" + order.orderNum + "\"&subject=\"" + order.name + "\"&total_fee=\"" + order.amount + "\"");
            if (order != null) o.addProperty("result", order.orderNum);
            return o;
        });

        // whether an order has been paid
        server.route("GET", "/mall/pay/result", r -> {
            JsonObject o = new JsonObject();
            synchronized (orders) {
                Order order = orders.get(r.param("orderId"));
                boolean paid = order != null && order.paid;
                o.addProperty("status", paid ? 0 : 1);
                o.addProperty("message", order == null ? "订单不存在" : paid ? "支付成功" : "订单未支付");
            }
            return o;
        });
    }

    /** A top-up order of the good the form names, for the caller; null when there is no such good or caller. */
    private static Order placeGoodOrder(Request r, String payType) {
        ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
        if (a == null || r.param("goodId") == null) return null;
        for (JsonElement e : data.getAsJsonArray("rechargeGoods")) {
            JsonObject good = e.getAsJsonObject();
            if (!r.param("goodId").equals(good.get("id").getAsString())) continue;
            synchronized (orders) {
                Order order = newOrder(a.phone, 0, good.get("goodName").getAsString(), good.get("localPrice").getAsDouble());
                order.goodId = good.get("id").getAsInt();
                order.payType = payType;
                return order;
            }
        }
        return null;
    }

    private static Order newOrder(String phone, int productTypeId, String name, double amount) {
        Order order = new Order();
        order.orderNum = String.format("T%d%04d", System.currentTimeMillis() / 1000, nextOrder++);
        order.phone = phone;
        order.productTypeId = productTypeId;
        order.name = name;
        order.amount = amount;
        orders.put(order.orderNum, order);
        StubServer.log("order " + order.orderNum + " placed for " + phone + ": " + name + " " + amount);
        return order;
    }

    private static Wallet wallet(String phone) {
        return wallets.computeIfAbsent(phone, p -> new Wallet());
    }

    private static Response unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "请先登录");
        return Response.status(401, o);
    }

    /** For tests only: credits the wallet of the account with this phone. */
    public static void credit(String phone, double amount) {
        synchronized (orders) {
            wallet(phone).balance += amount;
        }
    }

    /**
     * For tests only: marks the newest unpaid order of the account with this phone paid, as the
     * payment service would have told the backend; a top-up goes into the wallet. False when
     * there is none.
     */
    public static boolean markPaid(String phone) {
        synchronized (orders) {
            List<Order> all = new ArrayList<>(orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order order = all.get(i);
                if (!order.phone.equals(phone) || order.paid) continue;
                order.paid = true;
                if (order.productTypeId == 0) {
                    wallet(phone).balance += order.amount;
                    wallet(phone).charges.add(order);
                }
                return true;
            }
        }
        return false;
    }
}
