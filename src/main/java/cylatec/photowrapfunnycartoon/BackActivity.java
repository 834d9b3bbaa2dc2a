/*
 * Exit screen that shows a banner ad and a grid of other apps built from a JSON list kept in
 * PreferenceStore. onCreate starts ad setup and calls checkExitTimeAndShow, which shows the cached
 * list if it was fetched under six hours ago. Otherwise it fetches a new list in the background
 * when the network is up. A successful fetch stores the JSON and the time, then re-runs the check,
 * which now shows the fresh data. Pressing back opens a dialog that either returns to MainActivity
 * or ends the process.
 */
package cylatec.photowrapfunnycartoon;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdInitializer;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AppState;
import unnamed.ApiClient;
import unnamed.SplashAppAdapter;
import unnamed.InitializationListener;
import unnamed.InitializationStatus;
import unnamed.PreferenceStore;

public class BackActivity extends AppCompatActivity {


    public AdView adView;
    public FrameLayout adContainer;
    public Dialog exitDialog;
    public GridView exitGrid;
    /**
     * The three static lists run parallel by index: entry i gives the image, name and link of one
     * app, and they are shared across instances.
     */
    public static ArrayList<String> imageUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appUrl = new ArrayList<String>();

    public PreferenceStore preferences;
    public int hoursSinceExit;
    /**
     * Set after a successful fetch; stops showExitApps from requesting again when the stored JSON
     * is empty or an empty array.
     */
    public boolean exitFetched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_back);
        AdInitializer.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);


        // Posted to the container's queue so the banner is built on the UI thread after onCreate
        // returns.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {

                        setupBannerAd();

                    }
                });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = PreferenceStore.getInstance(this);
        initGridView();
        checkExitTimeAndShow();
    }

    public final void initGridView() {
        exitGrid = findViewById(R.id.exit_app);
    }

    public final void fetchExitApps() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The failure callback ignores the error, so the screen keeps whatever list was
                // cached.
                ApiClient.sendRequest("", "app_id=" + AppState.appId + "&category=exit", false, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        exitFetched = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // Storing the time before re-checking gives 0 hours, so the check takes
                        // the cached path and displays this response.
                        preferences.putString("exit_json", response);
                        saveExitTime();
                        checkExitTimeAndShow();
                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }
                });
            }
        }).start();
    }

    public final AdSize computeAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width is in dp: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void setupBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.AdMob_Banner));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public final void checkExitTimeAndShow() {


        Calendar calendar = Calendar.getInstance();
        // Uses the same pattern as saveExitTime; if the two differ, every parse fails.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strDate = mdformat.format(calendar.getTime());
        String timeString = preferences.getString("time_of_get_app_EXIT");

        try {
            Date start = mdformat.parse(strDate);
            // A stored value that doesn't parse lands in the catch, giving 0 hours and the cached
            // path, which fetches if nothing is stored.
            Date end = mdformat.parse(timeString);
            long diff = start.getTime() - end.getTime();

            // Truncates to whole hours: 7.5 hours is 27,000,000 ms, giving 7.
            hoursSinceExit = (int) (diff / (1000 * 60 * 60));


        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceExit = 0;
        }

        // 0 to 5 hours shows the cache; 6 or more, or negative (stored time later than now),
        // fetches when online and otherwise shows the older cache.
        if (hoursSinceExit >= 0 && hoursSinceExit < 6) {

            showExitApps();

        } else if (isNetworkAvailable()) {
            fetchExitApps();
        } else
            showExitApps();

    }

    public void saveExitTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strDate = mdformat.format(calendar.getTime());
        preferences.putString("time_of_get_app_EXIT", strDate);
    }

    public final void showExitApps() {

        String json = preferences.getString("exit_json");
        // Empty JSON triggers one fetch per instance, guarded by exitFetched.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {

                    // The lists are cleared only when the new array has entries, so an empty
                    // response leaves the earlier lists in place.
                    appNames.clear();
                    appUrl.clear();
                    imageUrls.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each object needs all three keys; a missing one throws JSONException,
                        // ending the loop with partly refilled lists and no adapter set.
                        String app_name = jsonObject.getString("app_name");
                        String url = jsonObject.getString("url");
                        String img = jsonObject.getString("app_img");


                        imageUrls.add(img);
                        appNames.add(app_name);
                        appUrl.add(url);
                    }
                    final SplashAppAdapter adapter = new SplashAppAdapter(this, appUrl, imageUrls, appNames);
                    // The adapter is set through runOnUiThread because this method is also reached
                    // from the fetch callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            exitGrid.setAdapter(adapter);
                        }
                    });
                } else {
                    if (!exitFetched) {
                        fetchExitApps();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (!exitFetched) {
            fetchExitApps();
        }
        // The listener is reattached on each call; the clicked position indexes appUrl.
        exitGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url = appUrl.get(position);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no activity can handle the link.
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {


        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        // Not cancelable, so back or an outside touch won't close it; the user must pick a button.
        exitDialog.setCancelable(false);

        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog's ad is loaded only when a network is available.
        if (isNetworkAvailable()) {
            AdView mAdView = (AdView) exitDialog.findViewById(R.id.adView);

            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        exitDialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "No" returns to MainActivity and closes this screen.
                startActivity(new Intent(BackActivity.this, MainActivity.class));

                finish();
                exitDialog.dismiss();
            }
        });

        exitDialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                finish();
                // Ends the whole process after finishing the activity.
                System.exit(0);
                exitDialog.dismiss();
            }
        });
        exitDialog.show();

    }

    @Override
    public void onDestroy() {
        // adView stays null until the posted setupBannerAd runs, so each lifecycle hook checks it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
