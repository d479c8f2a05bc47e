/*
 * Runs one JUnit example class and exits 0 only when it ran at least one test and none failed. The
 * class comes from the first argument, or FlutterHost when there is none or it is empty. A name
 * with a dot is loaded as given. A simple name is resolved by find(), which walks the class-file
 * tree this class was loaded from. Failure traces go to standard error.
 */
package com.brarinor.sweeper.examples;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs one Robolectric example class, named in full or by its simple name; exit code 0 when it passed. */
public final class Run {
    public static void main(String[] args) throws Exception {
        String name = args.length > 0 && !args[0].isEmpty() ? args[0] : "FlutterHost";
        Result result = JUnitCore.runClasses(Class.forName(name.contains(".") ? name : find(name)));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Requiring a run count above 0 makes a class with no tests count as a failure.
        System.exit(result.wasSuccessful() && result.getRunCount() > 0 ? 0 : 1);
    }

    /** The full name of the example class with this simple name, in this package or another. */
    private static String find(String simple) throws Exception {
        Path root = Paths.get(Run.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            // A class file path becomes a dotted name, for example
            // com/tuya/smart/tuyamall/MallExample.class becomes
            // com.tuya.smart.tuyamall.MallExample. If two packages share the simple name, the
            // first one the walk meets wins. With no match, the name is assumed to be in this
            // package.
            return files.filter(p -> p.getFileName().toString().equals(simple + ".class"))
                    .map(p -> root.relativize(p).toString().replace(".class", "").replace('/', '.'))
                    .findFirst().orElse(Run.class.getPackage().getName() + "." + simple);
        }
    }
}
