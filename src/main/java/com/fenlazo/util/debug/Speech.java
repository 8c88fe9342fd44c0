package com.fenlazo.util.debug;

import android.speech.tts.TextToSpeech;

import com.fenlazo.util.android.FenlaZoApplication;

import java.util.HashMap;
import java.util.LinkedList;

/* Current approach: only use one TTS instance, and implement our own delay queue
    because the instance can only speak one thing at a time, anyways.
*/
@SuppressWarnings("deprecation")
public class Speech implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static volatile Speech instance = null;

    static public boolean enabled = false;
    /**
     * Prepended to a phrase whenever older pending phrases were dropped to make room for it.
     */
    static public String uh = "Ahhh. ";        // string to prepend to dropped phrases so we'll know.

    public TextToSpeech tts = null;
    /**
     * Starts as neither SUCCESS nor ERROR, so speak calls queue their phrases until onInit stores
     * the real status.
     */
    public int status = 9999;

    /**
     * The head is the phrase currently handed to the engine. It leaves the queue only in
     * onUtteranceCompleted. All changes happen under synchronized on the instance.
     */
    public LinkedList<String> pendingQueue = new LinkedList<>();

    //------------------------------------------------------------------- public access to speech
    static public Speech getInstance()
    {
        if (Speech.instance == null)
        {
            synchronized(Speech.class)
            {
                if (Speech.instance == null)
                    Speech.instance = new Speech();
            }
        }
        return Speech.instance;
    }

    /**
     * Only this entry point checks enabled. The long-named method skips that check.
     */
    static public void speak(String s)
    {
        if (!enabled)
        {
            Log.d("(Speech is off) Would have said: " + s);
            return;
        }

        Speech.speakNonDebugFunctionCallThisThroughAndroidUtilInstead(s);
    }

    static public void speakNonDebugFunctionCallThisThroughAndroidUtilInstead(String s)
    {
        var sp = Speech.getInstance();
        if (sp.status == TextToSpeech.ERROR)
        {
            Log.d("Would say " + s + " but TTS is ERROR");
            return;
        }

        if (sp.status == TextToSpeech.SUCCESS)
        {
            boolean drop = false;
            boolean doSpeak = false;

            // synch queue changes
            synchronized(sp)
            {
                // if nothing playing, schedule this item so out-of-band calls don't delay each other.
                if (sp.pendingQueue.size() == 0)
                    doSpeak = true;

                // somewhat arbitrary limit on heap size / pending item queue.
                while (sp.pendingQueue.size() > 3)
                {
                    // Trims the oldest waiting phrase after the playing head until at most 3 remain.
                    // With 5 pending, two are dropped, and the add brings the queue to 4.
                    drop = true;
                    Log.d("Speak dropped: " + sp.pendingQueue.remove(1));
                }

                // prefix the message, if out-of/ahead of sequence
                if (drop)
                    s = Speech.uh + s;

                sp.pendingQueue.add(s);
            }

            // starting the queue?  start right away
            if (doSpeak)
            {
                Log.d("Speak right now: " + s);

                var p = new HashMap<String,String>(1);
                // The text itself serves as the utterance id that onUtteranceCompleted receives
                // back.
                p.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, s);
                // QUEUE_FLUSH works because the engine is only ever given one phrase at a time.
                // The rest wait in pendingQueue.
                sp.tts.speak(s, TextToSpeech.QUEUE_FLUSH, p);
            }
            else
                Log.d("Speak queued this: " + s);
        }

        // must not be ready yet, don't interfere, but also queue for later
        else
        {
            boolean retry = false;
            // synch queue changes
            synchronized(sp)
            {
                // init may have finished while we waited for the lock
                if (sp.status == TextToSpeech.SUCCESS)
                    retry = true;
                // somewhat arbitrary limit on heap size / pending item queue.
                else if (sp.pendingQueue.size() > 3)
                    Log.d("Speak drop preinit: " + s);
                else
                {
                    // Before init the newest phrases are dropped once 4 are held, unlike the
                    // oldest-first trimming used after init.
                    Log.d("Speak queue preinit: " + s);
                    sp.pendingQueue.add(s);
                }
            }

            if (retry)
                Speech.speakNonDebugFunctionCallThisThroughAndroidUtilInstead(s);
        }
    }

    //------------------------------------------------------------------- singleton pattern
    public Speech()
    {
        Log.v("Making Speech");
        // onInit can run before this assignment completes, which is why onInit waits for tts.
        tts = new TextToSpeech(FenlaZoApplication.getAppContext(), this);
    }

    //------------------------------------------------------------------- listener callbacks
    @Override
    public void onInit(int initStatus)
    {
        // careful in callbacks where we put a Speech.* call.

        // init succeeded?
        if (initStatus == TextToSpeech.SUCCESS)
        {
            // wait briefly for the tts object to be assigned by the constructor
            for (int ii = 10; this.tts == null && ii > 0; --ii)
                try { Thread.sleep(50); }
                catch (InterruptedException e) { }

            // did OUR initialization fail but obscurely???
            if (this.tts == null)
            {
                // If tts is still null after 10 × 50 ms = 500 ms, status becomes -100. That is
                // neither SUCCESS nor ERROR, so later speak calls only queue, up to 4, and are
                // never spoken.
                Log.de("Could not initialize speech engine, tts null?");
                initStatus = 0 - 100;
                this.pendingQueue.clear();
            }

            // initialized for real?  We can start playing text we've already collected.
            else
            {
                Log.d("Text To Speech Initialized");

                // now get callbacks so we can implement our delay queue
                this.tts.setOnUtteranceCompletedListener(this);

                // synch queue changes
                synchronized(this)
                {
                    // push the first non-empty item as an appropriate action.
                    if (this.pendingQueue.size() > 0)
                    {
                        // The head stays queued while it plays. onUtteranceCompleted removes it.
                        String next = this.pendingQueue.element();
                        Log.v("Speak queue text: " + next);

                        var p = new HashMap<String,String>(1);
                        p.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, next);
                        this.tts.speak(next, TextToSpeech.QUEUE_FLUSH, p);
                    }
                    this.status = initStatus;
                }
            }
        }

        else
        {
            Log.e("Error initializing text to speech engine");
            this.pendingQueue.clear();
        }

        // Status is stored last; on success it is also stored under the queue lock, which speak rechecks.
        this.status = initStatus;
    }

    @Override
    public void onUtteranceCompleted(String s)
    {
        // careful in callbacks where we put a Speech.* call.

        Log.v("Speech finished: " + s);

        // synch queue changes
        synchronized(this)
        {
            // remove the just-completed entry and push the next, if any
            if (this.pendingQueue.size() > 0)
            {
                // Any completion advances the queue by one. s is only logged.
                this.pendingQueue.remove();

                // more in the queue?  queue the first item as an appropriate action.  Only one item
                // at a time, to keep this a delay queue.
                if (this.pendingQueue.size() > 0)
                {
                    String next = this.pendingQueue.element();
                    Log.v("Speak queue text: " + next);

                    var p = new HashMap<String, String>(1);
                    p.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, next);
                    this.tts.speak(next, TextToSpeech.QUEUE_FLUSH, p);
                }
                else
                    Log.v("Queue now empty");
            }
            else
                Log.d("Warning: utterance completed when queue empty?");
        }
    }
}
