package tk.zenvelio.deafassistant;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
