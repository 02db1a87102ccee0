package com.galvovel.aksimobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
