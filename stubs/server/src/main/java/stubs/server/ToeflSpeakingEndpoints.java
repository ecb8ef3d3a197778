// Stand-in backend: the TOEFL trainer's endpoints of read-aloud, recitation, follow-read, retell, sentence speaking, dictation-translation, vocabulary, sound-meaning and grammar units, memory rewriting.
package stubs.server;

/** read-aloud, recitation, follow-read, retell, sentence speaking, dictation-translation, vocabulary, sound-meaning and grammar units, memory rewriting: endpoints, kept per user (the signed-in user found by ToeflEndpoints.caller). */
final class ToeflSpeakingEndpoints {
    private ToeflSpeakingEndpoints() {
    }

    static void register(StubServer server) {
    }
}
