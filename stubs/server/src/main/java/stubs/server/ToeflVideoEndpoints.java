// Stand-in backend: the TOEFL trainer's endpoints of video courses, offline videos, live classes, replays and 1-on-1 lessons.
package stubs.server;

/** video courses, offline videos, live classes, replays and 1-on-1 lessons: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflVideoEndpoints {
    private ToeflVideoEndpoints() {
    }

    static void register(StubServer server) {
    }
}
