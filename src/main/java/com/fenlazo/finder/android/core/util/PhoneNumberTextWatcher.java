/*
 * Formats a phone number as it is typed into a TrackedEditText, following a template from Conf in
 * which each 'x' is a digit slot and every other character is a literal. The template switches to
 * the country-code form when the text starts with the NANP state code, and an InputFilter caps the
 * length at the template length. beforeTextChanged records the prior length so that a deletion can
 * be told apart; afterTextChanged truncates overlong text, then reformats.
 */
package com.fenlazo.finder.android.core.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.regex.Pattern;

public class PhoneNumberTextWatcher implements TextWatcher {
    public TrackedEditText editText;
    /**
     * Cleared while formatPhoneNumber edits the text, so the afterTextChanged calls that its own
     * edits trigger do not format again.
     */
    public boolean formatEnabled = true;
    public static final String phoneNumberWithCountryCodeFormat = Conf.needStr("PHONE_NUMBER_WITH_COUNTRY_CODE");
    public static final String phoneNumberWithoutCountryCodeFormat = Conf.needStr("PHONE_NUMBER_WITHOUT_COUNTRY_CODE");
    public static final String nanpStateCode = Conf.needStr("NANP_STATE_CODE");
    /**
     * Text length before the current edit; a value larger than the new length means characters
     * were deleted.
     */
    public int lastLength = 0;
    public String pattern = phoneNumberWithoutCountryCodeFormat;

    public PhoneNumberTextWatcher(TrackedEditText editText) {
        this.editText = editText;
        updateLengthFilter(editText.getText());
    }

    /**
     * Checks length only: the number without state code and without the characters -, (, ), space
     * and + must be as long as the matching template with those characters removed. The digits
     * themselves are not inspected.
     */
    public static boolean validatePhoneNumber(String phoneNumber) {
        String formattedPhoneNumber = strippedPhoneNumber(phoneNumber);
        String phonePattern;
        if (formattedPhoneNumber.startsWith(nanpStateCode)) {
            phonePattern = phoneNumberWithCountryCodeFormat;
        } else {
            phonePattern = phoneNumberWithoutCountryCodeFormat;
        }
        Log.d("Phone Number:%s", formattedPhoneNumber);
        phonePattern = phonePattern.replaceAll("[-() +]", "");
        Log.d("Phone Number:phNumber%s", phonePattern);
        return phonePattern.length() == formattedPhoneNumber.length();
    }

    /**
     * Runs from the constructor and after every edit, so the length cap follows the text and
     * switches to the country-code template once the state code prefix appears.
     */
    public final void updateLengthFilter(CharSequence text) {
        if (text != null && text.toString().startsWith(nanpStateCode)) {
            pattern = phoneNumberWithCountryCodeFormat;
        } else {
            pattern = phoneNumberWithoutCountryCodeFormat;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pattern.length())});
    }

    public static String strippedPhoneNumber(String number) {
        String phoneNumber = number;
        if(phoneNumber.startsWith(nanpStateCode)) {
            phoneNumber = phoneNumber.substring(nanpStateCode.length());
        }
        return phoneNumber.replaceAll("[-() +]", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
        Log.d("Phone Number::%s", s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("Phone Number %s", s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLengthFilter(s);
        AmplitudeTrackerFactory.getInstance().getSignUpPhoneNumberTrackerBuilder().source("manualEntry");
        if(truncateToPattern(s)) {
            return;
        }
        if (formatEnabled || s.length()==1) {
            formatPhoneNumber(s);
        }
    }

    /**
     * Terminate any trailing phone number fields not indicated by the pattern field
     *
     * @param s the edited text
     * @return true if the field has been truncated and the event should go no further, false otherwise
     */
    public final boolean truncateToPattern(Editable s) {
        if(pattern.length() < s.length()) {
            s.delete(pattern.length(), s.length());
            editText.setSelection(editText.length());
            return true;
        }
        return false;
    }

    public final void formatPhoneNumber(Editable s) {
        formatEnabled = false;

        int curPos = 0;
        int editLength = s.length();
        boolean retainCursorPosition = false;
        int currentPos = Math.min(pattern.length(), editText.getSelectionEnd());

        // On a deletion, remembers the cursor, clamped to the template length, so it can be
        // restored after reformatting.
        if (lastLength > editLength) {
            curPos = editText.getSelectionStart() > pattern.length() ? pattern.length() : editText.getSelectionStart();
        }

        if ((lastLength>editLength) && (!pattern.substring(curPos, currentPos).contains("x"))) {
            curPos = editText.getSelectionStart();
            editText.setSelection(editText.getSelectionStart());
        }

        // If the text before the edit was longer than the template and is still too long, the
        // leading surplus is deleted and the cursor goes to the start.
        if ((lastLength>pattern.length()) && (s.length()-pattern.length()>0)) {
            s.delete(0, s.length()-pattern.length());
            retainCursorPosition=true;
            editText.setSelection(0);
            curPos = 0;
        }

        int [] saved = new int [] {-1,-1};
        boolean saveIndex = false;

        // Walks text and template together. At a literal slot, a mismatching character gets the
        // literal inserted before it and the same index is checked again. If the text is already
        // full length, up to two such indexes are saved instead. At a digit slot a non-digit is
        // deleted; if indexes were saved, their literals are put back and scanning resumes from an
        // earlier position.
        for (int i =0; (i < s.toString().length()) && (i<pattern.length()); ++i) {
            if (s.toString().charAt(i)!=pattern.charAt(i)) {
                if (pattern.charAt(i)!='x') {
                    if (s.length()==pattern.length()) {
                        if (saved[0] == -1) {
                            saved[0] = i;
                        } else {
                            saved[1] = i;
                        }
                        saveIndex=true;
                    } else {
                        s.insert(i, ""+pattern.charAt(i));
                        --i;
                    }
                } else if (!Pattern.matches("[0-9]+", ""+s.toString().charAt(i))) {
                    s.delete(i, i+1);
                    --i;
                    if (saveIndex) {
                        s.insert(saved[0], ""+pattern.charAt(saved[0]));
                        if(saved[1] != -1) {
                            s.insert(saved[1],""+pattern.charAt(saved[1]));
                            saved[1]=-1;
                            saved[0]=-1;
                        }
                        i=saved[0];
                        saveIndex=false;
                    }
                }
            }
        }

        // Drops trailing literals so the text ends on a digit slot, e.g. a separator placed after
        // the last digit is removed until the next digit arrives.
        while(s.length()>0 && pattern.charAt(s.length()-1)!='x') {
            s.delete(s.length()-1, s.length());
        }

        if (retainCursorPosition || (curPos>0 && curPos<editText.length())) {
            editText.setSelection(curPos);
        }

        formatEnabled = true;
    }
}
