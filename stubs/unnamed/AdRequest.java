// Stand-in for the Google Mobile Ads SDK (not served here): written for this project, it lets
// the app's ad code run and shows no ads.
package unnamed;

public class AdRequest {
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
