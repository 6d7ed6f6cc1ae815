/*
 * Runs the translator's main screen: text that is typed, pasted, dictated or read from a cropped
 * photo is sent to a web translation service on a worker thread, and the result is shown, spoken,
 * copied, shared or saved. fetchGoogleTranslation writes into the shared Global.translatedText and
 * posts to translateHandler, which shows and stores a non-empty result or passes the same input to
 * fetchFallbackTranslation, whose fallbackHandler gives the final answer on the main thread.
 * Language codes, speech locales and label texts live in the MyApp_Settings preferences and are
 * read at request time, so a swap applies to the next lookup. initViews must run after
 * setContentView, since it rebinds every view and also restarts ads, the update check and the rate
 * prompt counter.
 */
package welrario.marathi.english;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionCloudTextRecognizerOptions;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.yalantis.ucrop.UCrop;

import id.zelory.compressor.Compressor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    Toolbar toolbar;
    FlagStore flagStore;
    /**
     * Instance state from onCreate, kept only so the store-page calls in launchReviewFlow and the
     * rate menu item can pass it on.
     */
    Bundle savedState;
    /**
     * Image chosen in the picker; onActivityResult sets it and startImageCrop uses its name to
     * build the crop output file, so it has to be set before cropping starts.
     */
    Image pickedImage;
    /**
     * interstitialAd is the one shown by maybeShowInterstitial; cameraInterstitialAd is shown only
     * from the camera button and is cleared once dismissed, so each loaded camera ad is shown at
     * most once.
     */
    InterstitialAd interstitialAd, cameraInterstitialAd;
    TextView lang1Label, lang2Label;
    FloatingActionButton searchButton, micButton;
    FloatingActionButton speakSourceButton, copyButton, shareButton, favoriteButton;
    FloatingActionButton pasteButton, speakTargetButton, removeButton, cameraButton;
    ImageButton swapButton;
    EditText inputText;
    /**
     * One engine per side: sourceTts speaks the input in the speaklan1 locale, targetTts the
     * output in speaklan2. Both are recreated on each speak tap and shut down in onPause, onStop
     * and onDestroy.
     */
    private TextToSpeech sourceTts, targetTts;
    TextView outputText;
    FavoritesDatabase translationDatabase;
    ProgressBar progressBar;
    private AppUpdateManager appUpdateManager;
    private Task<AppUpdateInfo> updateInfoTask;
    private InstallStateUpdatedListener installStateListener;
    /**
     * Set to FLEXIBLE in startInAppUpdate and reused by resumeInAppUpdate, so a resumed flow keeps
     * the same update type.
     */
    private int updateType;
    private AdView bottomBannerAd, topBannerAd;
    FrameLayout bottomAdContainer;
    FrameLayout topAdContainer;
    /**
     * Holds lan1/lan2 (translation codes), speaklan1/speaklan2 (speech locales) and str1/str2
     * (label texts). It is assigned in initViews, and every lookup reads it when called rather
     * than caching values.
     */
    SharedPreferences prefs;

    /**
     * Both handlers are built on the looper of the constructing thread, which for an activity is
     * the main thread, so their handleMessage bodies can touch views even though the messages come
     * from worker threads.
     */
    public MainActivity() {
        this.translateHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
            @Override
            public void handleMessage(Message message) {
                // what 0 means the primary lookup finished and left its text in
                // Global.translatedText; what 1 means its request or parse threw. An empty result
                // and case 1 both pass the same trimmed input on to the fallback service.
                switch (message.what) {
                    case 0:
                        progressBar.setVisibility(View.GONE);
                        // fetchGoogleTranslation resets the shared text to "" before its request,
                        // so an empty value here means nothing was parsed, not a leftover from an
                        // earlier lookup.
                        if (Global.translatedText == null || TextUtils.isEmpty(Global.translatedText)) {
                            translateAsync(inputText.getText().toString().trim());

                        } else {
                            outputText.setText(Global.translatedText);
                            // Every shown result is written to the translation table with the
                            // current language codes; the database is opened and closed around
                            // that single insert.
                            translationDatabase.openWritable();
                            translationDatabase.insertTranslation(inputText.getText().toString().trim()
                                    , Global.translatedText.trim(),
                                    prefs.getString("lan1", "1")
                                    , prefs.getString("lan2", "1"));
                            translationDatabase.close();
                        }
                        return;
                    // The progress bar stays visible on this path; fallbackHandler hides it when
                    // the second lookup ends.
                    case 1:
                        // The first service failed, try the fallback one
                        translateAsync(inputText.getText().toString().trim());
                        return;
                    default:
                        return;
                }
            }
        };
        this.fallbackHandler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
            @Override
            public void handleMessage(Message message) {
                // Final stage of a lookup: what 0 follows a 200 response from the fallback
                // service, what 1 a non-200 status or any exception. Both cases hide the progress
                // bar.
                switch (message.what) {
                    case 0:
                        progressBar.setVisibility(View.GONE);
                        // An empty fallback result is reported as an unsupported language pair in
                        // the output area instead of leaving it blank.
                        if (Global.translatedText == null || TextUtils.isEmpty(Global.translatedText)) {
                            outputText.setText(getResources().getString(R.string.language_notsupport));

                        } else {
                            outputText.setText(Global.translatedText);
                            translationDatabase.openWritable();

                            translationDatabase.insertTranslation(inputText.getText().toString().trim(), Global.translatedText.trim(),
                                    prefs.getString("lan1", "1"), prefs.getString("lan2", "1"));
                            translationDatabase.close();

                        }
                        break;
                    // This toast is the only feedback when both services fail; the output keeps
                    // whatever it showed before.
                    case 1:
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Requests the general interstitial. A failed load clears the field, so at the next due turn
     * maybeShowInterstitial skips show and requests a new load.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, getResources().getString(R.string.admob_inter), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                MainActivity.this.interstitialAd = interstitialAd;
            }
        });
    }

    /**
     * Rebuilds the recognized text line by line: newlines inside a line become spaces and each
     * line is followed by a blank line, so lines "ab" and "c" give "ab\n\nc" once the trailing
     * separator is trimmed. Block boundaries add nothing extra.
     */
    private void fillInputFromOcr(FirebaseVisionText result) {
        StringBuilder stringBuilder = new StringBuilder();
        for (FirebaseVisionText.TextBlock block : result.getTextBlocks()) {
            Iterator it = block.getLines().iterator();
            while (it.hasNext()) {
                stringBuilder.append(((FirebaseVisionText.Line) it.next()).getText().replace("\n", " "));
                stringBuilder.append("\n\n");
            }
        }
        String value = stringBuilder.toString().trim();
        if (inputText.getText().toString().length() != 0) {
            inputText.getText().clear();
        }
        // Setting the input does not start a translation, since the text watcher callbacks are
        // empty; the user still taps search.
        inputText.setText(value);
    }

    /**
     * QUEUE_FLUSH drops anything still queued on this engine. It is called only from
     * onSourceTtsInit, after the engine reported success and accepted its language.
     */
    private void speakInput() {
        String endString = inputText.getText().toString();
        sourceTts.speak(endString, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }


    /**
     * The dialog is not cancelable, so back and outside taps do nothing and only its two buttons
     * close it. The bottom banner is hidden while it is up and shown again only by Cancel. The
     * native ad loads asynchronously and is placed into the already built view whenever it
     * arrives, which may be after the dialog is showing.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit ?");
        View view = getLayoutInflater().inflate(R.layout.dialog_old_layout, null);
        builder.setView(view);
        builder.setCancelable(false);
        bottomAdContainer.setVisibility(View.GONE);
        new AdLoader.Builder(this, getResources().getString(R.string.admob_nativeid))
                .forNativeAd(nativeAd -> {
                    populateExitNativeAd(view, nativeAd);
                }).build().loadAd(new AdRequest.Builder().build());
        builder.setNegativeButton("Cancel", (dialog, which) -> {
                    onExitCancelled(dialog, which);
                });
        builder.setPositiveButton("Exit", (dialog, which) -> {
                    onExitConfirmed(dialog, which);
                });
        builder.create().show();
    }

    /**
     * The crop output goes in the app's private files directory under a random UUID plus the
     * picked image's name, so crops of the same picture get distinct files; with no picked image
     * the name part becomes the string "null".
     */
    private void startImageCrop(Uri uri) {
        Uri fromFile = Uri.fromFile(new File(getFilesDir(), UUID.randomUUID() + "_" + (pickedImage != null ? pickedImage.getName() : null)));
        UCrop uCrop = UCrop.of(uri, fromFile);
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    /**
     * Opens the picker for one image, with folder browsing and a camera tile. Its result comes
     * back through onActivityResult, where ImagePicker.shouldHandle routes it to cropping.
     */
    private void openImagePicker() {
        ImagePicker.create(this)
                .folderMode(true)
                .showCamera(true)
                .returnMode(ReturnMode.ALL)
                .toolbarFolderTitle(getString(R.string.text_select_image))
                .toolbarImageTitle(getString(R.string.text_tap_to_select))
                .single()
                .start();
    }


    /**
     * Needs topBannerAd to be created and added to its container first, as initViews does; the
     * size is recomputed from the current screen width on each call.
     */
    private void loadTopBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = buildAdSize();

        // Set the adaptive ad size to the ad view.
        topBannerAd.setAdSize(adSize);

        // Load the adaptive ad.
        topBannerAd.loadAd(adRequest);
    }

    /**
     * Replaces any earlier manager and listener; the old listener is unregistered first so
     * repeated initViews runs do not leave several listeners showing the snackbar. The info task
     * completes asynchronously, and only an available update whose flexible type is allowed starts
     * the flow, whose result returns to onActivityResult under request code 999.
     */
    private void startInAppUpdate() {
        if (installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        appUpdateManager = AppUpdateManagerFactory.create(this);
        updateInfoTask = appUpdateManager.getAppUpdateInfo();
        installStateListener = state -> MainActivity.this.onInstallStateChanged(state);
        appUpdateManager.registerListener(installStateListener);
        updateType = AppUpdateType.FLEXIBLE;
        try {
            updateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        if (appUpdateInfo.isUpdateTypeAllowed(updateType)) {
                            try {
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, MainActivity.this, 999);
                            } catch (IntentSender.SendIntentException e) {
                            }
                        }
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the progress bar on the main thread, then runs the primary lookup on a new thread;
     * whichever handler ends the chain hides the bar.
     */
    private void translateInBackground(String text) {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> MainActivity.this.fetchGoogleTranslation(text)).start();
    }

    /**
     * The "firstRun" flag lives in its own preferences file. Only on the first run are the
     * defaults from Global and the two label strings copied into MyApp_Settings; prefs must
     * already be assigned, which initViews does just before calling this.
     */
    private void initFirstRunPreferences() {
        SharedPreferences firstRunPrefs = getApplicationContext().getSharedPreferences("firstRun", MODE_PRIVATE);
        SharedPreferences.Editor firstRunEditor = firstRunPrefs.edit();
        if (firstRunPrefs.getBoolean("firstRun", true)) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("lan1", Global.sourceLanguage);
            prefsEditor.putString("lan2", Global.targetLanguage);
            prefsEditor.putString("speaklan1", Global.sourceSpeechLanguage);
            prefsEditor.putString("speaklan2", Global.targetSpeechLanguage);
            prefsEditor.putString("str1", getResources().getString(R.string.lang1));
            prefsEditor.putString("str2", getResources().getString(R.string.lang2));
            prefsEditor.apply();
            firstRunEditor.putBoolean("firstRun", false);
            firstRunEditor.apply();
        }
    }

    private AdSize buildAdSize() {
        // Decide what the ad size is. The ad width is based on the current screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive banner: a 1080-pixel-wide
        // screen at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive ad size.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * A cycle of seven calls per ad. Values other than 6 and 7 only increment; at 6 the counter
     * becomes 7 and an ad is requested so it can load before it is due; at 7 the counter resets to
     * 1 and the loaded ad is shown, or a new load is requested if none is ready. Starting from 1,
     * the sixth call loads and the seventh shows.
     */
    private void maybeShowInterstitial() {
        if (Global.adCounter == 7) {
            Global.adCounter = 1;
            if (interstitialAd != null) {
                interstitialAd.show(this);
                return;
            }
        } else if (Global.adCounter == 6) {
            Global.adCounter++;
        } else {
            Global.adCounter++;
            return;
        }
        loadInterstitialAd();
    }

    /**
     * This runs from both onCreate and onConfigurationChanged. Each run rebuilds the banners,
     * requests both interstitials, replaces the install listener, advances the ad counter and
     * counts one launch toward the rate prompt.
     */
    private void initViews() {
        flagStore = new FlagStore(getApplicationContext());
        try {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // prefs is assigned before initFirstRunPreferences, which writes through it.
        prefs = getSharedPreferences("MyApp_Settings", MODE_PRIVATE);
        initFirstRunPreferences();
        // A new database helper is created on each run; the handlers and click handlers use
        // whichever was assigned last.
        translationDatabase = new FavoritesDatabase(this);

        Context context = getApplicationContext();

        topAdContainer = findViewById(R.id.top_ad_view_container);
        // On a rerun after a configuration change, the old banners are destroyed before new AdView
        // objects replace them; both are created together in this method.
        if (topBannerAd != null) {
            topBannerAd.destroy();
            bottomBannerAd.destroy();
        }
        topBannerAd = new AdView(this);
        topBannerAd.setAdUnitId(getResources().getString(R.string.admob_banner_top));
        topAdContainer.addView(topBannerAd);
        loadTopBannerAd();

        bottomAdContainer = findViewById(R.id.ad_view_container);
        bottomBannerAd = new AdView(this);
        bottomBannerAd.setAdUnitId(getResources().getString(R.string.admob_banner));
        bottomAdContainer.addView(bottomBannerAd);
        loadBottomBannerAd();

        // After a camera ad is dismissed, the field is cleared and the picker opens, so the tap
        // continues to the picker, and later taps go straight to it until initViews loads another
        // camera ad.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                cameraInterstitialAd = null;
                openImagePicker();
            }
        };
        // A failed load leaves cameraInterstitialAd unchanged, so onCameraClicked opens the picker
        // directly when it is null.
        InterstitialAd.load(this, getResources().getString(R.string.admob_inter_camera), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                cameraInterstitialAd = interstitialAd;
                cameraInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            }
        });
        // The font size preference is stored as a string, defaulting to "20"; a value that does
        // not parse leaves Global.fontSize as it was.
        String textSize = PreferenceManager.getDefaultSharedPreferences(context).getString(getString(R.string.sp_key_fontsize), "20");
        try {
            Objects.requireNonNull(textSize);
            Global.fontSize = Integer.parseInt(textSize);
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Each initViews run, including a rotation, counts as one step of the interstitial cycle.
        maybeShowInterstitial();
        // The update check and the rate prompt are wrapped separately, so a failure in either does
        // not stop the views below from being bound.
        try {
            startInAppUpdate();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        try {
            showRatePromptIfDue(this);
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        lang1Label = findViewById(R.id.tvlang1);
        lang2Label = findViewById(R.id.tvlang2);
        swapButton = findViewById(R.id.btnSwap);
        pasteButton = findViewById(R.id.btnPaste);
        cameraButton = findViewById(R.id.btnCamera);
        removeButton = findViewById(R.id.btnRemove);
        searchButton = findViewById(R.id.btnSearch);
        micButton = findViewById(R.id.btnMicrohpone);
        speakSourceButton = findViewById(R.id.btnToSpeach1);
        copyButton = findViewById(R.id.btnCopy);
        shareButton = findViewById(R.id.btnShare);
        favoriteButton = findViewById(R.id.btnAddToFavorites);
        speakTargetButton = findViewById(R.id.btnToSpeach2);
        inputText = findViewById(R.id.etInput);
        outputText = findViewById(R.id.tvOutput);
        // Scaled pixels, so the user's system font scale still applies.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
        outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
        progressBar = findViewById(R.id.progressBar1);
        // Swap and search go through onClick; the other buttons get lambdas that call their own
        // handler methods.
        swapButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cameraButton.setOnClickListener(v -> {
            onCameraClicked(v);
        });
        favoriteButton.setOnClickListener(v -> {
            onFavoriteClicked(v);
        });

        inputText.addTextChangedListener(this);
        inputText.setOnEditorActionListener(this);
        // lang1Label shows str2 and lang2Label shows str1; swapLanguages reads them back in the
        // same crossed way after swapping.
        lang1Label.setText(prefs.getString("str2", "1"));
        lang2Label.setText(prefs.getString("str1", "1"));
        copyButton.setOnClickListener(v -> {
            onCopyClicked(v);
        });
        shareButton.setOnClickListener(v -> {
            onShareClicked(v);
        });
        speakTargetButton.setOnClickListener(v -> {
            onSpeakTargetClicked(v);
        });
        pasteButton.setOnClickListener(v -> {
            onPasteClicked(v);
        });
        removeButton.setOnClickListener(v -> {
            onRemoveClicked(v);
        });
        speakSourceButton.setOnClickListener(v -> {
            onSpeakSourceClicked(v);
        });
        micButton.setOnClickListener(v -> {
            onMicClicked(v);
        });
    }

    /**
     * Inflates a new NativeAdView for each loaded ad and replaces whatever the placeholder held,
     * so the dialog shows one ad at a time.
     */
    private void populateExitNativeAd(View view, NativeAd nativeAd) {
        FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
        NativeAdView unifiedNativeAd = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        bindNativeAd(nativeAd, unifiedNativeAd);
        frameLayout.removeAllViews();
        frameLayout.addView(unifiedNativeAd);
    }

    /**
     * Restores the bottom banner hidden by showExitDialog before closing the dialog.
     */
    private void onExitCancelled(DialogInterface dialog, int which) {
        bottomAdContainer.setVisibility(View.VISIBLE);
        dialog.cancel();
    }

    /**
     * Sends the task to the background, finishes the activity and then kills the app's own
     * process.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.cancel();
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The outcome of the review flow is not acted on.
     */
    private static void onReviewFlowFinished(Task task) {
    }

    /**
     * When requestReviewFlow fails, no review dialog appears and RateApp.openStorePage is called
     * with the saved state instead.
     */
    private void launchReviewFlow(ReviewManager manager, Task task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(this, (ReviewInfo) task.getResult())
                    .addOnCompleteListener(result -> onReviewFlowFinished(result));
        } else {
            da.RateApp.openStorePage(this, savedState);
        }
    }

    /**
     * Runs on a worker thread. Sends one POST carrying the lan1 and lan2 codes and the URL-encoded
     * trimmed text to the configured translate_url, reads only the first line of the response as a
     * JSON object, and ends by posting to translateHandler: 0 after parsing, 1 if the request or
     * parse throws.
     */
    private void fetchGoogleTranslation(String source) {
        String str = "";
        Global.translatedText = str;
        try {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            // Connection and socket reads each time out after 10000 ms, so a stalled server ends
            // in the outer catch and message 1.
            httpParams.setParameter("http.connection.timeout", 10000);
            httpParams.setParameter("http.socket.timeout", 10000);
            httpParams.setParameter("http.protocol.content-charset", "UTF-8");
            HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            String line = new BufferedReader(new InputStreamReader(httpclient.execute(new HttpPost(prefs.getString("translate_url", "https://translate.google.com") + "/translate_a/t?client=at&sc=1&v=2.0&sl=" + prefs.getString("lan1", "1") + "&tl=" + prefs.getString("lan2", "1") + "&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(source.trim(), "UTF-8"))).getEntity().getContent(), StandardCharsets.UTF_8), 8).readLine();
            httpclient.getConnectionManager().shutdown();
            JSONObject json_data = new JSONObject(line);
            // The response's key count only bounds the passes: pass 0 builds the sentence text,
            // pass 1 adds dictionary terms, and any later pass changes nothing. A response with
            // only a "sentences" key runs just pass 0.
            int i = 0;
            String firstTerm = "";
            String sentenceText = str;
            while (i < json_data.length()) {
                int c;
                if (i != 0) {
                    if (i == 1) {
                        try {
                            // Pass 1 lists every term of the second dictionary entry, one per
                            // line, after the sentence text and the first term of the first entry.
                            // For sentence "X", first term "y" and terms ["p","q"], the result is
                            // "X\n\ny\np\nq\n".
                            JSONArray trans = json_data.getJSONArray("dict").getJSONObject(1).getJSONArray("terms");
                            StringBuilder b2 = new StringBuilder();
                            for (c = 0; c < trans.length(); c++) {
                                b2.append(trans.getString(c));
                                b2.append("\n");
                            }
                            Global.translatedText = sentenceText + "\n\n" + firstTerm + "\n" + b2.toString();

                        } catch (Exception e2) {
                            // No second entry: pass 0's text is the result, reported once.
                            translateHandler.sendMessage(translateHandler.obtainMessage(0));
                            return;
                        }
                    }
                } else {
                    try {
                        // Pass 0 joins the "trans" of every sentence entry with no separator; if
                        // "dict" is present, its first entry's first term is added after a blank
                        // line.
                        JSONArray trans = json_data.getJSONArray("sentences");
                        sentenceText = "";
                        StringBuilder b = new StringBuilder();

                        for (c = 0; c < trans.length(); c++) {
                            b.append(trans.getJSONObject(c).getString("trans"));
                        }
                        sentenceText = b.toString();

                        if (json_data.has("dict")) {
                            firstTerm = json_data.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                            Global.translatedText = sentenceText + "\n\n" + firstTerm;
                        } else {
                            Global.translatedText = sentenceText;
                        }
                    } catch (Exception e3) {
                        // Retry without the last sentence entry
                        JSONArray trans2 = json_data.getJSONArray("sentences");
                        sentenceText = "";
                        StringBuilder b2 = new StringBuilder();

                        // With three sentence entries only indexes 0 and 1 are read here. If this
                        // retry throws as well, the exception reaches the outer catch and message
                        // 1 is sent.
                        for (c = 0; c < trans2.length() - 1; c++) {
                            b2.append(trans2.getJSONObject(c).getString("trans"));
                        }
                        sentenceText = b2.toString();
                        if (json_data.has("dict")) {
                            firstTerm = json_data.getJSONArray("dict").getJSONObject(0).getJSONArray("terms").getString(0);
                            Global.translatedText = sentenceText + "\n\n" + firstTerm;
                        } else {
                            Global.translatedText = sentenceText;
                        }
                    }
                }
                i++;


            }
            // After all passes, message 0 hands the built text to the main thread.
            translateHandler.sendMessage(translateHandler.obtainMessage(0));
        } catch (Exception e) {
            translateHandler.sendMessage(translateHandler.obtainMessage(1));
            e.printStackTrace();
        }
    }

    /**
     * Speaking starts from the init callback because the engine cannot speak before it reports
     * success. The locale is built from the speaklan1 code; missing or unsupported language data
     * gives a toast and no speech, and a failed init does nothing.
     */
    private void onSourceTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = sourceTts.setLanguage(new Locale(Objects.requireNonNull(prefs.getString("speaklan1", "1"))));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
            } else {
                speakInput();
            }
        }
    }

    /**
     * Mirror of onSourceTtsInit for the output side, using the speaklan2 locale and speaking the
     * output text once the engine accepts it.
     */
    private void onTargetTtsInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = targetTts.setLanguage(new Locale(Objects.requireNonNull(prefs.getString("speaklan2", "1"))));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "This Language is not supported", Toast.LENGTH_SHORT).show();
            } else {
                speakTargetText();
            }
        }
    }

    /**
     * Speech itself starts later, from onTargetTtsInit; the interstitial step is counted on every
     * tap.
     */
    private void onSpeakTargetClicked(View view) {
        initTargetTts();
        maybeShowInterstitial();
    }

    /**
     * The clipboard's first item replaces the input and is translated at once when it is non-empty
     * and a network is reported. Any exception, such as an empty clipboard or an item without
     * text, lands in the catch, which shows the copy prompt and skips the interstitial step.
     */
    private void onPasteClicked(View view) {
        try {
            inputText.setText(((ClipboardManager) getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText().toString());
            if (inputText.getText().toString().length() > 0) {
                if (isNetworkAvailable(this)) {
                    try {
                        translateInBackground(inputText.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connnection), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
            }
            maybeShowInterstitial();
        } catch (Exception e2) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_copy_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears both sides; nothing saved in the database is touched.
     */
    private void onRemoveClicked(View view) {
        inputText.setText("");
        outputText.setText("");
        maybeShowInterstitial();
    }

    private void onSpeakSourceClicked(View view) {
        initSourceTts();
        maybeShowInterstitial();
    }

    /**
     * The input is cleared before recognition starts, so it stays empty if the user cancels the
     * recognizer.
     */
    private void onMicClicked(View view) {
        inputText.setText("");
        startSpeechRecognition();
        maybeShowInterstitial();
    }

    /**
     * A loaded camera ad is shown and the picker opens from its dismiss callback set in initViews;
     * with no ad the picker opens at once.
     */
    private void onCameraClicked(View view) {
        InterstitialAd interstitialAd = cameraInterstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openImagePicker();
        }
    }

    /**
     * Only a non-empty output is saved, with the trimmed input and the current language codes; the
     * interstitial step counts only when something was saved.
     */
    private void onFavoriteClicked(View view) {
        translationDatabase.openWritable();
        if (outputText.getText().toString().length() > 0) {
            translationDatabase.insertFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), prefs.getString("lan1", "1"), prefs.getString("lan2", "1"), "1");
            Toast.makeText(this, "Add favorite successfully", Toast.LENGTH_SHORT).show();
            maybeShowInterstitial();
        }
    }

    /**
     * An empty output copies nothing and shows a notice instead; the interstitial step is counted
     * either way.
     */
    private void onCopyClicked(View view) {
        Context applicationContext;
        String str;
        if (!outputText.getText().toString().isEmpty()) {
            ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("key", outputText.getText().toString()));
            applicationContext = getApplicationContext();
            str = getResources().getString(R.string.text_copied);
        } else {
            applicationContext = getApplicationContext();
            str = "No text to be copied";
        }
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show();
        maybeShowInterstitial();
    }

    /**
     * Shares the output as plain text through a chooser, even when the output is empty.
     */
    private void onShareClicked(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share translated text");
        sendIntent.putExtra(Intent.EXTRA_TEXT, outputText.getText().toString());
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
        maybeShowInterstitial();
    }


    /**
     * Runs on the worker thread started by translateAsync. The language pair is sent as
     * "lan1|lan2" encoded as a whole, so codes "en" and "fr" give "en%7Cfr". Only a 200 response
     * is parsed, storing responseData.translatedText in Global before posting 0.
     */
    private void fetchFallbackTranslation(String text) {
        try {
            String url = prefs.getString("fallback_url", "https://mymemory.translated.net") + "/api/get?q=" + URLEncoder.encode(text, "UTF-8") + "&langpair=" + URLEncoder.encode(prefs.getString("lan1", "1") + "|" + prefs.getString("lan2", "1"), "UTF-8");
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() == 200) {
                Global.translatedText = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONObject("responseData").getString("translatedText");
                fallbackHandler.sendMessage(fallbackHandler.obtainMessage(0));
            } else {
                fallbackHandler.sendMessage(fallbackHandler.obtainMessage(1));
            }
        } catch (Exception e) {
            fallbackHandler.sendMessage(fallbackHandler.obtainMessage(1));
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume: an update this app started that is still in progress has its flow
     * restarted with the same type and request code 999.
     */
    private void resumeInAppUpdate(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, this, 999);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A flexible update that finished downloading while the activity was away shows the install
     * bar on return.
     */
    private void checkUpdateDownloaded(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    /**
     * Installs the downloaded flexible update, which restarts the app; a null manager makes the
     * tap do nothing.
     */
    private void completeUpdate(View view) {
        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            manager.completeUpdate();
        }
    }

    /**
     * The dialog is dismissed before the text is filled in; the filled text is not translated
     * until the user asks.
     */
    private void onOcrSuccess(ProgressDialog progressDialog, FirebaseVisionText text) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        fillInputFromOcr(text);
    }

    /**
     * A recognition failure only dismisses the dialog; no message is shown.
     */
    private static void onOcrFailure(ProgressDialog progressDialog, Exception e) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Registered in startInAppUpdate; only the DOWNLOADED state is acted on.
     */
    private void onInstallStateChanged(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        }
    }

    /**
     * Same sizing as the top banner; needs bottomBannerAd to be created and attached first.
     */
    private void loadBottomBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = buildAdSize();

        // Set the adaptive ad size to the ad view.
        bottomBannerAd.setAdSize(adSize);

        // Load the adaptive ad.
        bottomBannerAd.loadAd(adRequest);
    }

    /**
     * Second stage, started from translateHandler on the main thread; the network call runs on its
     * own thread so the UI is not blocked.
     */
    private void translateAsync(String text) {
        new Thread(() -> MainActivity.this.fetchFallbackTranslation(text)).start();
    }

    private void swapLanguages() {
        // The slide distance comes from a dimension resource, in pixels; the labels slide apart by
        // it and then back from that offset.
        float width = getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, width, 0.0f, 0.0f);
        translateAnimation.setDuration(150);
        translateAnimation.setFillAfter(true);
        lang1Label.startAnimation(translateAnimation);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, -width, 0.0f, 0.0f);
        translateAnimation2.setDuration(150);
        translateAnimation2.setFillAfter(true);
        lang2Label.startAnimation(translateAnimation2);
        SharedPreferences.Editor editor = prefs.edit();
        // Swaps two preference strings through one concatenation: with str1 "AB" and str2 "CDE",
        // lang is "ABCDE", the prefix of length 5 − 3 is "AB", the new str1 is the rest "CDE" and
        // the new str2 is "AB". The same pattern swaps the speech locales and translation codes
        // below.
        String lang = prefs.getString("str1", "1") + prefs.getString("str2", "1");
        CharSequence substring = lang.substring(0, lang.length() - Objects.requireNonNull(prefs.getString("str2", "1")).length());
        editor.putString("str1", lang.substring(substring.length()));
        editor.putString("str2", substring.toString());
        editor.apply();
        // apply updates the in-memory preferences at once, so these reads already see the swapped
        // label texts.
        lang1Label.setText(prefs.getString("str2", "1"));
        lang2Label.setText(prefs.getString("str1", "1"));
        TranslateAnimation translateAnimation3 = new TranslateAnimation(width, 0.0f, 0.0f, 0.0f);
        translateAnimation3.setDuration(150);
        translateAnimation3.setFillAfter(true);
        lang1Label.startAnimation(translateAnimation3);
        TranslateAnimation translateAnimation4 = new TranslateAnimation(-width, 0.0f, 0.0f, 0.0f);
        translateAnimation4.setDuration(150);
        translateAnimation4.setFillAfter(true);
        lang2Label.startAnimation(translateAnimation4);
        String lanSpeak = prefs.getString("speaklan1", "1") + prefs.getString("speaklan2", "1");
        CharSequence SpeakLan2 = lanSpeak.substring(0, lanSpeak.length() - Objects.requireNonNull(prefs.getString("speaklan2", "1")).length());
        editor.putString("speaklan1", lanSpeak.substring(SpeakLan2.length()));
        editor.putString("speaklan2", SpeakLan2.toString());
        editor.apply();
        // The translation codes are swapped last; translateInBackground below reads the new
        // direction from them.
        String lan = prefs.getString("lan1", "1") + prefs.getString("lan2", "1");
        CharSequence Lan2 = lan.substring(0, lan.length() - Objects.requireNonNull(prefs.getString("lan2", "1")).length());
        editor.putString("lan1", lan.substring(Lan2.length()));
        editor.putString("lan2", Lan2.toString());
        editor.apply();
        Context applicationContext;
        String message;
        // After a swap, non-empty input is translated again in the new direction when a network is
        // reported.
        if (inputText.getText().toString().length() > 0) {
            if (isNetworkAvailable(this)) {
                try {
                    translateInBackground(inputText.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                applicationContext = getApplicationContext();
                message = "Check Internet Connection";
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            applicationContext = getApplicationContext();
            message = getResources().getString(R.string.enter_text);
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
        }
        maybeShowInterstitial();
    }

    /**
     * Each view is registered before assets are filled. A missing optional asset hides its view:
     * the icon becomes GONE and frees its space, the others become INVISIBLE and keep it. Headline
     * and media are set without checks, and setNativeAd runs last, after every asset view is
     * registered and filled.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Reached from both the install listener and the onResume check, so the bar can appear more
     * than once for one download.
     */
    private void showUpdateSnackbar() {
        try {
            // The bar stays until INSTALL is tapped.
            Snackbar bar = Snackbar.make(findViewById(android.R.id.content), "An update has just been downloaded.\nRestart to update", Snackbar.LENGTH_INDEFINITE);
            bar.setAction("INSTALL", view -> completeUpdate(view));
            bar.setActionTextColor(getResources().getColor(R.color.white));
            bar.show();
        } catch (Resources.NotFoundException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The rotate animation on the button runs alongside the label swap.
     */
    private void animateSwap() {
        swapButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate));
        swapLanguages();
    }

    /**
     * ProgressDialog.show already displays the dialog; it is not cancelable, so it stays until
     * recognition succeeds, fails, or the file cannot be read. The cloud recognizer gets both
     * translation codes as language hints.
     */
    private void runTextRecognition(Uri captureUri) {
        ProgressDialog progressDialog = ProgressDialog.show(this, "",
                getResources().getString(R.string.loading_text), true);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            FirebaseVisionImage inputImage = FirebaseVisionImage.fromFilePath(this, captureUri);
            FirebaseVisionCloudTextRecognizerOptions options = new FirebaseVisionCloudTextRecognizerOptions.Builder()
                    .setLanguageHints(Arrays.asList(prefs.getString("lan1", "1"), prefs.getString("lan2", "1")))
                    .build();
            FirebaseVision.getInstance().getCloudTextRecognizer(options)
                    .processImage(inputImage)
                    .addOnSuccessListener(text -> onOcrSuccess(progressDialog, text))
                    .addOnFailureListener(e -> onOcrFailure(progressDialog, e));
        } catch (IOException e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Called only from onTargetTtsInit once the engine is ready; QUEUE_FLUSH drops anything still
     * queued.
     */
    protected void speakTargetText() {
        String endString = outputText.getText().toString();
        targetTts.speak(endString, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    /**
     * Both steps run asynchronously: the review info request finishes in launchReviewFlow, which
     * launches the flow or opens the store page.
     */
    public void requestAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(task -> launchReviewFlow(manager, task));
    }

    public void showRatePromptIfDue(MainActivity activity) {

        final SharedPreferences prefs = activity.getSharedPreferences("apprater", MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The count goes up once per call that passes the dontshowagain check. Launches 3, 6 and 9
        // ask for a review; others ask only once two days have passed since the first recorded
        // launch.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded yet, so the current time is saved as the
        // first launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Ask for a review every third launch, otherwise once two days have passed since the first launch
        if (launch_count % 3 == 0) {
            // A "TRUE" value under NOT_RATE_APP in flagStore suppresses the request in both
            // branches.
            if (!flagStore.getValue("NOT_RATE_APP").equals("TRUE")) {
                try {
                    requestAppReview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (System.currentTimeMillis() >= date_firstLaunch +
                (2 * DateUtils.DAY_IN_MILLIS) && !flagStore.getValue("NOT_RATE_APP").equals("TRUE")) {
            try {
                requestAppReview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The count and first-launch time are saved after the decision, on every call that passes
        // the dontshowagain check.
        editor.apply();
    }

    /**
     * The previous engine is shut down before a new one is built; the new engine speaks from
     * onSourceTtsInit once it reports its status.
     */
    protected void initSourceTts() {
        if (sourceTts != null) {
            sourceTts.shutdown();
        }
        sourceTts = new TextToSpeech(this, status -> onSourceTtsInit(status));
    }

    protected void initTargetTts() {
        if (targetTts != null) {
            targetTts.shutdown();
        }
        targetTts = new TextToSpeech(this, status -> onTargetTtsInit(status));
    }

    /**
     * Only checks that the device reports a connected active network, not that a translation
     * server answers.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * The TextWatcher callbacks are empty, so editing the input never starts a lookup by itself.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int id = menuItem.getItemId();
        // Screen items start their activity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance
        // in the task is reused and activities above it are closed.
        if (id == R.id.nav_hist) {
            intent = new Intent(this, HistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_fav) {
            intent = new Intent(this, FavoritesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_settings) {
            intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {
            intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_share_app) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The shared text is the app name followed by a store link built from this package
            // name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "-" + getApplicationContext().getResources().getString(R.string.app_name) + "\n(https://play.google.com/store/apps/details?id=" + getPackageName() + "\n)");
            startActivity(Intent.createChooser(sendIntent,
                    getApplicationContext().getResources().getString(R.string.app_name)));
        } else if (id == R.id.nav_rate_app) {
            da.RateApp.openStorePage(this, savedState);
        }

        // The drawer closes for any item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes in use are 100 for speech input, 999 for the in-app update, the
        // picker's own code, and UCrop.REQUEST_CROP for the crop result.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> speech = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                if (speech != null) {
                    // The recognizer orders results by confidence, so the first one is taken as
                    // the spoken text.
                    inputText.setText(speech.get(0));
                } else {
                    Toast.makeText(this, "PLease Speak Again", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == 999) {

            // Any result other than RESULT_OK from the update flow, including the user declining,
            // shows the failure toast.
            Toast.makeText(this, resultCode != RESULT_OK ? "Update flow failed! Try Again" : "Update Successfully", Toast.LENGTH_LONG).show();

        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                // The picked image is kept for startImageCrop, which builds the crop file name
                // from it.
                pickedImage = ImagePicker.getFirstImageOrNull(data);
                String path = pickedImage.getPath();
                startImageCrop(Uri.fromFile(new File(path)));
            }

        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            Uri resultUri = UCrop.getOutput(data);
            try {

                if (resultUri != null) {

                    // The cropped file is compressed to a new file first, and recognition runs on
                    // the compressed copy.
                    String compressedString = new Compressor(this).compressToFile(new File(Objects.requireNonNull(resultUri.getPath()))).getPath();
                    runTextRecognition(Uri.fromFile(new File(compressedString)));

                } else {
                    Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {

            // A crop error is only printed; the screen stays as it was.
            Throwable error = UCrop.getError(data);
            Objects.requireNonNull(error).printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only with the drawer closed does it ask to exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSwap) {
            animateSwap();
        } else if (id == R.id.btnSearch) {
            Context applicationContext;
            String message;
            // With input and a network, the lookup starts and the method returns; otherwise one
            // toast reports missing network or missing text.
            if (inputText.getText().toString().length() > 0) {
                if (isNetworkAvailable(this)) {
                    try {
                        translateInBackground(inputText.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    return;
                }
                applicationContext = getApplicationContext();
                message = "Check Internet Connection";
            } else {
                applicationContext = getApplicationContext();
                message = "Enter Text";
            }
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than landscape and portrait skip the rebuild, so the current
        // views are kept.
        int orientation = newConfig.orientation;
        // The layout is inflated again, so every view
        // reference is rebound through initViews.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_main);
            initViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Saved before initViews so the rate prompt it may trigger can pass the state on.
        savedState = savedInstanceState;
        initViews();
    }

    @Override
    public void onDestroy() {
        // Each engine is stopped before shutdown so any speech in progress ends first.
        TextToSpeech textToSpeech = sourceTts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            sourceTts.shutdown();
        }
        textToSpeech = targetTts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            targetTts.shutdown();
        }
        AppUpdateManager appUpdateManager = this.appUpdateManager;
        if (appUpdateManager != null) {
            // Unregistering the install listener stops it from being called for this activity
            // after it is destroyed.
            appUpdateManager.unregisterListener(this.installStateListener);
        }
        // The banners are created in initViews, which onCreate runs before the activity can be
        // destroyed.
        topBannerAd.destroy();
        bottomBannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves editor actions to the default handling; the keyboard action does
        // not start a lookup.
        return false;
    }

    @Override
    protected void onPause() {
        // Speech stops whenever the activity leaves the foreground; the next speak tap builds a
        // new engine through initSourceTts or initTargetTts.
        TextToSpeech textToSpeech = sourceTts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            sourceTts.shutdown();
        }
        textToSpeech = targetTts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            targetTts.shutdown();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Two separate info requests: one restarts an update flow still in progress, the other
            // shows the install bar for a finished download. appUpdateManager is set by initViews
            // in onCreate, which runs before onResume.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> resumeInAppUpdate(info));
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> checkUpdateDownloaded(info));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Same shutdown as onPause for both engines, repeated when the activity stops.
        TextToSpeech textToSpeech = sourceTts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            sourceTts.shutdown();
        }
        textToSpeech = targetTts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            targetTts.shutdown();
        }
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    protected void startSpeechRecognition() {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
        // The recognizer's language is the speaklan1 locale, so dictation always uses the current
        // source side.
        intent.putExtra("android.speech.extra.LANGUAGE", prefs.getString("speaklan1", "1"));
        intent.putExtra("android.speech.extra.PROMPT", getString(R.string.speech_prompt));
        try {
            // Request code 100 routes the result to the speech branch of onActivityResult; a
            // device with no recognizer gets a toast.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built in the constructor on the main thread's looper: translateHandler receives the primary
     * lookup's result, fallbackHandler the second service's.
     */
    private final Handler translateHandler;
    private final Handler fallbackHandler;


}
