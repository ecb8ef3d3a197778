// Stand-in backend: the TOEFL trainer's endpoints of answers submitted for teacher correction.
package stubs.server;

/** Answers submitted for teacher correction (speaking recordings, essays), kept per user. */
final class ToeflPigaiEndpoints {
    private ToeflPigaiEndpoints() {
    }

    static void register(StubServer server) {
    }
}
