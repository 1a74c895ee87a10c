package com.drateno.TowerBloxxNY;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner for the game. Robolectric leaves every javax.* class to the JVM's own
 * loader, where the lcdui replacements in stubs/ would meet the plain android-all classes instead
 * of the sandbox's; this runner loads javax.microedition.* inside the sandbox with the game.
 * Each test method gets a sandbox of its own, so each starts the program as a new process would
 * (the game keeps its state in statics).
 */
public class GameRunner extends RobolectricTestRunner {
	/**
	 * Prefix of every class this runner loads inside the sandbox.
	 */
	private static final String LCDUI = "javax.microedition.";

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		Collection<String> packages = new ArrayList<String>(b.instrumentedPackages);
		// Classes in this package are now instrumented along with the game.
		packages.add(LCDUI);
		Collection<String> notAcquired = new ArrayList<String>(b.classesToNotAcquire);
		// A made-up class name unique to each test method makes every method's configuration
		// differ, so no sandbox is shared and each test starts with fresh statics.
		notAcquired.add("process." + method.getDeclaringClass().getName() + "." + method.getName());
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, packages,
				b.instrumentedClasses, notAcquired, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Checked before the parent, which would otherwise leave javax.* to the JVM's
				// loader.
				return name.startsWith(LCDUI) || super.shouldAcquire(name);
			}
		};
	}
}
