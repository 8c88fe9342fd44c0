package unnamed;

import com.google.android.play.core.splitcompat.zzm;

import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Adds the files that the split-compat helper returns for a zip file to a shared set.
 */
public final class ZipExtractionCallback implements ZipFileVisitor {

    public final zzm splitCompat;
    public final Set extractedFiles;
    public final ExtractionFilter filter;

    public ZipExtractionCallback(zzm splitCompat, Set extractedFiles, ExtractionFilter filter) {
        this.splitCompat = splitCompat;
        this.extractedFiles = extractedFiles;
        this.filter = filter;
    }

    @Override
    public final void visit(ZipFile zip, Set entries) throws IOException {
        // Results from every visited zip build up in the one set given to the constructor; this
        // method never clears or replaces it.
        extractedFiles.addAll(zzm.a(splitCompat, entries, filter, zip));
    }
}
