/*
 * Home screen with two entry buttons, a grid of promoted apps, banner and interstitial ads, and a
 * rating prompt on back. onCreate sets up ads, preferences and views, then checkSplashTime chooses
 * between the cached app list and a server fetch. fetchSplashData stores the response and the
 * time, then calls checkSplashTime again, which this time reaches populateAppGrid. The static
 * lists imageUrls, appNames and appUrls hold the parsed entries for the grid adapter and the item
 * click handler. The "rateus" flag in the "rate" preferences decides whether back goes straight to
 * BackActivity or shows the rating dialog first.
 */
package cylatec.photowrapfunnycartoon;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdInitializer;
import unnamed.InitializationStatus;
import unnamed.AppState;
import unnamed.InitializationListener;
import unnamed.SplashAppAdapter;
import unnamed.ApiClient;
import unnamed.InterstitialAd;
import unnamed.PreferenceStore;
import unnamed.InterstitialAdLoadCallback;
import unnamed.AdError;
import unnamed.AdRequest;
import unnamed.FullScreenContentCallback;
import unnamed.LoadAdError;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout bannerLayout;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show,
     * so showInterstitialAd uses each loaded ad at most once.
     */
    public InterstitialAd interstitialAd;
    public ImageView gallery, mycreation;

    public long timeDifference = 0;
    public GridView splash_grid;
    public PreferenceStore preferenceStore;
    public SharedPreferences ratePrefs;
    public SharedPreferences.Editor ratePrefsEditor;
    /**
     * Set true only when populateAppGrid finds a non-empty cached array.
     */
    public boolean isFirstAppOrFailed = false;
    public float rate_f = 5;


    /**
     * Static, so these lists outlive this activity instance. populateAppGrid clears and refills
     * all three together, so index i in each list refers to the same JSON entry.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appUrls = new ArrayList<>();
    /**
     * Set by a successful fetch. populateAppGrid checks it so that an empty array from the server
     * does not start another fetch.
     */
    public boolean isDataGot = false;
    /**
     * Assigned in onCreate before any dialog can exist, and read by the rating dialog to build the
     * store link from the package name.
     */
    public static AppCompatActivity activeInstance;


    @Override
    public void onBackPressed() {

        // The flag is true after either star choice and false after "maybe", so only users who
        // picked a star rating skip the dialog.
        if (ratePrefs.getBoolean("rateus", false)) {

            Intent i = new Intent(MainActivity.this, BackActivity.class);
            startActivity(i);
            finish();


        } else {


            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rating_cusyom_dialog);
            // The back key and outside taps do not close the dialog, so a button must be chosen.
            dialog.setCancelable(false);

            //set translucent background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final Button star123 = (Button) dialog.findViewById(R.id.star123);
            final Button star45 = (Button) dialog.findViewById(R.id.star45);
            final Button maybe = (Button) dialog.findViewById(R.id.maybe);
            final Button ratenow = (Button) dialog.findViewById(R.id.ratenow);


            star123.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Low rating: marks the user as rated, then shows the in-app feedback dialog
                    // instead of the store page.
                    ratePrefsEditor.putBoolean("rateus", true);
                    ratePrefsEditor.commit();
                    ratePrefsEditor.apply();
                    dialog.dismiss();

                    showFeedbackDialog();
                    Toast.makeText(MainActivity.this, "Thanks For Give FeedBack", Toast.LENGTH_LONG).show();
                }
            });

            star45.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ratePrefsEditor.putBoolean("rateus", true);
                    ratePrefsEditor.commit();
                    ratePrefsEditor.apply();
                    dialog.dismiss();

                    // Opens this app's own store entry through the market scheme, using the
                    // package name of the stored instance.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activeInstance.getPackageName())));

                }
            });

            maybe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores false so the rating dialog appears again on the next back press, then
                    // leaves the same way a rated user would.
                    ratePrefsEditor.putBoolean("rateus", false);
                    ratePrefsEditor.commit();
                    ratePrefsEditor.apply();
                    dialog.dismiss();

                    Intent i = new Intent(MainActivity.this, BackActivity.class);
                    startActivity(i);
                    finish();

                }
            });
            ratenow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();

        }

    }


    /**
     * Either button closes the dialog, and only yes adds a thank-you toast. Neither button reads
     * or sends anything.
     */
    public void showFeedbackDialog() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_diaog);
        dialog.setCancelable(false);

        //set translucent background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button no = (Button) dialog.findViewById(R.id.btn_no);
        final Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Thnank For Submit Feedback", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runtime permissions exist from API 23. If any of the three is missing, all three are
        // requested together with request code 10.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        10);
            }
        }
        activeInstance = this;
        AdInitializer.initialize(this, new InitializationListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadInterstitialAd();
        // Order matters here. preferenceStore must be set before checkSplashTime reads the cache,
        // and ratePrefs must be set before onBackPressed can run. bindViews must run before
        // checkSplashTime, because populateAppGrid uses splash_grid.
        preferenceStore = PreferenceStore.getInstance(this);
        ratePrefs = getSharedPreferences("rate", MODE_PRIVATE);
        ratePrefsEditor = ratePrefs.edit();
        bindViews();
        checkSplashTime();
        bannerLayout = findViewById(R.id.banner_layout);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    public void bindViews() {
        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        mycreation = findViewById(R.id.mycreation);
        mycreation.setOnClickListener(this);
        splash_grid = findViewById(R.id.splash_app);
    }

    /**
     * Sends the request from a new thread so the caller is not blocked. On success the raw
     * response is cached under "splash1_json" and the time is stamped. checkSplashTime then runs
     * again, finds 0 hours and goes to populateAppGrid. Failures are ignored, so the grid keeps
     * whatever it already shows.
     */
    public void fetchSplashData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Form-encoded body naming the app and the "splash" category.
                String text = "app_id=" + AppState.appId + "&category=splash";

                ApiClient.sendRequest("", text, false, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        isDataGot = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        preferenceStore.putString("splash1_json", response);
                        saveSplashTime();
                        checkSplashTime();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }
        }).start();
    }

    /**
     * If an interstitial is loaded, it is shown after ImageSet starts. This activity is then
     * finished, so back does not return here.
     */
    public void goToImageSet() {
        startActivity(new Intent(MainActivity.this, ImageSet.class));
        showInterstitialAd();
        finish();
    }


    /**
     * Any OK result leads to ImageSet. Only request 11 first loads the picked image into
     * AppState.selectedBitmap. If decoding throws, the bitmap keeps its earlier value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                Uri selectedImageUri = data.getData();
                try {
                    AppState.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                goToImageSet();

            } else {
                goToImageSet();
            }
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Only the rate item is handled here, by opening AppState.rateUrl. Any other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.rate) {
            return super.onOptionsItemSelected(menuItem);
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.rateUrl)));
        return true;
    }


    /**
     * Whole hours since the last successful fetch, recomputed on each checkSplashTime call.
     */
    public int hoursSinceSplash = 0;

    // Refreshes the app list from the server at most every 6 hours, otherwise shows the cached list
    public void checkSplashTime() {
        Calendar calendar = Calendar.getInstance();
        // Formatting now and parsing it back drops the milliseconds, so both dates compare at
        // one-second precision.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String now = simpleDateFormat.format(calendar.getTime());
        String savedTime = preferenceStore.getString("time_of_get_app_splash");

        try {
            Date nowDate = simpleDateFormat.parse(now);
            Date savedDate = simpleDateFormat.parse(savedTime);
            timeDifference = nowDate.getTime() - savedDate.getTime();
            // Integer division truncates toward zero. A saved time of 10:00:00 and a current time
            // of 17:30:00 give 27,000,000 ms, or 7.5 hours, stored as 7, so a refresh is due. A
            // saved time 30 minutes in the future gives -0.5, stored as 0.
            hoursSinceSplash = (int) (timeDifference / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            // If the saved text cannot be parsed, the value becomes 0, so the cached path runs;
            // populateAppGrid then fetches when no list is cached.
            hoursSinceSplash = 0;
        }

        // A negative value comes from a saved time at least an hour ahead of the clock, and it
        // also forces a refresh. When offline, the stale cache is shown instead.
        if (0 > hoursSinceSplash || hoursSinceSplash >= 6) {
            if (isNetworkAvailable()) {
                fetchSplashData();
                return;
            } else {
                populateAppGrid();
                return;
            }
        }

        populateAppGrid();

    }

    /**
     * Uses the same pattern that checkSplashTime parses. Changing one without the other would send
     * every check into the catch.
     */
    public void saveSplashTime() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateTime = dateFormat.format(cal.getTime());

        preferenceStore.putString("time_of_get_app_splash", currentDateTime);
    }

    /**
     * Does nothing when no ad is loaded, or when the last ad was already shown or failed to show.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(MainActivity.this);
        }
    }


    /**
     * Reads the cached JSON array, where each entry needs the string fields app_name, url and
     * app_img. A missing field throws JSONException, which leaves the lists partly filled and the
     * adapter unchanged. An empty cache string always starts a fetch, while an empty array does so
     * only until one fetch has succeeded.
     */
    public void populateAppGrid() {
        try {

            String string = preferenceStore.getString("splash1_json");
            if (!TextUtils.isEmpty(string)) {

                JSONArray jsonArray = new JSONArray(string);
                if (jsonArray.length() != 0) {

                    isFirstAppOrFailed = true;
                    imageUrls.clear();
                    appNames.clear();
                    appUrls.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);

                        String name = data.getString("app_name");
                        String url = data.getString("url");
                        String appImg = data.getString("app_img");


                        System.out.println("app_name -" + name);
                        System.out.println("url -" + url);
                        System.out.println("app_img -" + appImg);

                        imageUrls.add(appImg);
                        appNames.add(name);
                        appUrls.add(url);

                    }

                    final SplashAppAdapter adapter = new SplashAppAdapter(MainActivity.this, appUrls, imageUrls, appNames);
                    // The adapter is attached on the UI thread because this method can also be
                    // reached from the fetch callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splash_grid.setAdapter(adapter);
                        }
                    });


                } else {

                    if (!isDataGot) {
                        fetchSplashData();
                    }
                }


            } else {
                fetchSplashData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is registered on every call, even after a failure. A tapped cell's URL is opened with
        // ACTION_VIEW.
        splash_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position indexes appUrls directly, matching the order in which the lists
                // were filled.
                Uri uri = Uri.parse(appUrls.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isNetworkAvailable() {
        // Returns false when there is no active network. A connection still being set up counts as
        // available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        // Each button starts its screen, shows a loaded interstitial on top and finishes this
        // activity, so back does not return here.
        switch (v.getId()) {
            case R.id.gallery:
                Intent gallary = new Intent(MainActivity.this, Edit_Screen.class);
                startActivity(gallary);
                showInterstitialAd();
                finish();
                break;
            case R.id.mycreation:
                Intent mycre = new Intent(MainActivity.this, My_Creation.class);
                startActivity(mycre);
                showInterstitialAd();
                finish();
                break;


        }
    }

    /**
     * Called once from onCreate, with the ad unit taken from resources. When the ad loads it is
     * kept, and its callback clears the field once the ad is dismissed or fails to show. No new
     * load is started here after that.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.AdMob_InterstitialAd), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("ContentValues", "onAdLoaded");
                        FullScreenContentCallback fullScreenContentCallback =
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        interstitialAd = null;

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                };
                        ad.setFullScreenContentCallback(fullScreenContentCallback);

                    }
                });
    }


}
