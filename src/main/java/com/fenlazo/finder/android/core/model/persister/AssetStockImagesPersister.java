/*
 * Stores a list of stock bitmaps as numbered private app files and keeps the list of file names in
 * DataStore. persist writes each bitmap with rounded corners as PNG and records the file names
 * only after every write succeeds. load reads that list back, decodes each file that exists and
 * stamps the result with the first file's modification time. clear deletes the files and empties
 * the saved list.
 */
package com.fenlazo.finder.android.core.model.persister;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetStockImagesPersister implements Persister<List<Bitmap>>{

    /**
     * Created on first use by getInstance and reused afterwards.
     */
    public static AssetStockImagesPersister instance = null;
    
    public static AssetStockImagesPersister getInstance() {
        if (instance == null) {
            instance = new AssetStockImagesPersister();
        }
        return instance;
    }
    
    private static final String FILE_NAME_PREFIX = "StockImage";
    private static final String JPG_SUFFIX = ".jpg";
    /**
     * Set by load() or persist(); clear() falls back to the list saved in DataStore when it is unset.
     */
    public List<String> bitmapPaths;
    
    /** Deletes object from cache */
    @Override
    public void clear() {
        // Falls back to the saved list when load and persist have not run yet, so files from an
        // earlier process can still be found.
        if (this.bitmapPaths == null) {
            this.bitmapPaths = DataStore.getStockImageBitmapPaths();
        }
        // With nothing saved either, an empty list lets the loop and the final clear() run without
        // a null check.
        if (this.bitmapPaths == null) {
            this.bitmapPaths = new ArrayList<String>();
        }
        for (String bitmapPath : this.bitmapPaths) {
            Context context = FenlaZoApplication.getAppContext();
            File file = context.getFileStreamPath(bitmapPath);
            file.delete();
        }
        // Removes the saved list so that a later load sees nothing and returns null.
        DataStore.saveStockImageBitmapPaths(null);
        this.bitmapPaths.clear();
    }

    @Override
    public Cached<List<Bitmap>> load() {
        // Always rereads the saved list, replacing any paths held from an earlier persist.
        this.bitmapPaths = DataStore.getStockImageBitmapPaths();
        if (this.bitmapPaths == null || this.bitmapPaths.isEmpty()) {
            return null;
        }
        
        Log.d("Load Bitmaps %d", this.bitmapPaths.size());
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        Cached<List<Bitmap>> cachedBitmaps = null;
        FileInputStream fis = null;
        // Zero marks that no timestamp has been taken yet; the first existing file supplies it.
        long lastModifiedDate = 0;
        try {
            for (String bitmapPath : this.bitmapPaths) {
                File cachedFile = FenlaZoApplication.getAppContext().getFileStreamPath(bitmapPath);
                // Missing files are skipped, so the list may hold fewer bitmaps than there are
                // saved paths.
                if (cachedFile.exists()) {
                    if (lastModifiedDate == 0) {
                        lastModifiedDate = cachedFile.lastModified();
                    }
                    fis = new FileInputStream(cachedFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    fis.close();
                    // Cleared after each close so the finally block only closes a stream that an
                    // exception left open.
                    fis = null;
                    bitmaps.add(bitmap);
                }
            }
            // If any read throws, this line is skipped and load returns null even if some bitmaps
            // were decoded.
            cachedBitmaps = new Cached<List<Bitmap>>(bitmaps, lastModifiedDate);
        } catch (FileNotFoundException e) {
            CrashManager.caught(e);
            Log.d("image not found");
        } catch (IOException e) {
            CrashManager.caught(e);
            Log.d("IOException --image not found ");
        }
        finally
        {
            try
            {   
                if (fis != null) 
                {
                    fis.close();
                }
            }
            catch(IOException e)
            {
                CrashManager.caught(e);
                Log.d("IOException --image not found ");
            }
         }
        return cachedBitmaps;
    }

    @Override
    public void persist(List<Bitmap> newValues) {

        if (newValues == null) {
            return;
        }
        Log.d("Persist Bitmaps %d", newValues.size());
        FileOutputStream fos = null;
        // Replaced before any write, so after a failure it holds only the paths written before the
        // exception.
        this.bitmapPaths = new ArrayList<String>();
        
        try 
        {   
            int successfullStockImageCount = 0;
            
            for (Bitmap bitmap : newValues) {
                
                // The counter goes up once per entry, giving "StockImage0.jpg", "StockImage1.jpg"
                // and so on in list order.
                String path = FILE_NAME_PREFIX + successfullStockImageCount + JPG_SUFFIX;
                
                fos = FenlaZoApplication.getAppContext().openFileOutput(path, Context.MODE_PRIVATE);

                // A null entry still creates an empty file and its path is recorded, so positions
                // in the list stay aligned.
                if (bitmap != null)
                {
                    // The rounded-corner copy is what gets saved, not the bitmap that was passed
                    // in.
                    bitmap = Utils.getRoundedCornerBitmap(bitmap);                                  
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                }
                fos.flush();
                fos.close();
                fos = null;
                successfullStockImageCount++;
                this.bitmapPaths.add(path);
            }
            
            // Saved only after every file is written; an exception skips this, so DataStore keeps
            // its previous list.
            DataStore.saveStockImageBitmapPaths(this.bitmapPaths);
                
            }
        catch(FileNotFoundException e)
        {
            CrashManager.caught(e);
            Log.d("FileNotFoundException- Image is not saved ");
        }
        catch(IOException e)
        {
            CrashManager.caught(e);
            Log.d("IOException --Image is not saved ");
        }
        finally
        {
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch(IOException e)
            {
                CrashManager.caught(e);
                Log.d("IOException --Image is not saved ");
            }
        }
    }
}
