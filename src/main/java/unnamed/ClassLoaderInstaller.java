/*
 * Adapts the class-loader interface to ClassLoaderPaths, which installs either a set of paths or a
 * single file for the given loader.
 */
package unnamed;

import com.google.android.play.core.internal.zzaz;

import java.io.File;
import java.util.Set;

public final class ClassLoaderInstaller implements zzaz {
    @Override
    public final void zza(ClassLoader classLoader, Set set) {
        ClassLoaderPaths.install(classLoader, set, new PathElementFactory());
    }

    @Override
    public final boolean zzb(ClassLoader classLoader, File file, File file2, boolean flag) {
        // Adds the fixed string "zip" as the last argument; both files and the flag pass through
        // unchanged.
        return ClassLoaderPaths.installFile(classLoader, file, file2, flag, "zip");
    }
}
