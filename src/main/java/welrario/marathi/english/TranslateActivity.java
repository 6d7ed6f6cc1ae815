/*
 * Shows one translation pair taken from the intent extras (two texts, two language tags and a
 * "Fav" flag) and offers copy, share, a favourite toggle and text-to-speech for each side,
 * alongside two banner ads and an interstitial. setupViews does all the wiring; it runs from
 * onCreate and again on each orientation change, rebuilding the views, listeners and ad views.
 * Each button action and each setupViews run passes through showAdIfDue, whose count lives in the
 * static Global.adCounter and so survives the activity being recreated. Speech engines are built
 * per tap and speak only from their asynchronous init callback, and they are shut down when the
 * activity pauses, stops or is destroyed.
 */
package welrario.marathi.english;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class TranslateActivity extends AppCompatActivity {
    TextView inputText;

    TextView outputText;

    TextView lang1Label;

    TextView lang2Label;

    FavoritesDatabase favoritesDb;

    String lang1Text;

    String lang2Text;

    String langTag1;

    String langTag2;

    /**
     * Null until the first speak tap; initInputSpeech replaces it on each tap.
     */
    private TextToSpeech inputSpeech;

    private TextToSpeech outputSpeech;

    FloatingActionButton favoriteButton;

    FloatingActionButton copyInputButton;

    FloatingActionButton shareButton;

    FloatingActionButton speakInputButton;

    FloatingActionButton speakOutputButton;

    FloatingActionButton copyOutputButton;

    /**
     * Copied from the intent's "Fav" extra in setupViews and flipped by toggleFavorite.
     */
    String favExtra;

    /**
     * Null until a load succeeds, and set back to null when a load fails.
     */
    InterstitialAd interstitialAd;

    /**
     * The speech itself starts later, from onInitInput once the engine is ready; the tap also
     * counts toward the interstitial.
     */
    private void onSpeakInputClick(View oV){

        initInputSpeech();

        showAdIfDue();
    }

    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = this.getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }
    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(TranslateActivity.this,this.getResources().getString(R.string.admob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                // The callback parameter has the same name as the field, so the activity field
                // must be qualified here.
                TranslateActivity.this.interstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Nothing shadows the name in this method, so this clears the activity's field.
                interstitialAd = null;
            }
        });
    }
    /**
     * QUEUE_FLUSH drops anything still queued on this engine before speaking the current input
     * text.
     */
    private void speakInput() {
        String tToSpeak = inputText.getText().toString();
        inputSpeech.speak(tToSpeak, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }
    private void loadTopBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = this.getAdSize();
        topBannerAd.setAdSize(adSize);
        topBannerAd.loadAd(adRequest);
    }
    /**
     * Converts the screen width from pixels to density-independent units for an adaptive banner.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 pixels at density 2.75 gives 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, adWidth);
    }
    // Counts user actions: the interstitial is loaded on the seventh and shown on the eighth;
    // if none is ready on the eighth, a new one is loaded.
    private void showAdIfDue(){
        // Worked run: a call with Global.adCounter at 6 stores 7 and starts a load. The next call resets
        // it to 0 and shows the ad, or falls through to loadInterstitialAd if none has loaded yet.
        // Any other value is just incremented.
        int k = Global.adCounter;
        if (k == 7){
            Global.adCounter = 0;
            if (interstitialAd != null){
                interstitialAd.show(TranslateActivity.this);
                return;
            }
        }else {
            if (k != 6 ){
                Global.adCounter = k + 1;
                return;
            }
            Global.adCounter = k + 1;
        }
        loadInterstitialAd();
    }
    private void setupViews(){
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        favoritesDb = new FavoritesDatabase(TranslateActivity.this);
        lang1Text = getIntent().getStringExtra("strLang1");
        lang2Text = getIntent().getStringExtra("strLang2");
        langTag1 = getIntent().getStringExtra("tagLang1");
        langTag2 = getIntent().getStringExtra("tagLang2");
        lang1Label = findViewById(R.id.tvlang1);
        lang2Label = findViewById(R.id.tvlang2);
        copyOutputButton= findViewById(R.id.topbtnCopy);
        this.favExtra = getIntent().getStringExtra("Fav");
        FrameLayout adContainerView = TranslateActivity.this.findViewById(R.id.top_ad_view_container);
        // topBannerAd is non-null only when setupViews runs again after an orientation change; the
        // old ad views are destroyed before new ones go into the freshly inflated containers.
        if (topBannerAd != null) {
            topBannerAd.destroy();
            bannerAd.destroy();
        }
        topBannerAd = new AdView(this);
        topBannerAd.setAdUnitId(this.getResources().getString(R.string.admob_banner_top));
        adContainerView.addView(topBannerAd);
        loadTopBannerAd();
        FrameLayout bottomAdContainerView = TranslateActivity.this.findViewById(R.id.ad_view_container);
        // Create a new ad view.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(this.getResources().getString(R.string.admob_banner));
        bottomAdContainerView.addView(bannerAd);
        this.loadBannerAd();
        // Counts as an action, so each rotation also advances the interstitial counter.
        this.showAdIfDue();



        this.speakInputButton = findViewById(R.id.btnToSpeach1);
        this.copyInputButton = findViewById(R.id.btnCopy);
        this.shareButton = findViewById(R.id.btnShare);
        this.favoriteButton = findViewById(R.id.btnAddToFavorites);
        this.speakOutputButton = (FloatingActionButton)findViewById(R.id.btnToSpeach2);
        this.inputText = findViewById(R.id.etInput);
        this.inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
        this.inputText.setText(lang1Text);
        this.outputText = findViewById(R.id.tvOutput);
        this.outputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Global.fontSize);
        this.outputText.setText(lang2Text);
        ProgressBar pg =findViewById(R.id.progressBar1);
        ColorStateList csl;
        // On API 21 and lower the button tints are set here in code, white for four buttons and a
        // fixed colour for the other two.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
            csl = ColorStateList.valueOf(Color.parseColor("#ffffff"));
            this.shareButton.setSupportBackgroundTintList(csl);
            this.copyInputButton.setSupportBackgroundTintList(csl);
            this.favoriteButton.setSupportBackgroundTintList(csl);
            this.speakOutputButton.setSupportBackgroundTintList(csl);
            ColorStateList tList = ColorStateList.valueOf(Color.parseColor("#283593"));
            speakInputButton.setSupportBackgroundTintList(tList);
            copyOutputButton.setSupportBackgroundTintList(tList);
        }
        // The button stored in copyOutputButton copies the input text, while copyInputButton
        // (below) copies the output text.
        this.copyOutputButton.setOnClickListener(view -> copyInput(view));
        this.favoriteButton.setOnClickListener(view -> toggleFavorite(view));
        // The label shows the language name in that language itself, e.g. tag "en" gives
        // "English"; a null tag makes the Locale constructor throw.
        Locale mLocale = new Locale(this.langTag1);
        String sLang = mLocale.getDisplayLanguage(mLocale);
        lang1Label.setText(sLang);
        mLocale = new Locale(langTag2);
        sLang = mLocale.getDisplayLanguage(mLocale);
        lang2Label.setText(sLang);
        this.copyInputButton.setOnClickListener(view -> copyOutput(view));
        this.shareButton.setOnClickListener(view -> shareOutput(view));
        this.speakOutputButton.setOnClickListener(view -> onSpeakOutputClick(view));
        this.speakInputButton.setOnClickListener(view -> onSpeakInputClick(view));
    }

    /**
     * Engine init callback: a non-success status is ignored with no message, and speech happens
     * only after setLanguage accepts langTag1.
     */
    private void onInitInput(int status) {
        if(status==TextToSpeech.SUCCESS){
            int result = inputSpeech.setLanguage(new Locale(langTag1));

            if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                Toast.makeText(getApplicationContext(),
                        "This Language is not supported",Toast.LENGTH_SHORT).show();
            }
            else{
                speakInput();
            }
        }
    }
    private void onInitOutput(int status) {
        if(status==TextToSpeech.SUCCESS){
            int result = outputSpeech.setLanguage(new Locale(langTag2));

            if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
                Toast.makeText(getApplicationContext(),
                        "This Language is not supported",Toast.LENGTH_SHORT).show();
            }
            else{
                speakOutput();
            }
        }
    }
    private AdView bannerAd;
    private AdView topBannerAd;
    /**
     * The "clipboard" key is the value of Context.CLIPBOARD_SERVICE; an empty input only shows a
     * message, and the ad counter advances either way.
     */
    private void copyInput(View oV) {
        String sMsg;
        if (inputText.getText().toString().isEmpty()) {
            sMsg = "No text to be copied";
        } else {
            ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("key", inputText.getText().toString()));
            sMsg = "Copied to Clipboard!";
        }
        Toast.makeText(getApplicationContext(), sMsg, Toast.LENGTH_SHORT).show();
        showAdIfDue();
    }

    /**
     * Opens a new writable helper on every tap. When the output is empty, nothing is written and
     * no message is shown. favExtra must be non-null; "1" means the pair is a favorite,
     * so the tap clears the flag, and any other value sets it. Each tap then flips favExtra and
     * the intent's "Fav" extra, which setupViews reads again after a rotation.
     */
    private void toggleFavorite(View oV) {
        favoritesDb.openWritable();
        if (outputText.getText().toString().length() > 0) {
            String sMsg = "";
            if (favExtra.equalsIgnoreCase("1")) {
                // The trimmed texts and both tags must equal a stored row for the update to change
                // anything; the message below is shown either way.
                this.favoritesDb.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), langTag1, langTag2, "0");
                favExtra = "0";
                sMsg = "Remove favorite successfully";
            } else {
                this.favoritesDb.updateFavorite(inputText.getText().toString().trim(), outputText.getText().toString().trim(), langTag1, langTag2,"1");
                favExtra = "1";
                sMsg = "Add favorite successfully";
            }
            getIntent().putExtra("Fav", favExtra);
            Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void copyOutput(View oV) {
        String sMsg;
        if (outputText.getText().toString().isEmpty()) {
            sMsg = "No text to be copied";
        } else {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(
                            android.content.ClipData.newPlainText(
                            "key", outputText.getText().toString()));
            sMsg = "Copied to Clipboard!";
        }
        Toast.makeText(getApplicationContext(), sMsg, Toast.LENGTH_SHORT).show();
        showAdIfDue();
    }

    /**
     * Sends the output text through the system chooser titled with the app name; an empty output
     * is still offered for sharing.
     */
    private void shareOutput(View oV) {
        String sText = "" +
                outputText.getText().toString()  ;
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Share translated text");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sText);
        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.app_name)
        ));
        showAdIfDue();
    }

    private void onSpeakOutputClick(View oV) {
        initOutputSpeech();
        showAdIfDue();
    }

    /**
     * Both orientations re-inflate the same layout and rerun setupViews; any other orientation
     * value leaves the screen untouched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_translate);
            setupViews();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_translate);
            setupViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (this.inputSpeech != null) {
            this.inputSpeech.stop();
            this.inputSpeech.shutdown();
        }
        if (this.outputSpeech != null) {
            this.outputSpeech.stop();
            this.outputSpeech.shutdown();
        }
        // Both ad views exist here because setupViews always creates them during onCreate.
        topBannerAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The field keeps its shut-down engine; the next speak tap builds a replacement through
        // initInputSpeech.
        if (this.inputSpeech != null) {
            this.inputSpeech.stop();
            this.inputSpeech.shutdown();
        }
        if (this.outputSpeech != null) {
            this.outputSpeech.stop();
            this.outputSpeech.shutdown();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Same stop and shutdown as onStop, so speech ends as soon as the activity loses the
        // foreground.
        if (this.inputSpeech != null) {
            this.inputSpeech.stop();
            this.inputSpeech.shutdown();
        }
        if (this.outputSpeech != null) {
            this.outputSpeech.stop();
            this.outputSpeech.shutdown();
        }
        super.onPause();
    }

    /**
     * Called only from onInitOutput, after setLanguage has accepted langTag2.
     */
    protected void speakOutput() {
        String tToSpeak = this.outputText.getText().toString();
        this.outputSpeech.speak(tToSpeak, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    /**
     * Each call shuts down the previous engine and replaces the field with a new one bound to this
     * activity.
     */
    protected void initInputSpeech(){
        if (this.inputSpeech != null) {
            this.inputSpeech.shutdown();
        }
        this.inputSpeech = new TextToSpeech(this, status -> {
           onInitInput(status);
        });
    }

    /**
     * Mirrors initInputSpeech for the output side, with onInitOutput as the init callback.
     */
    protected void initOutputSpeech(){
        if (this.outputSpeech != null) {
            this.outputSpeech.shutdown();
        }
        this.outputSpeech = new TextToSpeech(this, status -> {
            onInitOutput(status);
        });
    }
}
