// Stand-in backend: the TOEFL trainer's endpoints of the wallet, payments, the shop, purchases and orders.
package stubs.server;

/** the wallet, payments, the shop, purchases and orders: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflShopEndpoints {
    private ToeflShopEndpoints() {
    }

    static void register(StubServer server) {
    }
}
