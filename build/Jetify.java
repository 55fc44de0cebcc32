/*
 * Builds a jetifier input set from the command line and runs one transformation over it: args[0]
 * is the output directory, every later argument an AAR mapped to a file of the same name inside
 * that directory, and the Processor is made from the library's default configuration with its
 * boolean arguments passed positionally as they stand.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * java Jetify.java OUTDIR AAR...: rewrites the AARs built on the old support library (android.support.*) to the
 * androidx names, classes and resources alike, as the Android Gradle plugin's jetifier does, and writes to OUTDIR
 * those it changed. The androidx libraries themselves are left as they are. Run by build/android.sh with
 * jetifier-processor's class path (pom.xml).
 */
public class Jetify {
    public static void main(String[] args) {
        // A set of mappings, so the whole batch goes to the processor in one call.
        Set<FileMapping> files = new HashSet<>();
        for (int i = 1; i < args.length; i++) {
            File aar = new File(args[i]);
            // The test is on the file name alone, so any AAR whose name begins with "androidx." is
            // left out whatever it contains.
            if (!aar.getName().startsWith("androidx.")) {
                files.add(new FileMapping(aar, new File(args[0], aar.getName())));
            }
        }
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // One call for the whole set; nothing is written for inputs that were skipped above.
        processor.transform2(files, false, true);
    }
}
