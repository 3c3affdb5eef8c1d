package co.renletia.c2live.msb.FileManager;

/**
 * Ready-made raw replies for request callbacks (app.api.ResultCallback2) when a request could not be
 * sent at all: the body the HTTP client delivers when there is no reply.
 */
public final class Results {
  private Results() {
  }

  /** The body of a request that got no reply (""): parsed as the connection error (ApiResponse.NO_CONNECTION) */
  public static String failure() {
    return "";
  }
}
