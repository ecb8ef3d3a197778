// Stand-in backend: the TOEFL trainer's endpoints of the home screen's sections, study plans, homework, history, explanations and the forum.
package stubs.server;

/** the home screen's sections, study plans, homework, history, explanations and the forum: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflStudyEndpoints {
    private ToeflStudyEndpoints() {
    }

    static void register(StubServer server) {
    }
}
