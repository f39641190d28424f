package velreto.app.wifishare;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
