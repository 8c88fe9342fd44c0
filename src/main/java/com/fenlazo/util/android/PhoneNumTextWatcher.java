package com.fenlazo.util.android;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenlazo.util.debug.Log;

public class PhoneNumTextWatcher implements TextWatcher {
	public EditText watched;
	public boolean needToUpdate = false;
	public int selection = -1;
	public int format;
	
    public PhoneNumTextWatcher(EditText editText){
    	configure(editText, 0);
    }
    
    public PhoneNumTextWatcher(EditText editText, int format) {
    	configure(editText, format);
    }

	public final void configure(EditText editText,int format) {
		watched = editText;
		this.format = format;

		// limit input to the length of the formatted number
		int maxLength = 14;
		if(format==0)
			maxLength = 14;
		else
			maxLength = 12;

        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        watched.setFilters(FilterArray);
	}
   
	public void afterTextChanged(Editable s)
    {
		if(format==1)
			afterTextChangedDashes(s);
		else if(format==0)
			afterTextChangedParens(s);
		else
			Log.dw("this TextWatcher phone number format not supported");
	}
    
    public void afterTextChangedDashes(Editable s)
    {
        // don't allow user to begin with a '1'
        if (s.toString().startsWith("1")){
             watched.setText(s.replace(0, 1, ""));
            return;
        }
        
        if (needToUpdate){
        	// updating - handle cursor placement
            needToUpdate=false;

            // always set the cursor to the same place it came from
        	// unless this causes it to be off the end of the string
            if (selection>s.length()){ 
                watched.setSelection(s.length());
            }
            // handle the creation of an extra character on large deletes
            //   causing the cursor to move too far ahead
            // note that selection index is one off at this point
            //   since an update removes a character also
            else if ((selection+1) >= s.length() && (selection==4||selection==8))
            {
            	// move the cursor one ahead because of the dash
                watched.setSelection(selection+1);
            } else {
            	watched.setSelection(selection);
            }
        } else {
        	// formatting - set the formatting
            needToUpdate = true;
            selection = watched.getSelectionStart();

            StringBuilder newString = new StringBuilder(s.toString().replaceAll("-", ""));
            if (newString.length() > 3)
                newString.insert(3, "-");
            if (newString.length() > 7) 
                newString.insert(7, "-"); 

            watched.setText(newString.toString());
        }
    }

	public void afterTextChangedParens(Editable s) {
		// don't allow user to begin with a '1'
        if (s.toString().startsWith("1")){
             watched.setText(s.replace(0, 1, ""));
            return;
        }
        
        if (needToUpdate){
        	// updating - handle cursor placement
            needToUpdate=false;

            // always set the cursor to the same place it came from
        	// unless this causes it to be off the end of the string
            if (selection>s.length()){ 
                watched.setSelection(s.length());
            }
            // handle the creation of an extra character on large deletes
            //   causing the cursor to move too far ahead
            // note that selection index is one off at this point
            //   since an update removes a character also
            else if ((selection+1) >= s.length() && (selection==1||selection==10)) {
            	// move the cursor one ahead because of the inserted separator
                watched.setSelection(selection+1);
            } 
            else if ((selection+2) >= s.length() && selection==5) {
                watched.setSelection(selection+2);
            } 
            else {
            	watched.setSelection(selection);
            }
        } 
        else {
        	// formatting - set the formatting
            needToUpdate = true;
            selection = watched.getSelectionStart();

            StringBuilder newString = new StringBuilder(s.toString().replaceAll("[^\\p{L}\\p{N}]", ""));
            if (newString.length() > 0)
                newString.insert(0, "(");
            if (newString.length() > 4)
                newString.insert(4, ")");
            if (newString.length() > 5)
                newString.insert(5, " ");
            if (newString.length() > 9) 
                newString.insert(9, "-"); 

            watched.setText(newString.toString());
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
