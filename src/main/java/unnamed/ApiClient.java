package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests to the more-apps server. The request runs on the caller's thread.
 */
public final class ApiClient {
  /** The server's address; MyApplication sets it at start-up from the more_apps_server string. */
  public static String serverUrl;

  public interface ResponseCallback {
    void onSuccess(int code, String response);

    void onFailure(int code, String message);
  }

  /**
   * Requests serverUrl + path. The form-encoded params go as a query when isGet, else as a POST
   * body. A 2xx answer goes to onSuccess; any other answer, and an I/O error (code -1), to
   * onFailure.
   */
  public static void sendRequest(String path, String params, boolean isGet, ResponseCallback callback) {
    HttpURLConnection connection = null;
    try {
      // params are appended as given, so the caller must already have encoded them. A GET URL
      // always gets the "?".
      connection = (HttpURLConnection) new URL(serverUrl + path + (isGet ? "?" + params : "")).openConnection();
      // Each timeout is 10 s. A timeout raises an IOException, which reaches onFailure with code
      // -1.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      if (!isGet) {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(params.getBytes(StandardCharsets.UTF_8));
        // The body is written and closed before getResponseCode, which sends the request.
        out.close();
      }
      int code = connection.getResponseCode();
      // Only 200 to 299 count as success; redirects and errors go to onFailure.
      boolean success = code >= 200 && code < 300;
      // Failed answers come from the error stream, which may be null; read turns null into "".
      String body = read(success ? connection.getInputStream() : connection.getErrorStream());
      if (success) {
        callback.onSuccess(code, body);
      } else {
        callback.onFailure(code, body);
      }
    } catch (IOException e) {
      callback.onFailure(-1, e.toString());
    } finally {
      // Runs after either callback and on error, so every opened connection is released.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /**
   * Reads the stream to its end and closes it. The bytes are decoded as UTF-8, and a null stream
   * gives "".
   */
  public static String read(InputStream in) throws IOException {
    if (in == null) {
      return "";
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    // Stops when read returns -1 at end of stream.
    for (int n; (n = in.read(buffer)) > 0; ) {
      bytes.write(buffer, 0, n);
    }
    in.close();
    return bytes.toString("UTF-8");
  }
}
