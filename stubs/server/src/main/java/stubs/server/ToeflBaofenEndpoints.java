// Stand-in backend: the TOEFL trainer's endpoints of the score-boost plans, their daily tasks and the correction viewer.
package stubs.server;

/** the score-boost plans, their daily tasks and the correction viewer: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflBaofenEndpoints {
    private ToeflBaofenEndpoints() {
    }

    static void register(StubServer server) {
    }
}
