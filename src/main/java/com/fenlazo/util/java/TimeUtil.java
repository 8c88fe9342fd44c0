package com.fenlazo.util.java;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil
{
    public static final long MILLIS_IN_MINUTE = 60 * 1000L;
    /**
     * 86,400,000 ms. This is a fixed day length, so it does not track 23- or 25-hour DST days.
     */
    public static final long MILLIS_IN_24_HOURS = MILLIS_IN_MINUTE*60*24L;
    
    public static final int TIMEFORMAT_COMPACT      = 0;
    public static final int TIMEFORMAT_DEFAULT      = 1;
    /**
     * Same value as TIMEFORMAT_DEFAULT, so both select the dash/@ log format in the default branch
     * below.
     */
    public static final int TIMEFORMAT_LOG          = 1;
    public static final int TIMEFORMAT_LOCAL_FULL   = 2;
    public static final int TIMEFORMAT_SECONDS_ONLY   = 3;
    public static final int TIMEFORMAT_DAY_DATE_SHORT_US = 4;
    public static final int TIMEFORMAT_DAY_DATE_YEAR_SHORT_US = 5;
    public static final int TIMEFORMAT_DAY_DATE_LONG_US = 6;
    public static final int TIMEFORMAT_DAY_DATE_YEAR_LONG_US = 7;
    public static final int TIMEFORMAT_TIME_NOSEC_12HOUR_LC = 8;        // 9:15am
    public static final int TIMEFORMAT_TIME_NOSEC_12HOUR_UC = 9;        // 9:15 AM
    public static final int TIMEFORMAT_TIME_NOSEC_12HOUR_UCA = 10;      // 9:15AM
    public static final int TIMEFORMAT_LOGCAT = 11;                     // 12-31 23:10:00.123

    /**
     * Each entry is the factor from the previous unit to this one: ms, s, m, h, d, then week. The
     * trailing 0 marks the end. Formatting stops at days because intervalUnits has only five
     * labels.
     */
    public static final long[]   intervalDivisors = {1, 1000, 60, 60, 24,  7, 0};
    public static final String[] intervalUnits    = {"ms", "s ", "m ", "h ", "d "};
    
    
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString () {
        return  TimeUtil.timeString(TimeUtil.now(), TIMEFORMAT_DEFAULT, "");
    }
    
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString (long time) {
        return  TimeUtil.timeString(time, TIMEFORMAT_DEFAULT, "");
    }
    
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString (int timeFormat) {
        return  TimeUtil.timeString(TimeUtil.now(), timeFormat, "");
    }
    
    
    public static long nextModTime (long mod) {
        return nextModTime(now(), mod);
    }
    
    /**
     * Returns the first instant strictly after time whose local wall-clock time is a multiple of
     * mod. E.g. mod = 3,600,000 at 10:15 local gives 11:00 local, and at exactly 10:00 it also
     * gives 11:00, not 10:00. mod must be nonzero, or % throws ArithmeticException.
     */
    public static long nextModTime (long time, long mod) {
        TimeZone tz       = TimeZone.getDefault();
        // The offset is taken at time, not at the returned instant, so a DST change in between
        // does not move the boundary.
        int offsetMillis  = tz.getOffset(time);
        long offsetMod    = (time+offsetMillis) % mod;
        
        return  mod - offsetMod + time;
    }
    
    public static long now() {
        return System.currentTimeMillis();
    }

    /** 
     * Return time as string in local timezone.
     * Examples:
     * TIMEFORMAT_COMPACT:      20061230-181730
     * TIMEFORMAT_LOG:          2006-12-30@18:17:30.910
     * TIMEFORMAT_LOCAL_FULL_:  Sat Dec 30 18:17:30 EST 2006
     */
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(long time, int timeFormat) {
        return timeString (time, timeFormat, "");
    }
    
    /** 
     * Return time as string from date, using TIMEFORMAT_LOG, no GMT 
     */
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(Date date) {
        return timeString(date, TIMEFORMAT_LOG, "");
    }
    
    /** 
     * Return time as string from date, no GMT 
     */
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(Date date, int timeFormat) {
        return timeString(date, timeFormat, "");
    }
    
    /** 
     * Return time as string from date, in given time zone
     */
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(Date date, int timeFormat, String timeZoneStr){
        if (date == null)
            return null;
        return timeString(date.getTime(), timeFormat, timeZoneStr);
    }
    
    
    /** 
     * Return time as string, in given time zone
     * Examples:
     * timeFormat:
     * - TIMEFORMAT_COMPACT (0):      20061230-181730
     * - TIMEFORMAT_LOG (1):          2006-12-30@18:17:30.910
     * - TIMEFORMAT_LOCAL_FULL (2):  Sat Dec 30 18:17:30 EST 2006
     * timeZoneStr can be either null, "" (default timezone), or a timezone string such as "PST".
     */
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(long time, int timeFormat, String timeZoneStr){
        // Empty or null means the device default zone. An unknown ID comes back as an error string
        // rather than null or an exception, so callers that parse the result must check for it.
        TimeZone timeZone;
        
     // check and convert timeZone
        if ("".equals(timeZoneStr) || timeZoneStr == null) {                // null or empty string?
            timeZone = null;
        }
        else {
            timeZone = TimeZone.getTimeZone(timeZoneStr);
            // make sure timezone we got is a reasonable one
            // (TimeZone.getTimeZone() always returns some valid timezone, defaulting to GMT if given a garbage tim zone name)
            if (timeZone.getID().equals("GMT")) {
                // Only the literal "GMT" may resolve to GMT. Any other ID that resolved to GMT is
                // treated as unknown.
                if (!"GMT".equals(timeZoneStr))
                    return "TIMEZONE " + timeZoneStr + " NOT FOUND";
            }
        }
        
        
     // call general timeString method
        return timeString(time, timeFormat, timeZone);
    }
    
    /** 
     * Return time as string, in given time zone
     * Examples:
     * timeFormat:
     * - TIMEFORMAT_COMPACT (0):      20061230-181730
     * - TIMEFORMAT_LOG (1):          2006-12-30@18:17:30.910
     * - TIMEFORMAT_LOCAL_FULL (2):  Sat Dec 30 18:17:30 EST 2006
     * timeZone can be null (default timezone).
     */   
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(Date date, int timeFormat, TimeZone timeZone){
        if (date == null)
            return null;
        return timeString(date.getTime(), timeFormat, timeZone);
    }
    
    @RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
    public static String timeString(long time, int timeFormat, TimeZone timeZone){
        // All formats read fields from dayCal, in the device default zone unless a zone is given.
        // A given zone is applied by shifting the millis first and reading them in GMT, so both
        // the ms part and the fields come from the shifted value.
        Calendar dayCal = Calendar.getInstance();
        MyCalendar myCal = new MyCalendar(dayCal);
        String yearSep="", monthSep="", dayHourSep="", timeSep="", msecSep = "";
        String sMillis = "";
        
     // check and convert timeZone
        if (timeFormat == TIMEFORMAT_LOCAL_FULL)        // special case for full local
            timeZone = null;
        
     // add in offset to GMT timezone so that we main timezone when we print
        if (timeZone != null) {
            dayCal.setTimeZone(TimeZone.getTimeZone("GMT"));
            // This first pass uses the raw offset only to find the zone's local date, which
            // getOffset needs to pick the DST-aware offset for that day.
            dayCal.setTime(new Date(time + timeZone.getRawOffset()));
            // Millis-of-day 0 asks for the offset in force at the start of that day, so a DST
            // switch later that day is not reflected.
            int offset = timeZone.getOffset(GregorianCalendar.AD, dayCal.get(Calendar.YEAR), dayCal.get(Calendar.MONTH),
                                            dayCal.get(Calendar.DAY_OF_MONTH), dayCal.get(Calendar.DAY_OF_WEEK), 0);
            time += offset;
            dayCal.setTime(new Date(time));
        }
        else {              // no timezone given
            dayCal.setTime(new Date(time));
        }
        
     
     // fill in format parms
        switch(timeFormat) {
            // E.g. 20061230-181730. sMillis stays empty, so there are no milliseconds.
            case TIMEFORMAT_COMPACT:
                yearSep = "";
                monthSep="";
                dayHourSep="-";
                timeSep="";
                msecSep = "";
                break;
            case TIMEFORMAT_LOCAL_FULL:
                return new Date(time).toString();
            // Returns only seconds and millis with a leading colon, e.g. :30.910.
            case TIMEFORMAT_SECONDS_ONLY:
                
              // construct ms time portion of timestamp
                msecSep = ".";
                long msec = time % 1000;
                String smsec = msec + "";
                smsec = StrUtil.pad(smsec, -3, '0');
                String seconds = msecSep+smsec;
                
              // return time
                timeSep = ":";
                int sec = dayCal.get(Calendar.SECOND);
                String ssec = sec + "";
                ssec = StrUtil.pad(ssec, -2, '0');
                return (timeSep + ssec + seconds);
                
              // returns a date in this format: Sat, Aug 8
            case TIMEFORMAT_DAY_DATE_SHORT_US:
            case TIMEFORMAT_DAY_DATE_YEAR_SHORT_US:
            	// The YEAR variant gives Sat, Dec 30, 2006. Day of month is not zero-padded.
            	StringBuilder dateShortUS = new StringBuilder();
            	dateShortUS.append(myCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US));
            	dateShortUS.append(",");
            	dateShortUS.append(" ");
            	dateShortUS.append(myCal.getDisplayName(Calendar.MONTH,       Calendar.SHORT, Locale.US));
            	dateShortUS.append(" ");
            	dateShortUS.append(dayCal.get(Calendar.DAY_OF_MONTH));
            	if (timeFormat == TIMEFORMAT_DAY_DATE_YEAR_SHORT_US) {
            		dateShortUS.append(",");
                	dateShortUS.append(" ");
            		dateShortUS.append(dayCal.get(Calendar.YEAR));
            	}
                return dateShortUS.toString();
                
              // returns a date in this format: Saturday, August 8
            case TIMEFORMAT_DAY_DATE_LONG_US:
            case TIMEFORMAT_DAY_DATE_YEAR_LONG_US:
            	// The YEAR variant gives Saturday, December 30, 2006. Names use Locale.US whatever
            	// the device locale.
            	StringBuilder dateLongUS = new StringBuilder();
            	dateLongUS.append(myCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US));
            	dateLongUS.append(",");
            	dateLongUS.append(" ");
            	dateLongUS.append(myCal.getDisplayName(Calendar.MONTH,       Calendar.LONG, Locale.US));
            	dateLongUS.append(" ");
            	dateLongUS.append(dayCal.get(Calendar.DAY_OF_MONTH));
            	if (timeFormat == TIMEFORMAT_DAY_DATE_YEAR_LONG_US) {
            		dateLongUS.append(",");
                	dateLongUS.append(" ");
            		dateLongUS.append(dayCal.get(Calendar.YEAR));
            	}
                return dateLongUS.toString();
                
            case TIMEFORMAT_TIME_NOSEC_12HOUR_LC:   // 9:15am
            case TIMEFORMAT_TIME_NOSEC_12HOUR_UC:   // 9:15 AM
            case TIMEFORMAT_TIME_NOSEC_12HOUR_UCA:  // 9:15AM
                // Hour is not padded, minutes are. Five past midnight gives 12:05am, 12:05 AM or
                // 12:05AM.
                StringBuilder timeString = new StringBuilder();
                
              // get hour right
                int hour = dayCal.get(Calendar.HOUR);       // get 0 ... 11 for hour
                if (hour == 0)                              // yes, the modern calendar doesn't actually do 12 AM / PM
                    hour = 12;
                timeString.append(hour);
                
              // get minutes right, with a leading 0
                timeString.append(":");
                String minute = dayCal.get(Calendar.MINUTE)+"";
                minute = StrUtil.pad(minute, -2, '0');      // make sure minutes are two digits
                timeString.append(minute);
                
              // append AM / PM 
                if (timeFormat == TIMEFORMAT_TIME_NOSEC_12HOUR_UC) 
                    timeString.append(" ");
                // Locale.US keeps the marker as AM/PM on any device locale. Lowercasing with
                // Locale.ENGLISH avoids locale-specific case rules.
                String ampm = myCal.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US);  // "AM", "PM"
                if (timeFormat == TIMEFORMAT_TIME_NOSEC_12HOUR_LC) 
                    timeString.append(ampm.toLowerCase(Locale.ENGLISH));
                else
                    timeString.append(ampm);
                return timeString.toString();
                
            // E.g. 12-30 18:17:30.910. There is no year, the clock is 24-hour, and every field is
            // zero-padded.
            case TIMEFORMAT_LOGCAT:
                // extract date and time and move around characters to get standard logcat format
                
                StringBuilder dateLogcat = new StringBuilder(20);     // 01-01 12:00:00.000
                
              // construct ms time portion of timestamp
                long msecLog = time % 1000;
                
                String sec2 = Integer.toString(dayCal.get(Calendar.SECOND));
                String minute2 = Integer.toString(dayCal.get(Calendar.MINUTE));
                String hour2 = Integer.toString(dayCal.get(Calendar.HOUR_OF_DAY));
                String day2 = Integer.toString(dayCal.get(Calendar.DAY_OF_MONTH));
                // Calendar.MONTH is zero-based, so December (11) prints as 12.
                int month2 = dayCal.get(Calendar.MONTH) + 1;
                String sMonth2 = Integer.toString(month2);
                
              // build date
                dateLogcat.append(StrUtil.pad(sMonth2, -2, '0'));
                dateLogcat.append("-");
                dateLogcat.append(StrUtil.pad(day2, -2, '0'));
                dateLogcat.append(" ");
                dateLogcat.append(StrUtil.pad(hour2, -2, '0'));
                dateLogcat.append(":");
                dateLogcat.append(StrUtil.pad(minute2, -2, '0'));
                dateLogcat.append(":");
                dateLogcat.append(StrUtil.pad(sec2, -2, '0'));
                dateLogcat.append(".");
                dateLogcat.append(StrUtil.pad(Long.toString(msecLog), -3, '0'));
                
                return dateLogcat.toString();
            default:        // TIMEFORMAT_DEFAULT / TIMEFORMAT_LOG and any other format
                yearSep = "-";
                monthSep="-";
                dayHourSep="@";
                timeSep=":";
                msecSep = ".";
                // Millis are padded to three digits, so 5 ms prints as .005.
                long msec2 = time % 1000;
                String smsec2 = msec2 + "";
                smsec2 = StrUtil.pad(smsec2, -3, '0');
                sMillis = msecSep+smsec2;
                break;
        }
        
        // This is the shared tail for COMPACT and the default format. Month gets +1 because
        // Calendar.MONTH starts at 0, and year is padded to four digits.
        return (StrUtil.pad(dayCal.get(Calendar.YEAR)+""  , -4, '0') + yearSep
               +StrUtil.pad((dayCal.get(Calendar.MONTH)+1)+"", -2, '0') + monthSep
               +StrUtil.pad(dayCal.get(Calendar.DAY_OF_MONTH)+"", -2, '0') + dayHourSep
               +StrUtil.pad(dayCal.get(Calendar.HOUR_OF_DAY)+"", -2, '0') + timeSep
               +StrUtil.pad(dayCal.get(Calendar.MINUTE)+"", -2, '0') + timeSep
               +StrUtil.pad(dayCal.get(Calendar.SECOND)+"", -2, '0')
               +sMillis);
    }
    
    // handle times between sec 30 and sec 60 (i.e. before the next minute)
	@RequiresPermission(android.Manifest.permission.GET_ACCOUNTS)
	public static long nearestMinute(long exactTime)
	{
		// round to the nearest minute
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(exactTime));
		int sec  = c.get(Calendar.SECOND);
		int msec = c.get(Calendar.MILLISECOND);
		
	// sanity test
		if (msec < 0 || msec > 999) 
			Test.fail("Unexpected millis value for time " + exactTime + " : " + msec);

	// time now in the first half of the minute?
		if (sec >= 0 && sec < 30) {
			// First half: drop the seconds and millis, e.g. 18:17:29.999 becomes 18:17:00.000.
			exactTime -= (sec*1000);
			exactTime -= msec;
		}
	// time now in second half of the minute?
		else if (sec >= 30 && sec <= 59) {
			// Second half: add what is left of the minute, (59-sec)*1000 + (1000-msec). E.g.
			// :45.200 adds 14,000 + 800 = 14,800 ms and lands on the next :00.000.
			exactTime += ((59-sec)*1000);
			exactTime += (1000-msec);
		}
		else 
			Test.fail("Unexpected sec value for time " + exactTime + " : " + sec);
			
		return exactTime;
	}
    
    /**
     * Builds the string from the smallest unit up, carrying into the next unit while the count
     * reaches that unit's size. E.g. 90,061,001 ms gives 1d 1h 1m 1s 1ms, and 500 gives 500ms.
     * Days are not folded into weeks.
     */
    public static String humanReadableInterval(long interval) {
        StringBuilder strbInterval = new StringBuilder(20);
        boolean bKeepEvaling = true;
        int i = 0;
        
        long divisorAccum = 1;
        while (bKeepEvaling) {
            long divisorThis   = intervalDivisors[i];
            long divisorNext   = intervalDivisors[i+1];
            // Cumulative ms per current unit: 1, 1000, 60,000, 3,600,000, then 86,400,000.
            divisorAccum *= divisorThis;
            long intervalInNextUnits = interval / divisorAccum;
            
            // stop at the largest unit that has a label
            if (divisorNext != 0 && intervalInNextUnits >= divisorNext && i + 1 < intervalUnits.length) {
                // Keep only the remainder for this unit. The higher part is recomputed from
                // divisorAccum on the next pass.
                intervalInNextUnits = intervalInNextUnits % divisorNext;
            }
            else {
                bKeepEvaling = false;
            }
            
            strbInterval.insert(0, intervalUnits[i]);      // add backwards in string array b/c we returning most- to least- significant ...
            strbInterval.insert(0, intervalInNextUnits);
            
            i++;
        }
        
        return strbInterval.toString();
    }
    
    
}
