package com.renraro.dxbeikao;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the Apache HTTP classes taken whole from the class path (httpclient 4.5, listed
 * before android-all in pom.xml): android-all holds a partial older copy whose SSLSocketFactory the client
 * can't use, so DefaultHttpClient's https calls (registration) would fail under the host alone.
 */
public class AppRunner extends RobolectricTestRunner {
	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("org.apache.commons.logging.").build();
	}
}
