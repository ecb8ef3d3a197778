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
import java.util.Set;
import java.util.HashSet;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

/**
 * The wallet, payments, the shop, purchases and orders, kept per user (the signed-in user found
 * by ToeflEndpoints.caller, keyed by phone). Every account starts with an empty wallet and nothing
 * bought. WeChat Pay and Alipay are not here: an order placed for them stays unpaid; only a test's
 * own call ({@link #credit}, {@link #markPaid}) credits a wallet or marks an order paid.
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
        boolean cancelled;
        int examId = -1;
        double walletPaid;
        String userName = "";
        String contactPhone = "";
        final List<JsonObject> products = new ArrayList<>();
        /** The account's coupon that the order uses, marked used when the order is paid. */
        JsonObject coupon;
        long createDate = System.currentTimeMillis();
        long paymentDate;
    }

    /** An online placement test of one order item: the module reached, each module's result. */
    static final class OnlineTest {
        int userProgressId;
        JsonObject item;
        JsonArray modules;
        int moduleIndex;
        /** In a module of questions: how many are answered, and how many of those were able (recitation). */
        int answered;
        int able;
        boolean finished;
        /** The address the test was started at, for its audio archive. */
        String host;
        final JsonArray results = new JsonArray();
        final JsonArray wrong = new JsonArray();
    }

    /** One user's wallet: its balance and the paid top-ups. */
    static final class Wallet {
        double balance;
        final List<Order> charges = new ArrayList<>();
    }

    /** The product type of a correction order (not one of the app's shop types). */
    private static final int CORRECTION = 4;
    /** The product type of a VIP membership or course package order (the buy screen's goods). */
    private static final int MEMBERSHIP = 30;
    /** The product type of a study plan or video course order (the course buy screen's goods). */
    private static final int PLAN = 31;
    /** The product type of a one-to-one course hours order. */
    private static final int ONE_TO_ONE = 32;
    /** The gift that pays for corrections: the app's coupon id "2", worth 60 each, at most 2 an order. */
    private static final String CORRECTION_COUPON = "名师批改券";
    private static final Map<String, Wallet> wallets = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    /** Per phone: the ids of the products bought, and the contact name and phone given for orders. */
    private static final Map<String, Set<Integer>> bought = new HashMap<>();
    private static final Map<String, String[]> contacts = new HashMap<>();
    /** Per phone: the teacher's-correction coupons (名师批改券) that paid orders gave. */
    private static final Map<String, Integer> correctionCoupons = new HashMap<>();
    /** Online tests by order detail number. */
    private static final Map<String, OnlineTest> tests = new HashMap<>();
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

        // practice modules that can be unlocked, each marked when the caller has unlocked it
        server.route("GET", "/fullTimeProduct/ftDeblockProdList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonArray list = new JsonArray();
            synchronized (orders) {
                for (JsonElement e : data.getAsJsonArray("unlockModules")) {
                    JsonObject product = e.getAsJsonObject().deepCopy();
                    product.addProperty("unlocked", hasBought(a.phone, product.get("id").getAsInt()));
                    list.add(product);
                }
            }
            return ok(list);
        });

        // contact details for orders: read, SMS code, save
        Handler userInfo = r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonObject info = new JsonObject();
            synchronized (orders) {
                String[] contact = contacts.getOrDefault(a.phone, new String[]{null, a.phone});
                info.addProperty("name", contact[0]);
                info.addProperty("phone", contact[1]);
            }
            return ok(info);
        };
        server.route("POST", "/order/getUserInfo.action", userInfo);
        server.route("GET", "/saveScorePlan/getUserInfo.action", userInfo);
        server.route("POST", "/order/sendMessage.action", r -> {
            if (ToeflEndpoints.caller(r) == null) return failed("请先登录");
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return failed("请填写正确的手机号");
            StubServer.log("SMS to " + phone + ": code " + String.format("%06d", (int) (Math.random() * 1000000)));
            return ok(null);
        });
        server.route("POST", "/order/v2/addUserInfo.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            String name = r.param("userName");
            String phone = r.param("phone");
            if (name == null || name.trim().isEmpty() || phone == null || phone.isEmpty()) return failed("请填写姓名和手机号");
            synchronized (orders) {
                contacts.put(a.phone, new String[]{name.trim(), phone});
            }
            return ok(null);
        });

        // an order to unlock the chosen practice modules
        server.route("GET", "/fullTimeProduct/addOrderDeblockFt.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            List<JsonObject> chosen = products("unlockModules", r.param("selectedProductIds"));
            if (chosen.isEmpty()) return failed("未选择要解锁的练习模块");
            synchronized (orders) {
                for (JsonObject product : chosen) {
                    if (hasBought(a.phone, product.get("id").getAsInt())) return failed(product.get("name").getAsString() + "已解锁");
                }
                return ok(orderResult(newOrder(a.phone, 26, chosen)));
            }
        });

        // one of the caller's orders, and whether it is paid
        Handler orderInfo = r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (a == null || order == null || !order.phone.equals(a.phone)) return failed("订单不存在");
                return ok(orderResult(order));
            }
        };
        server.route("GET", "/fullTimeProduct/getOrderInfoFt.action", orderInfo);
        server.route("GET", "/wallet/orderDetail", orderInfo);
        // whether an order may still be paid
        server.route("GET", "/fullTimeProduct/checkPayFt.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (a == null || order == null || !order.phone.equals(a.phone)) return failed("订单不存在");
                if (order.paid || order.cancelled) return failed(order.paid ? "订单已支付" : "订单已取消");
                for (JsonObject product : order.products) {
                    if (hasBought(a.phone, product.get("id").getAsInt())) return failed(product.get("name").getAsString() + "已解锁, 请取消此订单");
                }
                return ok(null);
            }
        });

        // the caller's full-time orders (module unlocks, online and face-to-face courses), newest first
        server.route("GET", "/fullTimeProduct/ftOrderList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            return a == null ? failed("请先登录") : ok(orderList(a.phone, 26, 27, 28));
        });

        // full-time course add-ons: the courses of a type (1 online, 2 face-to-face), each unlocked
        // when the caller has unlocked the practice module of its category; the discount of a
        // total; an order of some
        server.route("GET", "/fullTimeProduct/ftProdList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("fullTimeCourses")) {
                JsonObject course = e.getAsJsonObject().deepCopy();
                if (!course.get("typeId").getAsString().equals(r.param("mTypeId"))) continue;
                course.addProperty("unlocked", moduleUnlocked(a.phone, course));
                list.add(course);
            }
            return ok(list);
        });
        // a refund of a paid full-time course item (the app sends the item's detail number as
        // the reason); it can be withdrawn as any other
        server.route("GET", "/fullTimeProduct/refundOrderFt.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                Order order = orders.get(r.param("orderId"));
                JsonObject item = itemByDetailNum(a, r.param("reason"));
                if (order == null || item == null || !r.param("reason").startsWith(order.orderNum + "-")) return failed("订单不存在");
                if (!order.paid) return failed("订单未支付");
                if (item.has("refundStatus") && item.get("refundStatus").getAsInt() != 0) return failed("该项目已申请退款");
                item.addProperty("refundStatus", 2);
                JsonObject o = ok(null);
                o.addProperty("message", "退款申请已提交");
                return o;
            }
        });
        server.route("GET", "/fullTimeProduct/getAmount.action", r -> {
            if (ToeflEndpoints.caller(r) == null) return failed("请先登录");
            return ok(discounted(Double.parseDouble(r.param("p1"))));
        });
        server.route("GET", "/fullTimeProduct/addOrderFt.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            List<JsonObject> chosen = products("fullTimeCourses", r.param("productIds"));
            if (chosen.isEmpty()) return failed("未选择全日制课程");
            synchronized (orders) {
                for (JsonObject course : chosen) {
                    if (!moduleUnlocked(a.phone, course)) return failed("请先解锁" + course.get("name").getAsString() + "所需的练习模块");
                }
                Order order = newOrder(a.phone, chosen.get(0).get("productTypeId").getAsInt(), chosen);
                order.amount = discounted(order.amount).get("actualAmount").getAsDouble();
                return ok(orderResult(order));
            }
        });

        // cancels an unpaid order
        server.route("POST", "/order/delOrder.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (a == null || order == null || !order.phone.equals(a.phone)) return failed("订单不存在");
                if (order.paid) return failed("订单已支付");
                order.cancelled = true;
                JsonObject o = ok(null);
                o.addProperty("message", "订单已取消");
                return o;
            }
        });

        // the purchase terms, as the terms page shows them
        Handler terms = r -> data.get("terms").getAsString();
        server.route("GET", "/web/agreementOrder.action", terms);
        server.route("GET", "/web/agreementBefore.action", terms);

        // score-boost tutoring: the services, an order of some, the caller's orders and one order
        server.route("GET", "/saveScorePlan/bfProductList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonArray services = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("saveScoreServices")) {
                JsonObject service = e.getAsJsonObject().deepCopy();
                boolean planBought = false;
                for (JsonElement p : data.getAsJsonArray("saveScorePlans")) {
                    planBought |= p.getAsJsonObject().get("category").equals(service.get("category")) && hasBought(a.phone, p.getAsJsonObject().get("id").getAsInt());
                }
                service.addProperty("unlocked", planBought);
                services.add(service);
            }
            return ok(services);
        });
        server.route("GET", "/saveScorePlan/addOrderBfService.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            List<JsonObject> chosen = products("saveScoreServices", r.param("selectedProductIds"));
            if (chosen.isEmpty()) return failed("请选择辅导服务");
            synchronized (orders) {
                return ok(orderResult(newOrder(a.phone, 22, chosen)));
            }
        });
        server.route("GET", "/saveScorePlan/bfOrderList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            return a == null ? failed("请先登录") : ok(orderList(a.phone, 2, 22, 23));
        });
        server.route("GET", "/saveScorePlan/getOrderDeblockByOrderNum.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (a == null || order == null || !order.phone.equals(a.phone)) return failed("订单不存在");
                return ok(orderResult(order));
            }
        });

        // refunds of an order's items: whether one may be asked for, asking (after the online
        // test is passed), and withdrawing the request
        server.route("GET", "/saveScorePlan/checkRefund.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                JsonObject item = item(a, r.param("refundOrderNumber"), r.param("orderId"));
                if (item == null) return failed("订单不存在");
                int status = item.has("refundStatus") ? item.get("refundStatus").getAsInt() : 0;
                if (status != 0 && status != 5) return failed(status == 4 ? "退款申请已取消，不可再次申请" : "该项目已申请退款");
                return ok(null);
            }
        });
        server.route("GET", "/onlineTest/refund.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                JsonObject item = itemByDetailNum(a, r.param("orderDetailNumber"));
                if (item == null) return failed("订单不存在");
                if (!item.has("refundStatus") || item.get("refundStatus").getAsInt() != 5) return failed("请先通过测评后再申请退款");
                item.addProperty("refundStatus", 2);
                return ok(null);
            }
        });
        server.route("POST", "/order/delRefund.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                JsonObject item = item(a, r.param("orderNum"), r.param("detailId"));
                if (item == null) return failed("订单不存在");
                int status = item.has("refundStatus") ? item.get("refundStatus").getAsInt() : 0;
                if (status != 2 && status != 3) return failed("没有可取消的退款申请");
                item.addProperty("refundStatus", 4);
                JsonObject o = ok(null);
                o.addProperty("message", "退款申请已取消");
                return o;
            }
        });

        // WeChat Pay and Alipay for an order: the prepay answer and the merchant settings that the
        // app hands to their SDKs (stand-ins that answer unpaid); the order stays unpaid
        Handler wechatPrepay = r -> {
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (order == null || order.paid || order.cancelled) return failed("订单不存在或已支付");
                JsonObject prepay = new JsonObject();
                prepay.addProperty("appid", "wx-stand-in");
                prepay.addProperty("partnerid", "stand-in");
                prepay.addProperty("prepayid", "prepay-" + order.orderNum);
                prepay.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                prepay.addProperty("sign", Integer.toHexString(order.orderNum.hashCode()));
                return ok(prepay);
            }
        };
        server.route("POST", "/pay/wechat/prepay", wechatPrepay);
        server.route("POST", "/pay/wechat/prepay/h5", wechatPrepay);
        Handler alipaySecret = r -> {
            // the H5 processor names its order; the app's own Alipay processor names none and gets the merchant's settings
            if (r.param("orderNum") != null) synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (order == null || order.paid || order.cancelled) return failed("订单不存在或已支付");
            }
            JsonObject o = ok(data.get("alipayMerchant"));
            if (!r.path().endsWith("/h5")) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("alipayMerchant").entrySet()) o.add(e.getKey(), e.getValue());
            }
            return o;
        };
        server.route("POST", "/pay/alipay/secret", alipaySecret);
        server.route("POST", "/pay/alipay/secret/h5", alipaySecret);

        // the online placement test of a tutoring item (its modules come from the data file: reading and
        // listening questions scored against their answers, speaking and the listening test's spoken
        // parts from what the app's evaluator passed); passing it allows the item's refund
        server.route("GET", "/onlineTest/getNotice.action", r -> data.getAsJsonObject("onlineTests").get("notice").getAsString());
        server.route("POST", "/onlineTest/start.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            JsonObject options = r.json();
            String detailNum = options.has("orderDetailNum") ? options.get("orderDetailNum").getAsString() : null;
            synchronized (orders) {
                JsonObject item = itemByDetailNum(a, detailNum);
                if (item == null) return failed("订单不存在");
                int status = item.has("refundStatus") ? item.get("refundStatus").getAsInt() : 0;
                if (status != 0 && status != 6) return failed("该项目的测评已结束");
                JsonArray modules = data.getAsJsonObject("onlineTests").getAsJsonArray(item.get("category").getAsString());
                if (modules == null) return failed("该测评请到网页端进行");
                OnlineTest test = tests.get(detailNum);
                if (test == null) {
                    test = new OnlineTest();
                    test.userProgressId = tests.size() + 1;
                    test.item = item;
                    test.host = r.header("Host");
                    tests.put(detailNum, test);
                }
                item.addProperty("refundStatus", 6);
                return ok(module(test, modules));
            }
        });
        server.route("GET", "/onlineTest/addVocabularyResult.action", r -> {
            synchronized (orders) {
                OnlineTest test = running(r);
                if (test == null) return failed("测评不存在");
                JsonObject module = currentModule(test);
                int right = 0;
                int total = module.getAsJsonArray("words").size();
                for (JsonElement w : module.getAsJsonArray("words")) {
                    String id = w.getAsJsonObject().get("questionId").getAsString();
                    boolean correct = String.valueOf(r.param("p5")).matches("(.*,)?" + id + ":1(,.*)?");
                    if (correct) right++;
                    else test.wrong.add(wordXml(w.getAsJsonObject()));
                }
                return ok(finishModule(test, right, total, Long.parseLong(r.param("startTime"))));
            }
        });
        // the listening test's TPO questions: each question's state ("questionId:1" when answered
        // right) as the screen sends them, and the seconds it took
        server.route("GET", "/onlineTest/addTpoListenRepeatResult.action", r -> {
            synchronized (orders) {
                OnlineTest test = running(r);
                if (test == null) return failed("测评不存在");
                JsonArray questions = currentModule(test).getAsJsonArray("questions");
                return ok(finishModule(test, right(questions, r.param("p5"), test.wrong), questions.size(), Long.parseLong(r.param("p4"))));
            }
        });
        // the speaking test's recitation: one question at a time, able (1) when the app's
        // evaluator scored the recording as recited; the next question, or the module's result
        server.route("GET", "/onlineTest/addRecitationResult.action", r -> {
            synchronized (orders) {
                OnlineTest test = running(r);
                if (test == null) return failed("测评不存在");
                JsonArray questions = currentModule(test).getAsJsonArray("questions");
                if (!questions.get(test.answered).getAsJsonObject().get("questionId").getAsString().equals(r.param("mQuestionId"))) return failed("题目不存在");
                if ("1".equals(r.param("isAble"))) test.able++;
                if (++test.answered < questions.size()) {
                    JsonObject next = module(test, test.modules);
                    next.addProperty("completeStatus", 1);
                    return ok(next);
                }
                JsonObject next = finishModule(test, test.able, questions.size(), 0);
                if (test.finished) next.addProperty("completeStatus", next.get("pass").getAsBoolean() ? 2 : 0);
                return ok(next);
            }
        });
        server.route("GET", "/onlineTest/moduleResult.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                if (itemByDetailNum(a, r.param("mOrderDetailNumber")) == null) return failed("订单不存在");
                OnlineTest test = tests.get(r.param("mOrderDetailNumber"));
                if (test == null) {
                    JsonObject none = new JsonObject();
                    none.addProperty("completeStatus", -1);
                    none.add("moduleResult", new JsonArray());
                    return ok(none);
                }
                return ok(testResult(test));
            }
        });
        // the listening test's read-after and retell parts: their model audio (one questionId.mp3 a
        // sentence, a tone; both parts in one archive), the download reported, and each sentence's state as
        // the app's evaluator scored it ("questionId:1" when passed)
        server.route("GET", "/files/onlinetest/{name}", r -> {
            for (Map.Entry<String, JsonElement> test : data.getAsJsonObject("onlineTests").entrySet()) {
                if (!test.getValue().isJsonArray()) continue;
                for (JsonElement module : test.getValue().getAsJsonArray()) {
                    if (!module.getAsJsonObject().has("url") || !module.getAsJsonObject().get("url").getAsString().equals("/files/onlinetest/" + r.pathVar("name"))) continue;
                    Map<String, byte[]> files = new LinkedHashMap<>();
                    for (JsonElement q : spokenSentences(test.getValue().getAsJsonArray(), module.getAsJsonObject())) {
                        files.put(r.pathVar("name").replace(".zip", "") + "/" + q.getAsJsonObject().get("questionId").getAsString() + ".mp3", ToeflExerciseEndpoints.tone(440, 1));
                    }
                    return ToeflExerciseEndpoints.zip(files);
                }
            }
            return Response.status(404, failed("没有这个文件"));
        });
        server.route("GET", "/onlineTest/downloadSuccess.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                OnlineTest test = tests.get(r.param("ordetNumber"));
                if (itemByDetailNum(a, r.param("ordetNumber")) == null || test == null || test.finished) return failed("测评不存在");
                return ok(null);
            }
        });
        Handler spoken = r -> {
            synchronized (orders) {
                OnlineTest test = running(r);
                if (test == null) return failed("测评不存在");
                JsonArray questions = currentModule(test).getAsJsonArray("questions");
                return ok(finishModule(test, right(questions, r.param("p6"), new JsonArray()), questions.size(), 0));
            }
        };
        server.route("GET", "/onlineTest/addOralResult.action", spoken);
        server.route("GET", "/onlineTest/addRepeatResult.action", spoken);
        // giving up a test under way: it counts as not passed
        server.route("GET", "/onlineTest/cancel.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                JsonObject item = itemByDetailNum(a, r.param("mOrderDetailNumber"));
                if (item == null) return failed("订单不存在");
                item.addProperty("refundStatus", 7);
                if (tests.containsKey(r.param("mOrderDetailNumber"))) tests.get(r.param("mOrderDetailNumber")).finished = true;
                return ok(null);
            }
        });

        // the shop's product types
        Handler productTypes = r -> ok(data.get("productTypes"));
        server.route("GET", "/fullTimeProduct/prodListV3.action", productTypes);
        server.route("GET", "/fullTimeProduct/prodListV2.action", productTypes);

        // the pre-exam class: its exam dates (counted from today), whether one may still be
        // chosen, and an order of it with the chosen bundled service
        server.route("GET", "/fullTimeProduct/beforeExamProdList.action", r -> {
            JsonObject product = data.getAsJsonObject("beforeExamClass").deepCopy();
            JsonArray exams = new JsonArray();
            for (JsonElement days : product.getAsJsonArray("examsInDays")) {
                exams.add(examDate(days.getAsInt(), product.get("classDays").getAsInt()));
            }
            product.add("examList", exams);
            return ok(product);
        });
        server.route("POST", "/order/checkOrderTf.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonObject product = data.getAsJsonObject("beforeExamClass");
            int examId = Integer.parseInt(r.param("examId"));
            if (examId < product.get("closesDaysBefore").getAsInt()) return failed("该考期的考前班已截止报名");
            synchronized (orders) {
                for (Order order : orders.values()) {
                    if (order.phone.equals(a.phone) && order.examId == examId && !order.cancelled) {
                        return failed(order.paid ? "您已报名该考期的考前班" : "您有该考期的未支付订单, 请到我的订单中支付");
                    }
                }
            }
            return ok(null);
        });
        server.route("GET", "/saveScorePlan/addOrderTf.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonObject product = data.getAsJsonObject("beforeExamClass");
            if (!product.get("id").getAsString().equals(r.param("productIds"))) return failed("请选择考前班");
            int examId;
            try {
                examId = Integer.parseInt(r.param("p3"));
            } catch (NumberFormatException e) {
                return failed("请选择考试日期");
            }
            JsonObject chosen = product.deepCopy();
            for (JsonElement c : product.getAsJsonArray("couponList")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(r.param("couponIds"))) {
                    chosen.add("description", new com.google.gson.JsonPrimitive("赠" + c.getAsJsonObject().get("couponCount").getAsInt() + "张" + c.getAsJsonObject().get("name").getAsString()));
                    chosen.add("gift", c);
                }
            }
            if (!chosen.has("description")) return failed("请选择赠送的服务");
            synchronized (orders) {
                Order order = newOrder(a.phone, 1, java.util.Collections.singletonList(chosen));
                order.examId = examId;
                return ok(orderResult(order));
            }
        });

        // "our services": the caller's paid full-time courses (online 27, face-to-face 28), each course once with how many
        // of it were bought; an item whose refund was asked for is left out
        server.route("POST", "/order/myCouponList.action", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return failed("请先登录");
            Map<Integer, JsonObject> services = new LinkedHashMap<>();
            synchronized (orders) {
                for (Order order : orders.values()) {
                    if (!order.phone.equals(a.phone) || !order.paid || (order.productTypeId != 27 && order.productTypeId != 28)) continue;
                    for (JsonObject product : order.products) {
                        if (product.has("refundStatus") && product.get("refundStatus").getAsInt() != 0) continue;
                        JsonObject service = services.computeIfAbsent(product.get("id").getAsInt(), id -> {
                            JsonObject s = new JsonObject();
                            s.add("name", product.get("displayName"));
                            s.add("comments", product.get("description"));
                            s.addProperty("price", product.get("price").getAsString());
                            s.addProperty("couponCount", 0);
                            s.add("typeId", product.get("typeId"));
                            return s;
                        });
                        service.addProperty("couponCount", service.get("couponCount").getAsInt() + 1);
                    }
                }
            }
            JsonArray list = new JsonArray();
            services.values().forEach(list::add);
            return ok(list);
        });

        // a teacher's correction of one answer: the user's correction coupons (gifts of paid
        // orders), and an order of the correction, paid in part or whole by coupons
        server.route("POST", "/order/myCoupon.action", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return failed("请先登录");
            JsonArray list = new JsonArray();
            synchronized (orders) {
                int count = correctionCoupons.getOrDefault(a.phone, 0);
                if (count > 0) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("couponId", "2");
                    coupon.addProperty("couponCount", count);
                    coupon.addProperty("maxCount", 2);
                    list.add(coupon);
                }
            }
            return ok(list);
        });
        server.route("POST", "/android/addCorrectOrder.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            List<JsonObject> chosen = products("corrections", r.param("productId"));
            if (chosen.isEmpty() || r.param("question") == null) return failed("订单创建失败");
            JsonObject correction = chosen.get(0).deepCopy();
            correction.addProperty("question", r.param("question"));
            synchronized (orders) {
                int used = 0;
                if (r.param("coupon") != null) {
                    String[] coupon = r.param("coupon").split("_");
                    used = coupon.length == 2 && coupon[0].equals("2") ? Integer.parseInt(coupon[1]) : -1;
                    if (used < 1 || used > 2 || used > correctionCoupons.getOrDefault(a.phone, 0)) return failed("优惠券不可用");
                    correctionCoupons.merge(a.phone, -used, Integer::sum);
                }
                correction.addProperty("price", Math.max(0, correction.get("price").getAsInt() - 60 * used));
                Order order = newOrder(a.phone, CORRECTION, java.util.Collections.singletonList(correction));
                if (order.amount == 0) pay(order, CORRECTION_COUPON);
                return ok(orderResult(order));
            }
        });

        // score-boost plans: each unlocked once its order is paid, with a free gift chosen
        server.route("GET", "/saveScorePlan/prodList.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonArray plans = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("saveScorePlans")) {
                JsonObject plan = e.getAsJsonObject().deepCopy();
                plan.addProperty("unlocked", hasBought(a.phone, plan.get("id").getAsInt()));
                plans.add(plan);
            }
            return ok(plans);
        });
        server.route("GET", "/saveScorePlan/getProductById.action", r -> {
            List<JsonObject> plan = products("saveScorePlans", r.param("productId"));
            return plan.isEmpty() ? failed("没有找到该高分计划") : ok(plan.get(0));
        });
        server.route("GET", "/saveScorePlan/addOrderDeblock.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            List<JsonObject> chosen = new ArrayList<>();
            for (String pair : String.valueOf(r.param("selectedProductAndCouponIdPairString")).split(",")) {
                String[] ids = pair.split("_");
                List<JsonObject> plan = products("saveScorePlans", ids[0]);
                if (plan.isEmpty()) return failed("请选择要解锁的高分计划");
                if (hasBought(a.phone, plan.get(0).get("id").getAsInt())) return failed(plan.get(0).get("name").getAsString() + "已解锁");
                JsonObject item = plan.get(0).deepCopy();
                item.remove("description");
                for (JsonElement c : item.getAsJsonArray("couponList")) {
                    JsonObject coupon = c.getAsJsonObject();
                    if (ids.length > 1 && coupon.get("id").getAsString().equals(ids[1])) {
                        item.addProperty("description", "赠" + coupon.get("couponCount").getAsInt() + (coupon.get("name").getAsString().contains("券") ? "张" : "小时") + coupon.get("name").getAsString());
                        item.add("gift", coupon);
                    }
                }
                if (!item.has("description")) return failed("请选择赠送的服务");
                chosen.add(item);
            }
            synchronized (orders) {
                return ok(orderResult(newOrder(a.phone, 21, chosen)));
            }
        });
        server.route("GET", "/saveScorePlan/canPaymentDeblockOrder.action", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (a == null || order == null || !order.phone.equals(a.phone)) return failed("订单不存在");
                if (order.paid || order.cancelled) return failed(order.paid ? "订单已支付" : "订单已取消");
                JsonObject o = ok(null);
                o.addProperty("result", true);
                return o;
            }
        });

        // the bank account for an offline transfer
        server.route("POST", "/order/getBank.action", r -> ok(data.get("bank")));

        // pays an order from the wallet, with the login password as the payment password
        server.route("GET", "/wallet/useWallet", r -> {
            ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
            if (a == null) return failed("请先登录");
            JsonObject o = new JsonObject();
            synchronized (orders) {
                Order order = orders.get(r.param("orderNum"));
                if (order == null || !order.phone.equals(a.phone)) return failed("订单不存在");
                if (order.paid || order.cancelled) return failed(order.paid ? "订单已支付" : "订单已取消");
                if (!a.password.equalsIgnoreCase(String.valueOf(r.param("p1")))) {
                    o.addProperty("status", 1);
                    o.addProperty("message", "支付密码错误");
                    o.addProperty("passwordIncorrect", true);
                    return o;
                }
                Wallet wallet = wallet(a.phone);
                double use = Math.min(wallet.balance, order.amount - order.walletPaid);
                if (use <= 0) return failed("钱包余额不足");
                wallet.balance -= use;
                order.walletPaid += use;
                if (order.walletPaid >= order.amount) pay(order, "钱包");
            }
            o.addProperty("status", 0);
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

        // a video course's goods (the course page's buy button names the course)
        server.route("GET", "/mall/goods/get", r -> {
            JsonArray goods = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("videoGoods")) {
                if (e.getAsJsonObject().get("courseId").getAsString().equals(r.param("type"))) goods.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("goods", goods);
            return o;
        });

        // study plans and video courses (the course buy screen): the wallet balance, a wallet
        // payment, and an order that the chosen coupon covers in full
        server.route("GET", "/mall/wallet/", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return unauthorized();
            JsonObject o = new JsonObject();
            synchronized (orders) {
                o.addProperty("balance", wallet(a.phone).balance);
            }
            return o;
        });
        server.route("POST", "/mall/pay/wallet/order/pay", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return unauthorized();
            JsonObject o = new JsonObject();
            synchronized (orders) {
                Order order = planOrder(a, r);
                Wallet wallet = wallet(a.phone);
                if (order == null || wallet.balance < order.amount) {
                    if (order != null) orders.remove(order.orderNum);
                    o.addProperty("status", 0);
                    o.addProperty("message", order == null ? "商品价格已变动，请重新下单" : "钱包余额不足");
                    return o;
                }
                wallet.balance -= order.amount;
                order.walletPaid = order.amount;
                pay(order, "钱包");
            }
            o.addProperty("status", 1);
            o.addProperty("message", "支付成功");
            return o;
        });
        server.route("POST", "/mall/pay/coupon/order", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return unauthorized();
            JsonObject o = new JsonObject();
            synchronized (orders) {
                Order order = planOrder(a, r);
                if (order == null || order.amount > 0) {
                    if (order != null) orders.remove(order.orderNum);
                    o.addProperty("error", "订单需要支付");
                    return o;
                }
                pay(order, "优惠券");
            }
            o.addProperty("success", "支付成功");
            return o;
        });

        // one-to-one course hours: the kinds (online, offline), then each kind's products; the
        // order of a product's hours at its hourly price
        server.route("POST", "/prod/list.action", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("oneToOne")) {
                if (e.getAsJsonObject().get("parentId").getAsString().equals(r.param("id"))) list.add(e);
            }
            return list.size() == 0 ? failed("数据为空") : ok(list);
        });
        server.route("POST", "/android/addOrder.action", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return failed("请先登录");
            if (r.param("coupon") != null) return failed("该课程不能使用优惠券");
            int count = Integer.parseInt(r.param("count"));
            for (JsonElement e : data.getAsJsonArray("oneToOne")) {
                JsonObject product = e.getAsJsonObject();
                if (!product.get("id").getAsString().equals(r.param("id")) || !product.has("price") || count < 1) continue;
                JsonObject hours = product.deepCopy();
                hours.addProperty("name", product.get("name").getAsString() + " " + count + "课时 (" + r.param("start") + "~" + r.param("end") + ")");
                hours.addProperty("price", product.get("price").getAsInt() * count);
                hours.addProperty("count", count);
                hours.addProperty("start", r.param("start"));
                hours.addProperty("end", r.param("end"));
                synchronized (orders) {
                    JsonObject o = ok(orderResult(newOrder(a.phone, ONE_TO_ONE, java.util.Collections.singletonList(hours))));
                    o.addProperty("message", "下单成功");
                    return o;
                }
            }
            return failed("没有找到对应课程");
        });

        // VIP membership and course packages (the buy screen): an order of a good and its chosen option,
        // at the price the screen shows; WeChat Pay and Alipay leave it unpaid
        server.route("POST", "/new/app/pay.action", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return unauthorized();
            JsonObject good = null;
            for (JsonElement e : data.getAsJsonArray("memberGoods")) {
                if (e.getAsJsonObject().get("goodid").getAsString().equals(r.param("goodid"))) good = e.getAsJsonObject();
            }
            if (good == null) return failed("没有找到对应商品");
            JsonObject product = new JsonObject();
            product.add("id", good.get("goodid"));
            product.add("name", good.get("name"));
            int price = good.get("localprice").getAsInt();
            for (JsonElement e : good.getAsJsonArray("goodattrses")) {
                if (e.getAsJsonObject().get("attrid").getAsString().equals(r.param("attrid"))) price += e.getAsJsonObject().get("attrprice").getAsInt();
            }
            product.addProperty("price", price / 100.0);
            if (r.param("totalPrice") == null || Math.abs(Double.parseDouble(r.param("totalPrice")) - price / 100.0) > 0.001) {
                JsonObject o = failed("商品价格已变动，请重新购买");
                o.addProperty("result", "商品价格已变动，请重新购买");
                return o;
            }
            JsonObject o = new JsonObject();
            synchronized (orders) {
                Order order = newOrder(a.phone, MEMBERSHIP, java.util.Collections.singletonList(product));
                order.goodId = good.get("goodid").getAsInt();
                order.payType = "wx".equals(r.param("type")) ? "微信支付" : "支付宝";
                if ("wx".equals(r.param("type"))) {
                    o.addProperty("appid", "wx-stand-in");
                    o.addProperty("partnerid", "stand-in");
                    o.addProperty("prepayid", "prepay-" + order.orderNum);
                    o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                    o.addProperty("tempstamp", String.valueOf(order.createDate / 1000));
                    o.addProperty("sign", Integer.toHexString(order.orderNum.hashCode()));
                    o.addProperty("orderId", order.orderNum);
                } else {
                    o.addProperty("status", 0);
                    o.addProperty("message", "out_trade_no=\"" + order.orderNum + "\"&subject=\"" + order.name + "\"&total_fee=\"" + order.amount + "\"");
                    o.addProperty("result", order.orderNum);
                }
            }
            return o;
        });
        server.route("GET", "/new/app/succesOrNot.action", r -> {
            synchronized (orders) {
                Order order = orders.get(r.param("localOrderSn"));
                return order != null && order.paid ? ok(null) : failed(order == null ? "订单不存在" : "订单未支付");
            }
        });
        server.route("GET", "/new/app/validate.action", r -> {
            for (JsonElement e : data.getAsJsonArray("memberGoods")) {
                if (e.getAsJsonObject().get("goodid").getAsString().equals(r.param("goodid"))) return ok(null);
            }
            return failed("没有找到对应商品");
        });
        // the free study plan that a bought good opens
        server.route("GET", "/new/app/freePlan/open.action", r -> {
            ToeflEndpoints.Account a = caller(r);
            if (a == null) return unauthorized();
            for (JsonElement e : data.getAsJsonArray("memberGoods")) {
                JsonObject good = e.getAsJsonObject();
                if (good.get("planId").getAsString().equals(r.param("planId")) && hasBought(a.phone, good.get("goodid").getAsInt())) {
                    JsonObject o = ok(null);
                    o.addProperty("message", "方案开通成功");
                    return o;
                }
            }
            return failed("请先购买该方案");
        });
    }

    /** A top-up order of the good the form names (else a study plan's, see planOrder), for the caller; null when there is no such good or caller. */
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
        synchronized (orders) {
            Order order = planOrder(a, r);
            if (order != null) order.payType = payType;
            return order;
        }
    }

    /**
     * An order of the study plan or video course that the form names, with its chosen option, less
     * the caller's chosen coupon (usable, not used), at the price that the form gives; null when
     * there is no such good or coupon, or the price differs.
     */
    private static Order planOrder(ToeflEndpoints.Account a, Request r) {
        JsonArray goods = new JsonArray();
        goods.addAll(data.getAsJsonArray("planGoods"));
        // a video course's goods are in the form that the goods route answers (yuan): in a plan good's form (cents) here
        for (JsonElement e : data.getAsJsonArray("videoGoods")) {
            JsonObject video = e.getAsJsonObject(), good = new JsonObject();
            good.add("goodId", video.get("id"));
            good.add("goodName", video.get("goodName"));
            good.addProperty("localprice", video.get("localPrice").getAsDouble() * 100);
            JsonArray attrs = new JsonArray();
            for (JsonElement attr : video.getAsJsonArray("goodAttrList")) {
                JsonObject o = new JsonObject();
                o.add("attrId", attr.getAsJsonObject().get("id"));
                o.addProperty("attrPrice", attr.getAsJsonObject().get("price").getAsDouble() * 100);
                attrs.add(o);
            }
            good.add("goodAttrses", attrs);
            goods.add(good);
        }
        for (JsonElement e : goods) {
            JsonObject good = e.getAsJsonObject();
            if (!good.get("goodId").getAsString().equals(r.param("goodId"))) continue;
            double cents = good.get("localprice").getAsDouble();
            for (JsonElement attr : good.getAsJsonArray("goodAttrses")) {
                if (attr.getAsJsonObject().get("attrId").getAsString().equals(r.param("attrId"))) cents += attr.getAsJsonObject().get("attrPrice").getAsDouble();
            }
            JsonObject coupon = null;
            if (r.param("couponId") != null) {
                int i = Integer.parseInt(r.param("couponId")) - 1;
                if (i < 0 || i >= a.coupons.size()) return null;
                coupon = a.coupons.get(i);
                boolean used = coupon.has("used") && coupon.get("used").getAsBoolean();
                if (used || coupon.get("endTime").getAsLong() < System.currentTimeMillis()) return null;
                cents = Math.max(0, cents - coupon.get("facePrice").getAsDouble() * 100);
            }
            if (r.param("totalPrice") == null || Math.abs(Double.parseDouble(r.param("totalPrice")) * 100 - cents) > 0.5) return null;
            JsonObject product = new JsonObject();
            product.add("id", good.get("goodId"));
            product.add("name", good.get("goodName"));
            product.addProperty("price", cents / 100);
            Order order = newOrder(a.phone, PLAN, java.util.Collections.singletonList(product));
            order.goodId = good.get("goodId").getAsInt();
            order.coupon = coupon;
            return order;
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

    private static Order newOrder(String phone, int productTypeId, List<JsonObject> products) {
        double amount = 0;
        StringBuilder name = new StringBuilder();
        for (JsonObject product : products) {
            amount += product.get("price").getAsDouble();
            name.append(name.length() > 0 ? ", " : "").append(product.get("name").getAsString());
        }
        Order order = newOrder(phone, productTypeId, name.toString(), amount);
        for (JsonObject product : products) order.products.add(product.deepCopy());
        String[] contact = contacts.getOrDefault(phone, new String[]{"", phone});
        order.userName = contact[0];
        order.contactPhone = contact[1];
        return order;
    }

    /** The questions of the module that a test has reached, as the test screens read them. */
    private static JsonObject module(OnlineTest test, JsonArray modules) {
        JsonObject module = modules.get(test.moduleIndex).getAsJsonObject();
        test.modules = modules;
        JsonObject o = new JsonObject();
        o.add("moduleType", module.get("moduleType"));
        o.add("moduleName", module.get("moduleName"));
        o.add("totalTime", module.get("totalTime"));
        o.add("unitId", module.get("moduleType"));
        o.addProperty("userProgressId", test.userProgressId);
        if (module.has("url")) o.addProperty("url", "http://" + test.host + module.get("url").getAsString());
        JsonArray details = new JsonArray();
        if (module.has("url")) {
            o.add("detailList", spokenSentences(modules, module));
            return o;
        }
        if (module.has("questions")) {
            // the questions not yet answered, the next one first
            for (int i = test.answered; i < module.getAsJsonArray("questions").size(); i++) details.add(module.getAsJsonArray("questions").get(i));
            o.add("detailList", details);
            return o;
        }
        for (JsonElement w : module.getAsJsonArray("words")) {
            JsonObject detail = new JsonObject();
            detail.add("questionId", w.getAsJsonObject().get("questionId"));
            detail.addProperty("questionSeq", details.size() + 1);
            detail.addProperty("content", wordXml(w.getAsJsonObject()));
            details.add(detail);
        }
        o.add("detailList", details);
        return o;
    }

    /**
     * The sentences of the read-after part (a module with an audio archive) and of the retell part
     * after it, which the read-after screen hands on to the retell screen.
     */
    private static JsonArray spokenSentences(JsonArray modules, JsonObject readAfter) {
        JsonArray sentences = readAfter.getAsJsonArray("questions").deepCopy();
        for (int i = 0; i < modules.size() - 1; i++) {
            if (modules.get(i).equals(readAfter)) sentences.addAll(modules.get(i + 1).getAsJsonObject().getAsJsonArray("questions"));
        }
        return sentences;
    }

    /** A vocabulary question in the assessment-item form that the app parses, with the word's meaning, part of speech and phonetic symbols (the wrong-word list shows them). */
    private static String wordXml(JsonObject word) {
        StringBuilder xml = new StringBuilder("<assessmentItem title=\"").append(word.get("prompt").getAsString())
                .append("\"><responseDeclaration><correctResponse><value>").append(word.get("answer").getAsString())
                .append("</value></correctResponse></responseDeclaration><itemBody><prompt>").append(word.get("prompt").getAsString())
                .append("</prompt><explanation>").append(word.get("explanation").getAsString())
                .append("</explanation><partOfSpeech>").append(word.get("partOfSpeech").getAsString())
                .append("</partOfSpeech><symbols>").append(word.get("symbols").getAsString())
                .append("</symbols><choiceInteraction>");
        for (JsonElement c : word.getAsJsonArray("choices")) xml.append("<simpleChoice>").append(c.getAsString()).append("</simpleChoice>");
        return xml.append("</choiceInteraction></itemBody></assessmentItem>").toString();
    }

    /** How many questions the states sent mark right ("questionId:1"); the others' numbers go to wrong. */
    private static int right(JsonArray questions, String states, JsonArray wrong) {
        int right = 0;
        for (JsonElement q : questions) {
            if (String.valueOf(states).matches("(.*,)?" + q.getAsJsonObject().get("questionId").getAsString() + ":1(,.*)?")) right++;
            else wrong.add(q.getAsJsonObject().get("questionSeq"));
        }
        return right;
    }

    /** The caller's test under way with the request's userProgressId, or null. */
    private static OnlineTest running(Request r) {
        if (ToeflEndpoints.caller(r) == null) return null;
        for (OnlineTest t : tests.values()) {
            if (String.valueOf(t.userProgressId).equals(r.param("userProgressId")) && !t.finished) return t;
        }
        return null;
    }

    private static JsonObject currentModule(OnlineTest test) {
        return test.modules.get(test.moduleIndex).getAsJsonObject();
    }

    /**
     * Keeps the result of the module that a test has reached (passed at the data file's pass
     * rate) and moves on: the next module's questions, or, after the last, the test's result (the
     * item's refund allowed when it is passed).
     */
    private static JsonObject finishModule(OnlineTest test, int right, int total, long seconds) {
        JsonObject module = currentModule(test);
        int rate = Math.round(right * 100f / total);
        JsonObject result = new JsonObject();
        result.addProperty("moduleType", module.get("moduleType").getAsInt());
        result.addProperty("moduleName", module.get("moduleName").getAsString());
        result.addProperty("rate", String.valueOf(rate));
        result.addProperty("avgSpeed", String.valueOf(Math.max(1, seconds / total)));
        result.addProperty("isPass", rate >= data.getAsJsonObject("onlineTests").get("passRate").getAsInt());
        result.add("pass", result.get("isPass"));
        result.addProperty("completeStatus", 2);
        test.results.add(result);
        test.moduleIndex++;
        test.answered = 0;
        test.able = 0;
        JsonObject next;
        if (test.moduleIndex < test.modules.size()) {
            next = module(test, test.modules);
            next.addProperty("completeStatus", 1);
        } else {
            test.finished = true;
            next = testResult(test);
            test.item.addProperty("refundStatus", next.get("pass").getAsBoolean() ? 5 : 7);
        }
        return next;
    }

    /** A finished or running test's results: passed when every module is passed. */
    private static JsonObject testResult(OnlineTest test) {
        boolean pass = test.finished && test.results.size() > 0;
        for (JsonElement e : test.results) pass &= e.getAsJsonObject().get("isPass").getAsBoolean();
        JsonObject o = new JsonObject();
        o.addProperty("pass", pass);
        o.addProperty("completeStatus", test.finished ? 2 : 1);
        o.add("moduleResult", test.results);
        o.add("resultMessages", test.wrong);
        return o;
    }

    /** A pre-exam class's exam in some days, its id the number of days, with the class before it. */
    private static JsonObject examDate(int inDays, int classDays) {
        java.time.LocalDate exam = java.time.LocalDate.now().plusDays(inDays);
        JsonObject o = new JsonObject();
        o.addProperty("id", inDays);
        o.addProperty("examDate", exam.toString());
        o.addProperty("startDate", exam.minusDays(classDays).toString());
        o.addProperty("endDate", exam.minusDays(1).toString());
        return o;
    }

    /** The products of a data-file list whose ids a comma-separated field names. */
    private static List<JsonObject> products(String listName, String ids) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (JsonElement e : data.getAsJsonArray(listName)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) chosen.add(e.getAsJsonObject());
            }
        }
        return chosen;
    }

    /** The user's orders of the given product types, newest first. */
    private static JsonArray orderList(String phone, int... productTypeIds) {
        JsonArray list = new JsonArray();
        synchronized (orders) {
            List<Order> all = new ArrayList<>(orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                for (int type : productTypeIds) {
                    if (all.get(i).phone.equals(phone) && all.get(i).productTypeId == type) list.add(orderResult(all.get(i)));
                }
            }
        }
        return list;
    }

    /** An item of one of the caller's orders, by the order number and the item's id (its place from 1). */
    private static JsonObject item(ToeflEndpoints.Account a, String orderNum, String itemId) {
        Order order = orders.get(orderNum);
        if (a == null || order == null || !order.phone.equals(a.phone) || itemId == null) return null;
        int index = Integer.parseInt(itemId) - 1;
        return index >= 0 && index < order.products.size() ? order.products.get(index) : null;
    }

    /** An item of one of the caller's orders, by its detail number (order number, "-", item id). */
    private static JsonObject itemByDetailNum(ToeflEndpoints.Account a, String detailNum) {
        int dash = detailNum == null ? -1 : detailNum.lastIndexOf('-');
        return dash < 0 ? null : item(a, detailNum.substring(0, dash), detailNum.substring(dash + 1));
    }

    /** Marks an order paid: a top-up goes into the wallet, a purchase unlocks its products. */
    private static void pay(Order order, String payType) {
        order.paid = true;
        order.paymentDate = System.currentTimeMillis();
        if (order.productTypeId == 0) {
            wallet(order.phone).balance += order.amount;
            wallet(order.phone).charges.add(order);
            return;
        }
        order.payType = payType;
        if (order.coupon != null) order.coupon.addProperty("used", true);
        if (order.productTypeId == CORRECTION) return;
        for (JsonObject product : order.products) {
            JsonObject gift = product.getAsJsonObject("gift");
            if (gift != null && CORRECTION_COUPON.equals(gift.get("name").getAsString())) {
                correctionCoupons.merge(order.phone, gift.get("couponCount").getAsInt(), Integer::sum);
            }
            bought.computeIfAbsent(order.phone, p -> new HashSet<>()).add(product.get("id").getAsInt());
        }
    }

    /** The one-to-one course hours orders of the user with this phone, oldest first. */
    static List<Order> oneToOneOrders(String phone) {
        List<Order> out = new ArrayList<>();
        synchronized (orders) {
            for (Order order : orders.values()) {
                if (order.phone.equals(phone) && order.productTypeId == ONE_TO_ONE) out.add(order);
            }
        }
        return out;
    }

    /** A full-time order's total with the data file's discount (so much off a total of so much or more). */
    private static JsonObject discounted(double total) {
        JsonObject discount = data.getAsJsonObject("fullTimeDiscount");
        double privilege = total >= discount.get("over").getAsDouble() ? discount.get("off").getAsDouble() : 0;
        JsonObject o = new JsonObject();
        o.addProperty("privilege", privilege);
        o.addProperty("actualAmount", total - privilege);
        return o;
    }

    /** Whether the user has unlocked the practice module that a full-time course needs (the module of its category). */
    private static boolean moduleUnlocked(String phone, JsonObject course) {
        for (JsonElement m : data.getAsJsonArray("unlockModules")) {
            if (m.getAsJsonObject().get("category").equals(course.get("category"))) return hasBought(phone, m.getAsJsonObject().get("id").getAsInt());
        }
        return true;
    }

    /** Whether the user with this phone has bought (paid for) the product. */
    static boolean hasBought(String phone, int productId) {
        synchronized (orders) {
            return bought.getOrDefault(phone, java.util.Collections.emptySet()).contains(productId);
        }
    }

    /** Whether the user with this phone has bought (paid for) a good of the video course. */
    static boolean hasCourse(String phone, int courseId) {
        for (JsonElement e : data.getAsJsonArray("videoGoods")) {
            JsonObject good = e.getAsJsonObject();
            if (good.get("courseId").getAsInt() == courseId && hasBought(phone, good.get("id").getAsInt())) return true;
        }
        return false;
    }

    /** Whether the user with this phone has paid for the teacher's correction of the answer (e.g. "123_7"). */
    static boolean hasPaidCorrection(String phone, String question) {
        synchronized (orders) {
            for (Order order : orders.values()) {
                if (order.phone.equals(phone) && order.paid && order.productTypeId == CORRECTION
                        && question.equals(order.products.get(0).get("question").getAsString())) return true;
            }
            return false;
        }
    }

    /** An order in the form the pay screens read (entity.OrderResult). */
    private static JsonObject orderResult(Order order) {
        JsonObject info = new JsonObject();
        info.addProperty("id", order.orderNum.hashCode() & 0x7fffffff);
        info.addProperty("orderNum", order.orderNum);
        info.addProperty("orderName", order.name);
        info.addProperty("amount", order.amount);
        info.addProperty("actualAmount", order.amount);
        info.addProperty("orderStatus", order.paid ? 1 : order.cancelled ? 3 : 2);
        info.addProperty("orderStatusName", order.paid ? "已支付" : order.cancelled ? "已取消" : "未支付");
        info.addProperty("orderDate", String.valueOf(order.createDate));
        if (order.paid) info.addProperty("paymentDate", String.valueOf(order.paymentDate));
        info.addProperty("userName", order.userName);
        info.addProperty("phone", order.contactPhone);
        info.addProperty("productTypeId", order.productTypeId);
        JsonArray list = new JsonArray();
        for (JsonObject product : order.products) {
            JsonObject item = new JsonObject();
            item.addProperty("id", list.size() + 1);
            item.addProperty("orderId", info.get("id").getAsInt());
            item.addProperty("productId", product.get("id").getAsInt());
            item.addProperty("productName", product.get("name").getAsString());
            item.add("description", product.get("description"));
            item.add("price", product.get("price"));
            item.add("actualPrice", product.get("price"));
            item.addProperty("buyCount", 1);
            item.addProperty("orderDetailNum", order.orderNum + "-" + item.get("id").getAsInt());
            item.addProperty("refund", product.has("refunded") ? product.get("price").getAsDouble() : 0);
            item.addProperty("refundStatus", product.has("refundStatus") ? product.get("refundStatus").getAsInt() : 0);
            item.addProperty("category", product.get("category").getAsInt());
            list.add(item);
        }
        double balance = wallet(order.phone).balance;
        double use = Math.min(balance, order.amount - order.walletPaid);
        JsonObject userWallet = new JsonObject();
        userWallet.addProperty("amount", balance);
        JsonObject walletObj = new JsonObject();
        walletObj.add("userWallet", userWallet);
        walletObj.addProperty("useAmount", use);
        walletObj.addProperty("surplusAmount", order.amount - order.walletPaid - use);
        JsonObject o = new JsonObject();
        o.add("orderInfo", info);
        o.add("list", list);
        o.add("couponList", new JsonArray());
        o.add("bank", data.get("bank"));
        o.add("weixin", data.get("weixin"));
        o.add("userWalletObj", walletObj);
        return o;
    }

    /** The signed-in caller: by a token, or by the userid field of the buy screen's order form (it carries no token). */
    private static ToeflEndpoints.Account caller(Request r) {
        ToeflEndpoints.Account a = ToeflEndpoints.caller(r);
        return a != null || r.param("userid") == null ? a : ToeflEndpoints.byId(r.param("userid"));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        if (result != null) o.add("result", result);
        return o;
    }

    private static JsonObject failed(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return o;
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
                if (!order.phone.equals(phone) || order.paid || order.cancelled) continue;
                pay(order, "微信支付");
                return true;
            }
        }
        return false;
    }
}
