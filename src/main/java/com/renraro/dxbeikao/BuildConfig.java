package com.renraro.dxbeikao;

public final class BuildConfig {

	public static final boolean DEBUG = false;
}
