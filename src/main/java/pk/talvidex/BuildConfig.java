package pk.talvidex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
