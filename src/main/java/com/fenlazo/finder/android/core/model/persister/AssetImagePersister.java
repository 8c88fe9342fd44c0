/*
 * Saves and loads one asset's bitmap as a private app file named after the asset id. load decodes
 * the file and stamps the result with the file's modification time; it returns null when there is
 * no file or reading fails. persist writes compressed PNG data, and clear deletes the file.
 */
package com.fenlazo.finder.android.core.model.persister;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlazo.finder.android.core.manager.BitmapHolder;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AssetImagePersister implements Persister<BitmapHolder> {

    /**
     * The only state; getPath derives the file name from it, so each asset id maps to exactly one
     * file.
     */
    public long assetId = 0;
    
    public AssetImagePersister(long assetId) {
        this.assetId = assetId;
    }
    
    @Override
    public void clear() {
        Context context = FenlaZoApplication.getAppContext();
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place openFileOutput writes to in persist.
        File file = context.getFileStreamPath(getPath());
        file.delete();
    }

    public String getPath() {
        // For assetId 42 this gives "42.jpg"; persist writes PNG data under this name.
        return String.valueOf(assetId) + ".jpg";
    }
    
    @Override
    public Cached<BitmapHolder> load() {
        FileInputStream fis = null;
        String path = getPath();
        BitmapHolder image = null;
        Cached<BitmapHolder> cached = null;
        
        try {
            File cachedFile = FenlaZoApplication.getAppContext().getFileStreamPath(path);
            // A missing file leaves cached null, so callers get null rather than an exception.
            if (cachedFile.exists()) {
                fis = new FileInputStream(cachedFile);
                image = new BitmapHolder(BitmapFactory.decodeStream(fis), assetId);
                fis.close();
                // The timestamp comes from the file's modification time, so it reflects when
                // persist last wrote the image.
                cached = new Cached<BitmapHolder>(image, cachedFile.lastModified());
            }
        }
        catch(FileNotFoundException e) {
            Log.d("image not found for assetId %s", assetId);
            CrashManager.caught(e);
        } catch (IOException e) {
            Log.d("IOException --image not found for assetId %s", assetId);
            CrashManager.caught(e);
        }
        return cached;
    }

    @Override
    public void persist(BitmapHolder newValue) {
        // A null holder or a holder with no bitmap writes nothing and leaves any existing file in
        // place.
        if ((newValue != null) && (newValue.bitmap != null)) {
            FileOutputStream fos = null;
            String path = getPath();
            Context context = FenlaZoApplication.getAppContext();
            try {
                fos = context.openFileOutput(path, Context.MODE_PRIVATE);
                // PNG is lossless, so Android's Bitmap.compress ignores the quality value of 90
                // here.
                newValue.bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                CrashManager.caught(e);
                Log.d("FileNotFoundException- Image is not saved ");
            } catch (IOException e) {
                CrashManager.caught(e);
                Log.d("IOException --Image is not saved ");
            } finally {
                // Runs after the close in the try as well; it also closes the stream when an
                // exception skipped that close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        CrashManager.caught(e);
                    }
                }
            }
        }
    }
}
