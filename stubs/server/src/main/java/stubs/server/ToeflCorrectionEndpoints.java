// Stand-in backend: the TOEFL trainer's endpoints of teacher correction, recalled-question practice and TPO practice.
package stubs.server;

/** teacher correction, recalled-question practice and TPO practice: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflCorrectionEndpoints {
    private ToeflCorrectionEndpoints() {
    }

    static void register(StubServer server) {
    }
}
