package com.fenlazo.util.android;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * useful class to generate a list of arbitrary tones on a phone, saves the user from
 * having to figure out if DTMF is on BGM or voice call while debugging
 */
public class Tone {
	
	/**
	 * play one tone on a speaker, at volume 100 on the ring stream
	 * 
	 * @param tone
	 *   tone to generate
	 *         {@link ToneGenerator#TONE_CDMA_ALERT_NETWORK_LITE}
	 *         {@link ToneGenerator#TONE_CDMA_NETWORK_BUSY}
	 *         ,etc
	 *         or -1 for silence
	 * @param ms
	 *   duration to generate the tone, in milliseconds
	 */
    public static void doOneTone(int tone, int ms) {
    	// Volume 100 is the natural level for the tone on the ring stream.
    	doOneTone(tone, ms, 100, AudioManager.STREAM_RING);
    }

    /**
     * Uses volume 100 on the ring stream, as in doOneTone.
     */
    public static void doToneArray(int[] tones, int units) {
    	doToneArray(tones, units, 100, AudioManager.STREAM_RING);
    }

	/**
	 * play one tone on a speaker
	 * 
	 * plays a single [tone,duration] pair
	 * 
	 * @param tone
	 *   tone to generate
	 *         {@link ToneGenerator#TONE_CDMA_ALERT_NETWORK_LITE}
	 *         {@link ToneGenerator#TONE_CDMA_NETWORK_BUSY}
	 *         ,etc
	 *         or -1 for silence
	 * @param ms
	 *   duration to generate the tone, in milliseconds
	 * @param volume
	 *   Defines the volume of the tone relative to the "natural" volume i.e. volume=100 means "play
	 *   the tone at the natural volume level for the tone and stream type".
	 * @param stream
	 *   stream type to use for playing the tone
	 *            {@link AudioManager#STREAM_RING}
	 *            {@link AudioManager#STREAM_ALARM}
	 */
    public static void doOneTone(int tone, int ms, int volume, int stream) {
    	ToneGenerator gen = null;
    	
    	// -1 means silence: no generator is made and the thread just sleeps.
    	if (tone != -1) {
        	gen = new ToneGenerator(stream, volume);
        	// The tone plays until stopTone, so the sleep below sets its length.
        	gen.startTone(tone);
    	}
    	try {
    		// This blocks the calling thread for the whole duration. An interrupt cuts the tone
    		// short.
    		Thread.sleep(ms);
    	} catch (InterruptedException e) {
    		// interrupted, stop early
    		Thread.currentThread().interrupt();
    	}
    	if (tone != -1) {
	    	gen.stopTone();
	    	// A new generator is made per call and released here to free its native resources.
	    	gen.release();
    	}
    }

	/**
	 * play a series of tones through speaker
	 * 
	 * @param tones
	 *   an array of [tone,duration] pairs
	 *   [ToneGenerator#TONE_CDMA_ABBR_ALERT,50,-1,100]	plays tone for 50 units, then silence for 100 units
	 * @param units
	 *   muliplier of time values in tones parameter, in milliseconds
	 * @param volume
	 *   volume of the tones, see {@link #doOneTone(int, int, int, int)}
	 * @param stream
	 *   stream type to use for playing the tones
	 */
    public static void doToneArray(int[] tones, int units, int volume, int stream) {
    	int len = tones.length;
    	int tone;
    	int ms;
    	// Entries are read in (tone, duration) pairs, so the length must be even. An odd length
    	// throws ArrayIndexOutOfBoundsException on the last tone.
    	for (int i = 0; i < len; i+=2) {
    		tone = tones[i];
    		ms = tones[i+1];
    		// With units 10, {TONE_CDMA_ABBR_ALERT, 50, -1, 100} plays the tone for 500 ms, then
    		// silence for 1000 ms.
    		doOneTone(tone, ms*units, volume, stream);
    		if (Thread.currentThread().isInterrupted()) {
    			break;
    		}
    	}
    }
}
