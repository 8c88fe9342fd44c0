/*
 * Names screens in an enum, each carrying a fixed int code from 0 to 3 that getValue reads.
 */
package com.fenlazo.finder.android.core.util;

public interface StateInfo {

    public static enum Screen {
        FAMILY_BAR_SCREEN (0),
        NOTIFICATION(1),FINISH(2),
        TIMEOUT(3);

        public int value;
        Screen(int x){
            this.value = x;
        }

        public int getValue() {
            return value;
        }
    }
}
