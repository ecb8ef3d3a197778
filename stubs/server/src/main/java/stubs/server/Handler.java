// Stand-in backend: one endpoint's handler.
package stubs.server;

public interface Handler {
    /** A String is sent as it is; a Response as given; anything else as JSON. */
    Object handle(Request request) throws Exception;
}
