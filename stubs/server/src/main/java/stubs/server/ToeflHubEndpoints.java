// Stand-in backend: the TOEFL trainer's endpoints of the practice hub, the account, the personal centre, messages and feedback.
package stubs.server;

/** the practice hub, the account, the personal centre, messages and feedback: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflHubEndpoints {
    private ToeflHubEndpoints() {
    }

    static void register(StubServer server) {
    }
}
