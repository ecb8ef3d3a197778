// Stand-in backend: the TOEFL trainer's endpoints of the exercise modules.
package stubs.server;

/** the exercise modules: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflExerciseEndpoints {
    private ToeflExerciseEndpoints() {
    }

    static void register(StubServer server) {
    }
}
