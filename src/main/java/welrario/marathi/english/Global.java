package welrario.marathi.english;

/**
 * Values shared by MainActivity and TranslateActivity. The four language codes are only the
 * first-run defaults; after that the codes live in the "MyApp_Settings" preferences.
 */
public class Global {
    public static String translatedText;
    public static int adCounter = 1;
    public static int fontSize = 20;
    public static String sourceLanguage = "en";
    public static String targetLanguage = "mr";
    public static String sourceSpeechLanguage = "en";
    public static String targetSpeechLanguage = "mr";
}
