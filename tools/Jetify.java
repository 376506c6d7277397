// Rewrites an AAR built on the old support library to AndroidX (android.support.* -> androidx.*),
// with Google's jetifier-processor and its default mapping. Run by android-prep.sh as a
// single-file program: java -cp <jetifier-processor class path> tools/Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        // createProcessor3(config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing,
        // allowAmbiguousPackages, stripSignatures, dataBindingVersion): the processor's defaults.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(
                Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
