package com.zenmeNia.musicvideo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
