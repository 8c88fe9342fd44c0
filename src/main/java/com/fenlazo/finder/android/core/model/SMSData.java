package com.fenlazo.finder.android.core.model;

public class SMSData {
    public String url;      
    public String optionalMsg;
    /**
     * A single part is allowed at most 158 characters.
     */
    public static final int MAX_OPTONAL_MSG_LENGHT = 158;
    
    
    public SMSData( String url, String optionalMsg ) {
        super();

        this.url = url;
        this.optionalMsg = optionalMsg;
    }
    
    /**
     * @return the optionalMsg
     */
    public String getOptionalMsg() {
        return optionalMsg;
    }
    
    /**
     * Get SMS String.
     */
    public String[] getSMSString() {
        String[] validString = null;

        // One part (message, newline, url) when both fit within the limit; otherwise two parts
        // (message and url) when either is longer than 70 characters and the url fits. Null if neither applies.
        if (( optionalMsg != null ) && ( url != null ) && ( toString().length() + 1 <= MAX_OPTONAL_MSG_LENGHT ) ) {
            validString = new String[1];
            validString[0] = optionalMsg + "\n" + url ;
        } else if ( ( optionalMsg != null ) && ( url != null ) && ( ( optionalMsg.length() > 70 ) || ( url.length() > 70 ) ) 
            && (( optionalMsg != null ) && ( url != null ) && (url.length() <= MAX_OPTONAL_MSG_LENGHT ))) {
            // For example, a 100-character message and a 60-character url total 160, so they go as
            // two parts. A url over 158 characters gives null, and the message part is not
            // length-checked.
            validString = new String[2];
            validString[0] = optionalMsg;
            validString[1] = url;
        }
   
        return validString;
    }


    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    
    /**
     * @param optionalMsg the optionalMsg to set
     */
    public void setOptionalMsg( String optionalMsg ) {
        this.optionalMsg = optionalMsg;
    }
    
    
    /**
     * @param url the url to set
     */
    public void setUrl( String url ) {
        this.url = url;
    }
    
    /**
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // getSMSString measures this string, so changing the format changes the single-part limit.
        // A null field prints as "null".
        return this.url + this.optionalMsg ;
    }
}
