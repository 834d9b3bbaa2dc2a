// Stand-in for the Google Mobile Ads SDK (not served here): written for this project, it lets
// the app's ad code run and shows no ads.
package unnamed;

public class AdError {
  public final int code;
  public final String domain;
  public final String message;

  public AdError(int code, String message, String domain) {
    this.code = code;
    this.message = message;
    this.domain = domain;
  }

  public int getCode() {
    return code;
  }

  public String getDomain() {
    return domain;
  }

  public String getMessage() {
    return message;
  }
}
