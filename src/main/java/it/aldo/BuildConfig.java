package it.aldo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
