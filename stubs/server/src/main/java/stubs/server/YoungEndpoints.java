// Stand-in backend: the endpoints of the young learners' app.
package stubs.server;

final class YoungEndpoints {
    private YoungEndpoints() {
    }

    static void register(StubServer server) {
    }
}
