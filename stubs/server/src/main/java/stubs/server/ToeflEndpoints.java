// Stand-in backend: the endpoints of the TOEFL trainer.
package stubs.server;

final class ToeflEndpoints {
    private ToeflEndpoints() {
    }

    static void register(StubServer server) {
    }
}
