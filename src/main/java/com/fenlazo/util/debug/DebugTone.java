package com.fenlazo.util.debug;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * This class is useful for developers who need to listen to beeps and tones while debugging.
 * To generate sounds, set {@link #enabled} and call the DebugTone.play() functions.
 *
 * While enabled is false it does nothing except for holding some static data.
 */
public class DebugTone {

    // These constants are indices into TUNES
    public static final int GRIND          = 0;
    public static final int GRIND5         = 1;
    public static final int GRIND8         = 2;
    public static final int BTTT           = 3;
    public static final int OCT4           = 4;
    public static final int UP             = 5;
    public static final int UPDOWN         = 6;
    public static final int DOWN           = 7;
    public static final int RANDOM         = 8;
    public static final int LONG           = 9;
    public static final int BONG2          = 10;
    public static final int UP3            = 11;
    public static final int BONG5          = 12;
    public static final int UPUP           = 13;
    public static final int DOWNDOWN       = 14;
    public static final int FIN            = 15;
    public static final int DOOM           = 16;
    public static final int HAPPY_BIRTHDAY = 17;

    public static final int MAJOR_UP       = 18;
    public static final int MAJOR_DOWN     = 19;
    public static final int BLUES_UP       = 20;
    public static final int BLUES_DOWN     = 21;
    public static final int LOVELIGHT      = 22;
    public static final int SPOONFUL       = 23;
    public static final int RAINBOW        = 24;

    public static final int FUR_ELISE      = 25;
    public static final int CHARGE         = 26;
    public static final int WALKING_BASS   = 27;
    public static final int SYNC_BASS      = 28;
    public static final int AXEL_F         = 29;
    public static final int AXEL_F2        = 30;
    public static final int ENTERTAINER    = 31;
    public static final int ENTERTAINER2   = 32;
    public static final int A_TRAIN        = 33;

    public static final int PEACHES        = 34;
    public static final int PEACHES2       = 35;
    public static final int REVILLE        = 36;
    public static final int TAPS           = 37;
    public static final int HEY_JUDE       = 38;
    public static final int YESTERDAY      = 39;
    public static final int LET_IT_BE      = 40;
    public static final int LSD            = 41;
    public static final int LSD2           = 42;
    public static final int PRINCE         = 43;
    public static final int STAIRWAY       = 44;
    public static final int DOOM2          = 45;
    public static final int DOOM3          = 46;
    public static final int SIMPSONS       = 47;
    public static final int SCARLET        = 48;
    public static final int SCARLET2       = 49;
    public static final int SCARLET3       = 50;
    public static final int GIN            = 51;
    public static final int GIN2           = 52;
    public static final int ENCOUNTERS     = 53;
    public static final int OLYMPICS       = 54;
    /**
     * TUNES has one row per index in this order; a new tune goes at the end of TUNES with the next
     * index, and NUMBER_OF_DEBUG_TONES must grow with it.
     */
    public static final int OLYMPICS2      = 55;


    // Number of tunes in TUNES, for looping through all of them when testing
    public static final int NUMBER_OF_DEBUG_TONES = 56;

    // NOTE FREQUENCIES, index of table is MIDI value
    
    public static float[] FREQUENCIES = new float[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,                          
                        16.35F, 17.32F, 18.35F, 19.45F, 20.6F, 21.83F, 23.12F, 24.5F, 25.96F, 27.5F, 29.14F, 30.87F,    //0
        32.7F,  34.65F, 36.71F, 38.89F, 41.2F, 43.65F, 46.25F, 49.0F, 51.91F, 55.0F, 58.27F, 61.74F,                    //1
        65.41F, 69.3F,  73.42F, 77.78F, 82.41F, 87.31F, 92.5F, 98.0F, 103.83F, 110.0F, 116.54F, 123.47F,                //2
        130.81F, 138.59F, 146.83F, 155.56F, 164.81F, 174.61F, 185.0F, 196.0F, 207.65F, 220.0F, 233.08F, 246.94F,        //3
        261.63F, 277.18F, 293.66F, 311.13F, 329.63F, 349.23F, 369.99F, 392.0F, 415.3F, 440.0F, 466.16F, 493.88F,        //4
        523.25F, 554.37F, 587.33F, 622.25F, 659.26F, 698.46F, 739.99F, 783.99F, 830.61F, 880.0F, 932.33F, 987.77F,     //5
        1046.5F, 1108.73F, 1174.66F, 1244.51F, 1318.51F, 1396.91F, 1479.98F, 1567.98F, 1661.22F, 1760.0F, 1864.66F,
                        1975.53F, 2093.0F, 2217.46F, 2349.32F, 2489.02F, 2637.02F, 2793.83F, 2959.96F, 3135.96F, 3322.44F, 3520.0F, 3729.31F,  //6
        3951.07F, 4186.01F, 4434.92F, 4698.64F, 4978.03F
    };

    //This boolean means the debug audio is enabled
    public static boolean enabled = false;

    /**
     * Shared zero-length tail so plays without a number append nothing.
     */
    public static final byte[] EMPTY_TAIL = new byte[0]; //Nothing only the tune
    private static final int SAMPLE_RATE = 22050; 
    /**
     * 320 samples is about 14.5 ms at SAMPLE_RATE, so duration 6 lasts about 87 ms.
     */
    private static final int SAMPLES_PER_NOTE_UNIT = 320;  
    /**
     * Both tables are indexed by phase modulo 1024 in ToneThread.
     */
    public static final short[] SINE_TABLE = new short[1024];    
    public static final short[] SQUARE_TABLE = new short[1024]; 
    /**
     * Played notes start after the header, and both durations and notes are read in pairs from
     * there, so its length must stay even.
     */
    public static byte[] HEADER = new byte[] {0, 1, 0, 60, 0, 64,};
    
    // This is a synthesizer that takes a midi type signal and a time series of notes and 
    // mixes a sine wave with overtones and a square wave to make the audio
    //===========================
    //  Midi to audio mixer ... plays audio from simple midi type commands
    //===========================
    
    static {
        // Sine wave with its second and third harmonics
        for (int i = 0; i < 1024; i++) {
            double f = (double) i;
            double angle = f * 2 * Math.PI / 1024;
            // The three partials can sum past the 16-bit range, so the value is clamped to plus or
            // minus 32767.
            SINE_TABLE[i] = (short)Math.rint(Math.max(
                Math.min(25000 * Math.sin(angle) + 12500 * Math.sin(2 * angle) + 6250 * Math.sin(3 * angle), 32767), -32767));
        }
        // Square wave with a silent gap at the end of each half period
        int i;
        // 410 of each 512-sample half is at full level, the rest is 0.
        for (i = 0; i < 410; i++) {
            SQUARE_TABLE[i] = 32767;
            SQUARE_TABLE[i + 512] = -32767;
        }
        for (; i < 512; i++) {
            SQUARE_TABLE[i] = 0;
            SQUARE_TABLE[i + 512] = 0;
        }
    }
    
    /**
     * Get's the header data
     * @return the static header 
     */
    public static byte[] getHeader(){
        return HEADER;
    }
    /**
     * Gets the sine table for the synthesized audio plays
     * @return the static sine wave table for additive synthesis
     */
    public static short[] getSineTable(){
        return SINE_TABLE;
    }
    /**
     * Gets the square table for synthesized plays
     * @return the static square wave table for additive synthesis
     */
    public static short[] getSquareTable(){
        return SQUARE_TABLE;
    }
    
    /**
     * Plays a tune
     * @param tune the index of the tune you wish to play
     */
    public static void play(int tune) {
        // TUNES[tune] is read even when enabled is false, so an index outside 0..55 throws either
        // way.
        buildAndPlay(0, TUNES[tune], EMPTY_TAIL );
    }
    /**
     * Allows you to play a tune shifted up or down
     * @param tune the index of the tune you wish to play
     * @param shift the number of semitones to shift the tune by, 0 is no shift
     */
    public static void playShift(int tune, int shift) {
        buildAndPlay(shift, TUNES[tune], EMPTY_TAIL );
    }
    /**
     * Allows you to play a tune followed by a vocalized number
     * @param tune the index of the tune you wish to play
     * @param shift the number of semitones to shift the tune by, 0 is no shift
     * @param number number you wish to vocalize after the tune
     */
    public static void play(int tune, int shift, int number) { 
        byte[] notes = TUNES[tune]; // Get the tune we are going to play
        
        // The tail is one rest pair plus getNumberLength(number) pairs, so getNumberLength must
        // count exactly the pairs written below or this array overflows or ends with leftover zero
        // pairs.
        byte[] tail  = new byte[2 + (2 * getNumberLength(number))]; // Prepare a tail byte array
        int head = 0; // Mark the head
        
        // 30 units is 9600 samples, about 0.44 s.
        tail[head++] = 0;         // Rest between the tune
        tail[head++] = 30;        //   and the number
        
        // Three pairs, counted as such in getNumberLength.
        if (number < 0) {         // Mark a negative number
            tail[head++] = 60;
            tail[head++] = 4;
            tail[head++] = 59;
            tail[head++] = 4;
            tail[head++] = 0;
            tail[head++] = 14;
            number *= -1;
        }
        // Exactly 1000 is not cut and is played as ten hundreds.
        if (number > 1000) {   // Mark a number cut down to its last three digits
            number %= 1000;
            tail[head++] = 58;
            tail[head++] = 20;    
            tail[head++] = 0;
            tail[head++] = 14;
        }
        
        // Example: 305 gives 3 hundreds, 0 tens, 5 ones.
        int Hundreds = (number/100);
        int Tens     = (number%100)/10;
        int Ones     = number%10;
        
        // Hundreds, tens and ones sound an octave apart: 36, 48, 60.
        head  = writeNoteRepeats(36, Hundreds, tail, head);
        
        // A gap only between two nonzero digits; 305 gets no gap here.
        if (Tens != 0 && Hundreds != 0){
            tail[head++] = 0;
            tail[head++] = 15;
        }
        
        head  = writeNoteRepeats(48, Tens, tail, head);
        
        // A gap before nonzero ones whenever an earlier digit was played; 305 gets one. Zero plays
        // only the opening rest.
        if (Ones != 0 && !(Hundreds == 0 && Tens == 0)){
            tail[head++] = 0;
            tail[head++] = 15;
        }
        
        head  = writeNoteRepeats(60, Ones, tail, head);
        // Only the tune is shifted; the number keeps its fixed pitches, so it sounds the same for
        // any shift.
        buildAndPlay(shift, notes, tail );
    }

    /**
     * Allows you to play a tune followed by a vocalized number
     * @param tune the index of the tune you wish to play
     * @param number number you wish to vocalize after the tune
     */
    public static void play(int tune, int number) {     
        play( tune, 0, number);
    }
    /**
     * A utility that builds up a streaming set of notes for playing on each debug button tap
     * @param shift the number of semitones added to each note of the tune
     * @param notes the set of notes to play in an array
     * @param tail the tail end of the note set to play for vocalized numbers
     */
    public static void buildAndPlay(final int shift, final byte[] notes, final byte[] tail) {
        // While disabled, nothing is built or played.
        if (enabled) {
            // Shifting works on this new buffer, so the rows of TUNES are never changed by a
            // shifted play.
            final byte[] buffer = new byte[notes.length + tail.length + getHeader().length];
            
            System.arraycopy(getHeader(), 0, buffer, 0, getHeader().length);
            System.arraycopy(notes, 0, buffer, getHeader().length, notes.length);
            System.arraycopy(tail, 0, buffer, getHeader().length + notes.length, tail.length);
                      
            if ( shift != 0) {
                // Note bytes sit at even offsets from the header; rests (0) are left as they are.
                for (int i = getHeader().length; i < getHeader().length + notes.length; i+=2) {
                    if (buffer[i] != (byte) 0) {
                        int nn = buffer[i] + shift;
                       
                        // Keep the note in the MIDI range
                        if (nn < 0) nn = 1;
                        // A result clamped to 1 or 127 has no frequency in FREQUENCIES, so it
                        // plays as a rest.
                        if (nn > 127) nn = 127;
                        buffer[i]=(byte)nn;
                    }
                }
            }      
                      
            // Returns at once; playback runs on its own thread.
            startPlayback(buffer);
            
        }
    }

    // Each tune holds pairs of MIDI note and duration (in units of SAMPLES_PER_NOTE_UNIT samples);
    // note 0 is a rest
    public static final byte[][] TUNES = {
        { 69,1,70,1, 69,1,70,1, 69,1,70,1, 69,1,70,1, 69,1,70,1, 69,1,70,1, 69,1,70,1, 69,1,70,1},      // GRIND
        { 69,1,76,1, 69,1,76,1, 69,1,76,1, 69,1,76,1, 69,1,76,1, 69,1,76,1, 69,1,76,1, 69,1,76,1},      // GRIND5
        { 69,1,81,1, 69,1,81,1, 69,1,81,1, 69,1,81,1, 69,1,81,1, 69,1,81,1, 69,1,81,1, 69,1,81,1},      // GRIND8

        { 65,2,65,2, 65,2,65,2, 65,2,65,2, 65,2,65,2},                                                  // BTTT
        
        { 69, 1, 81,1, 93, 1,105,1, 69,1, 81,1, 93,1,105,1, 69,1, 81,1, 93,1,105,1, 69,1, 81,1, 93,1,105,1,},          // OCT4
                                                
        { 69, 1, 70, 1, 71, 1, 72, 1, 73, 1, 74, 1, 75, 1, 76, 1, 77, 1, 78, 1, 79, 1, 80, 1, 81, 1, 82, 1, 83, 1, 84, 1,},  // UP
        { 69, 1, 71, 1, 73, 1, 75, 1, 79, 1, 81, 1, 83, 1, 85, 1, 83, 1, 81, 1, 79, 1, 77, 1, 75, 1, 73, 1, 71, 1, 69, 1,},  // UPDOWN
        { 84, 1, 83, 1, 82, 1, 81, 1, 80, 1, 79, 1, 78, 1, 77, 1, 76, 1, 75, 1, 74, 1, 73, 1, 72, 1, 71, 1, 69, 1,},        // DOWN
        
        {  84, 1, 90, 1, 32, 1,127, 1, 67, 1, 79, 1,102, 1, 91, 1, 21, 1, 29, 1, 71, 1, 71, 1, 43, 1,  2, 1, 44, 1,},     // RANDOM

        { 68, 16,},             // LONG
        { 68, 8,68, 8,},        // BONG2
        { 68, 6,70, 6,72, 6,},  // UP3
        { 68, 8,75, 8,},        // BONG5

        { 69, 1,71, 1,73, 1,75, 1,  79, 1,81, 1,83, 1,85, 1, 85, 1,  69, 1,71, 1,73, 1,75, 1, 79, 1,81, 1,83, 1,85, 1, },  // UPUP
        { 83, 1,81, 1,79, 1,77, 1,  75, 1,73, 1,71, 1,69, 1, 69, 1,  83, 1,81, 1,79, 1,77, 1, 75, 1,73, 1,71, 1,69, 1, },  // DOWNDOWN
   
        { 75,9, 69,3, 69,3, 71,6, 69,6, 73,9, 75,9,},                   // FIN
        { 71,8, 73,4, 75,4, 71,8, 78,16,},                              // DOOM
        { 60,16,60, 8,62,16,60,16,65,16,64,16},                         // HAPPY_BIRTHDAY
        { 60, 8,62, 8,64, 8,65, 8, 67, 8,69, 8,71, 8,72, 8,},           // MAJOR_UP
        { 72, 8,71, 8,69, 8,67, 8, 65, 8,64, 8,62, 8,60, 8,},           // MAJOR_DOWN
        { 60,16,63, 8,65, 8,0,8,66,24, 67, 8,70,16,72, 8,},             // BLUES_UP
        { 72,16,70, 8,67, 8,0,8,66,24, 65, 8,63,16,60, 8,},             // BLUES_DOWN
        { 40,24,44,15,47, 9, 0, 3,45,24,49,15,52, 9, 0, 3,},            // LOVELIGHT
        { 40,16,40,8,43,16,0,8,40,16,40,8,43,16,0,
          8,40,16,40,8,43,40,0,8,40,24},                                // SPOONFUL
        { 63, 24,75, 24,74, 12,70,6,72,6,74,12,75, 12 },                // RAINBOW
        { 76,6,75,6,76,6,75,6,76,6,71,6,74,6,72,6,69,2,45,6,52,8,57,8, },  // FUR_ELISE
        { 62,6,67,6,71,6,74,12,71,6,74,18},                             // CHARGE
        { 41,18,45,18,48,18,50,18,51,18,50,18,48,18,45,18,},            // WALKING_BASS
        { 41,12,45,6,48,12,50,6,51,12,50,6,48,12,45,6,},                // SYNC_BASS
        { 54,6, 0,6,57,9,54,6,54,3,59,6,54,6,
          52,6,54,6, 0,6,61,9,54,6,54,3,62,6,61,6,57,6,54,6,
          61,6,66,6,54,3,52,6,52,3,49,6,56,6,54,18,},                   // AXEL_F
        { 54,6, 0,6,57,9,54,6,54,3,59,6,54,6,52,6,},                    // AXEL_F2
        { 62,3,63,3,64,6,72,12,64,6,72,12,64,6,72,18,
          72,6,74,6,75,6,76,6,72,6,74,6,76,12,71,6,74,6,72,18},         // ENTERTAINER
        { 62,3,63,3,64,6,72,12,64,6,72,12,64,6,72,18},                  // ENTERTAINER2
        { 67,36,76,18,67,12,72,12,76,12,68,36,},                        // A_TRAIN
        { 71,18,71,3,71,3,71,6,73,6,74,6,76,6,73,12,69,18,74,12,76,3,74,3,73,3,71,3,
          72,4,71,4,69,4,67,6,62,6,64,24,},                             // PEACHES
        { 71,18,71,3,71,3,71,6,73,6,74,6,76,6,73,12,69,18,},            // PEACHES2
        { 62,6,0,6,62,6,67,6,71,6,67,6,62,6,0,6,62,6,67,6,71,6,67,6,62,6,0,6,
          62,6,67,6,71,6,67,6,62,6,0,6,67,6,71,6,0,6,67,6,},            // REVILLE
        { 62,12,62,6,67,18,62,12,67,6,71,18,},                          // TAPS
        { 65,24,69,12,72,12,79,6,77,6,79,6,77,24,0,6,79,6,77,6,79,6,77,24,0,6,74,12,72,24,},  // HEY_JUDE
        { 67,6,65,6,65,18,0,12,69,6,71,6,73,6,74,6,76,6,77,6,76,6,74,6,74,18},                // YESTERDAY
        { 76,12,76,12,77,18,76,6,76,12,74,18,0,6,76,6,74,6,74,12,72,24},                      // LET_IT_BE
        { 73,12,73,12,73,12,73,12,71,12,69,12,73,12,71,12,69,12,73,12,71,18,69,6,
          73,12,71,12,69,12,73,24,73,12,76,12,74,12,73,12,69,24},       // LSD
        { 73,12,73,12,73,12,73,12,71,12,69,12,73,12,71,12,69,12,73,12,71,18},                 // LSD2
        { 65,36,70,24,66,12,69,24,67,12,67,36},                         // PRINCE
        { 72,6,74,6,76,12,74,6,72,6,71,12,69,6,67,6,67,6,69,6,69,24},   // STAIRWAY
        { 46,18,48,6,49,12,46,12,52,24},                                // DOOM2
        { 46,18,48,6,49,12,46,12,52,3,51,3,52,3,51,3,52,3,51,3,52,3,51,3,52,6},               // DOOM3
        { 60,18,64,12,66,12,69,6,67,18,64,12,60,12,57,6,54,6,54,6,54,6,55,6},                 // SIMPSONS
        { 35,12,0,6,38,6,39,6,47,12,45,18,0,6,42,6,45,6,49,12,47,18,0,6,45,6,47,6,
          52,12,51,12,47,12,44,12,44,6,45,12},                          // SCARLET
        { 35,12,0,6,38,6,39,6,47,12,45,18},                             // SCARLET2
        { 35,12,0,6,38,6,39,18,0,6,42,12,42,6,44,12,45,18},             // SCARLET3
        { 72,21,0,3,67,6,69,6,70,6,69,6,70,9,0,3,69,9,0,3,64,6,65,6,67,6,67,6,64,9,0,3,
          63,9,0,3,64,6,65,6,63,9,0,3,64,9,0,3,60,9,0,3,58,18},         // GIN
        { 72,21,0,3,67,6,69,6,70,6,69,6,70,9,0,3,69,9,0,3,67,18},       // GIN2
        { 81,12,83,12,79,12,67,12,74,24},                               // ENCOUNTERS
        { 79,24,82,21,82,3,75,12,77,12,79,12,75,12,77,12,77,9,77,3,77,12,79,6,77,6,
          75,6,75,3,77,3,79,6,75,6,77,24},                              // OLYMPICS
        { 79,24,82,21,82,3,75,12,77,12,79,12,75,12},                    // OLYMPICS2
    };
  
    /**
     * Renders the header-prefixed note pairs into 16-bit mono samples and plays them once.
     */
    public static class ToneThread extends Thread {
        public byte[] values;

        
        public ToneThread(byte[] v) {
            super("ToneThread");
            this.values = v;
        }
        
        @Override
        public void run() {
            
            int valuesLen = values.length;
            
            // An odd length leaves a note with no duration byte, which is dropped here.
            if ((valuesLen & 0x1) == 1) {
                valuesLen -= 1;
            }
            
            // Sums the duration bytes at odd offsets after the header; this relies on the header
            // length being even.
            int totalUnits = 0;
            
            // Sum the durations of all notes after the header
            for (int i = getHeader().length; i < valuesLen; i++) 
                totalUnits += values[++i];
            
            // About one eighth of a second at 22050 Hz; these extra samples are never written, so
            // the track ends in silence.
            final int averageNote = 2756;
            
            // Example: GRIND has 16 units, so 5120 note samples plus 2756 gives 7876.
            final int noteVariable = totalUnits * SAMPLES_PER_NOTE_UNIT;
            
            int sampleCount = averageNote + noteVariable;
            // Starts all zero, which is what rests and the trailing padding rely on.
            short[] buffer = new short[sampleCount];
            int bufIndex = 0;

            int note;

            float fixedNotePhaseShift;        
            int noteLen;
            byte noteBeat, noteDuration, nextNoteBeat;
            
            for (int i = getHeader().length; i < valuesLen;) {
                noteBeat     = values[i++];
                noteDuration = values[i++];
                noteLen      = SAMPLES_PER_NOTE_UNIT * noteDuration;
                // -1 after the last note so it never matches a real note.
                nextNoteBeat = ( i<valuesLen?        values[i]: -1 );

                // FREQUENCIES covers notes 0 to 111; anything from 112 up plays as a rest.
                note = (noteBeat < FREQUENCIES.length) ?
                    noteBeat : 0;

                // Steps through the wave tables per sample
                fixedNotePhaseShift =  (FREQUENCIES[note])/
                    (((float)SAMPLE_RATE)/1024); 

                // The step is table entries per sample; 440 Hz gives 440 / 21.53 = about 20.4, and
                // only a zero frequency gives 0.
                if (fixedNotePhaseShift == 0) {
                    // Time Frame With No Note, Must be a rest
                    bufIndex += noteLen;
                    continue;
                }

                // Full volume up to releaseStart, fading out to silence at releaseEnd
                int releaseStart, releaseEnd;
                float releaseLen;

                // Durations of 1 and 2 play at full level to the end, with no fade.
                if (noteDuration != 1 && noteDuration != 2) {
                    // A note followed by the same note gets a longer fade and a larger silent gap
                    // so the two stay distinct.
                    if (note == nextNoteBeat) {
                        releaseStart = noteLen - 500 - 80;
                        releaseEnd   = noteLen - 80;
                    }
                    else {
                        // Example: duration 6 is 1920 samples, fading from 1620 to 1900 and silent
                        // after that.
                        releaseStart = noteLen - 280 - 20;
                        releaseEnd   = noteLen - 20;
                    }
                }
                else {
                    releaseStart = releaseEnd = noteLen;
                }

                // Apply safety to prevent user play errors
                releaseStart = Math.min( releaseStart, noteLen);
                // Keeps both points within 0..noteLen when a duration is too short or not
                // positive.
                releaseEnd   = Math.min( releaseEnd ,  noteLen);

                releaseStart = Math.max( releaseStart, 0);
                releaseEnd   = Math.max( releaseEnd ,  0);

                releaseLen = releaseEnd - releaseStart;
                // Avoids dividing by zero when the two points meet.
                if (releaseLen < 1.0F) releaseLen = 1.0F;

                for (int j = 0; j < noteLen; j++) {
                    // Wraps the phase into the 1024-entry tables.
                    int shift = (int) (j * fixedNotePhaseShift);

                    shift %= 1024;

                    short sin = getSineTable()[shift];
                    short sqr = getSquareTable()[shift];
                    // Higher notes take more of the sine wave, lower notes more of the square wave
                    int ratio = (noteBeat) - 35;

                    // Note 35 and below is pure square, 79 and up pure sine; note 57 gives 22, an
                    // even mix.
                    if (ratio < 0) ratio = 0;
                    if (ratio > 44) ratio = 44;

                    // Sums in int, so 32767 * 44 cannot overflow before the divide.
                    short out = (short) ((  (sin * ratio) +  
                                (sqr * (44-ratio))  ) / 44 );

                    // From releaseEnd to the end of the note the output is silent.
                    if (j > releaseEnd) {
                        // Last Segment: silence
                        out *= 0; 
                        buffer[bufIndex++] = out;  
                    }
                    else if (j > releaseStart) {
                        // Release: fade out linearly
                        float factor = (releaseEnd - j) / releaseLen;
                        // The factor falls from 1 at releaseStart to 0 at releaseEnd.
                        out = (short)  (factor * out);            

                        buffer[bufIndex++] = out;
                    }
                    else {
                        // First Segment: keep out, no change
                        buffer[bufIndex++] = out;
                    }
                }    
            }
            try {
                // The size is in bytes, two per 16-bit sample.
                final AudioTrack sink = new AudioTrack(AudioManager.STREAM_MUSIC,
                        SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,sampleCount*2, AudioTrack.MODE_STATIC);
                // MODE_STATIC needs all the data written before play().
                sink.write(buffer, 0, sampleCount);
                sink.play();
                try {
                    // Wait for the whole track to play before freeing it.
                    Thread.sleep((long) sampleCount * 1000 / SAMPLE_RATE);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                sink.release();
            } catch (IllegalStateException  e) {
            
                // Only IllegalStateException is caught; any other failure ends this thread.
                Log.w("Can't play sound: " + e.getMessage() );
            }
        }
    }
    public static void startPlayback(final byte[] b) {
         // Each call gets its own thread and track, so overlapping plays sound together.
         new ToneThread(b).start();
    
    }
    
    // Number vocalization utility functions
    //-------------------------------------    
    
    /** 
     * Writes a digit as repeated notes. Five or more start with one long note standing for five,
     * and the remaining short notes are two semitones higher.
     *
     * @param note The MIDI note designation 0-127 we are using to generate the sound
     * @param repeat the number of times we want to repeat the note
     * @param tail the tail buffer we are appending the signal to
     * @param head the head pointer within the signal buffer we are writing
     * @return head moved past the notes written to tail
     */     
    public static int writeNoteRepeats(int note, final int repeat, byte[] tail, int head) {
        
        int notesLeft = repeat;
        
        // A digit of 5 to 10 starts with a long note and a rest, two pairs that stand for five.
        if (notesLeft >= 5) {
            tail[head++] = (byte) note;
            tail[head++] = 13;
            tail[head++] = 0;
            tail[head++] = 10;
            // The remaining short notes sound two semitones higher than the long one.
            note += 2;
            notesLeft -= 5;
        }                   
        
        for (int i = 0; i < notesLeft; i++) {
            tail[head++] = (byte) note;
            tail[head++] = 6;
        }
        
        return head;
    }    
    
    /**
     * Gets the number of note pairs needed to vocalize a number.
     * 
     * @param value number to gauge the length of when you would vocalize it
     * @return the number of note pairs play() writes for the number
     */
    public static int getNumberLength(final int value){
        // Must count the same pairs as play(int, int, int), including markers and gaps.
        int len = 0;
        int from = value;

        if (from < 0) {         // The negative marker takes three note pairs
            len += 3;
            from *= -1;         // Make it is not negative anymore
        }
        if (from > 1000) {   // The marker for a cut down number takes two note pairs
            len += 2;
            from %= 1000;    // And bring it back down into our range for processing
        }

        int h    = from/100;
        int t    = (from%100)/10;
        int o    = from%10;
        int chainedLen;
        
        chainedLen = getDigitLength(h);

        if ((h != 0 && t != 0)) chainedLen++;
        chainedLen += getDigitLength(t);

        if (!((h == 0 && t == 0) || (o == 0))) chainedLen++;

        chainedLen += getDigitLength(o);

        len += chainedLen;
        return len;

    }
    // Number of note pairs writeNoteRepeats writes for a digit
    public static int getDigitLength(final int num)  {
        // Example: 7 is one long note, one rest and two short notes, so 4 pairs.
        int chainedLen = num;
        if (chainedLen >= 5) { 
            chainedLen -= 5;
            chainedLen += 2;
        }

        return chainedLen;
    }
}
