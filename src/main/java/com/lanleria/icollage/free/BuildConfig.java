package com.lanleria.icollage.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
