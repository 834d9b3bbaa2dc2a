package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string preferences: cached server answers and the times they were fetched.
 */
public final class PreferenceStore {
  public static PreferenceStore instance;
  public final SharedPreferences preferences;

  public PreferenceStore(Context context) {
    preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
  }

  /**
   * Built from the application context, so the cached instance keeps no activity alive. Tests set
   * instance to null to rebuild it.
   */
  public static PreferenceStore getInstance(Context context) {
    if (instance == null) {
      instance = new PreferenceStore(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * @return the stored value, or "" when none is stored
   */
  public String getString(String key) {
    // A stored "" cannot be told apart from a missing key.
    return preferences.getString(key, "");
  }

  public void putString(String key, String value) {
    // apply() writes to disk in the background; later reads see the value at once.
    preferences.edit().putString(key, value).apply();
  }
}
