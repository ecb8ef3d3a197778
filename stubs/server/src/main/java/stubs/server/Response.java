// Stand-in backend: an answer with a status other than 200.
package stubs.server;

public final class Response {
    final int status;
    final Object body;

    private Response(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    public static Response status(int status, Object body) {
        return new Response(status, body);
    }
}
