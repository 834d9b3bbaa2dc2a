/*
 * Waits five seconds, then asks the application to show an ad if one is available, and opens
 * MainActivity once that completes. If the application object is not MyApplication, it opens
 * MainActivity directly.
 */
package cylatec.photowrapfunnycartoon;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cylatec.photowrapfunnycartoon.Ad.MyApplication;

public class Splash_screen extends AppCompatActivity {
    public long remainingSeconds;
    public CountDownTimer countdownTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startCountdown(5);
    }

    public void startCountdown(long duration) {
        countdownTimer = new CountDownTimer(duration * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds plus one: 4,999 ms gives 5, and exactly 4,000 ms also gives 5.
                remainingSeconds = millisUntilFinished / 1000 + 1;
            }

            public void onFinish() {
                remainingSeconds = 0;
                Application myApplication = getApplication();
                if (!(myApplication instanceof MyApplication)) {
                    goToMainActivity();
                    return;
                }

                ((MyApplication) myApplication).showAdIfAvailable(Splash_screen.this, new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                goToMainActivity();
                            }
                        });
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left before its time opens nothing.
        countdownTimer.cancel();
    }
    /**
     * finish removes the splash from the back stack, so back from MainActivity does not return
     * here.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(Splash_screen.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
