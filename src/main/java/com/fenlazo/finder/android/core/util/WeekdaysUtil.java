/*
 * Converts between Weekday values and other forms of a set of days: boolean flags indexed Monday=0
 * through Sunday=6, SparseBooleanArray entries, lists of strings, JSON arrays, and shifted copies
 * one day forward or back with wraparound. The collection shift methods call the single-day shifts
 * and gather the results in a TreeSet. Both index-based readers pass each position through
 * addToWeekDaySet, and selectDaysInList builds flags with the same index layout. The name parsers
 * compare each input case-insensitively against each constant's toString. All methods are static
 * and keep no state between calls.
 */
package com.fenlazo.finder.android.core.util;

import android.util.SparseBooleanArray;

import com.fenlazo.finder.android.core.model.Weekday;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Utility class for common tasks on Weekdays.
 */
public class WeekdaysUtil {

    /**
     * Add one day to the given weekday
     * @param currentWeekday
     * @return
     */
    public static Weekday addOneDay(Weekday currentWeekday) {
        // Stays null when the input matches none of the seven branches, including a null input.
        // Example: SATURDAY gives SUNDAY, and SUNDAY wraps to MONDAY.
        Weekday nextDay = null;
        if (currentWeekday == Weekday.MONDAY) {
            nextDay = Weekday.TUESDAY;
        } else if (currentWeekday == Weekday.TUESDAY) {
            nextDay = Weekday.WEDNESDAY;
        } else if (currentWeekday == Weekday.WEDNESDAY) {
            nextDay = Weekday.THURSDAY;
        } else if (currentWeekday == Weekday.THURSDAY) {
            nextDay = Weekday.FRIDAY;
        } else if (currentWeekday == Weekday.FRIDAY) {
            nextDay = Weekday.SATURDAY;
        } else if (currentWeekday == Weekday.SATURDAY) {
            nextDay = Weekday.SUNDAY;
        } else if (currentWeekday == Weekday.SUNDAY) {
            nextDay = Weekday.MONDAY;
        }
        return nextDay;
    }
    
    /**
     * Remove one day from the given weekday
     * @param currentWeekday
     * @return
     */
    public static Weekday removeOneDay(Weekday currentWeekday) {
        // Mirror of addOneDay. Example: MONDAY wraps back to SUNDAY, TUESDAY gives MONDAY, and an
        // input matching no branch, including null, gives null.
        Weekday previousDay = null;
        if (currentWeekday == Weekday.MONDAY) {
            previousDay = Weekday.SUNDAY;
        } else if (currentWeekday == Weekday.TUESDAY) {
            previousDay = Weekday.MONDAY;
        } else if (currentWeekday == Weekday.WEDNESDAY) {
            previousDay = Weekday.TUESDAY;
        } else if (currentWeekday == Weekday.THURSDAY) {
            previousDay = Weekday.WEDNESDAY;
        } else if (currentWeekday == Weekday.FRIDAY) {
            previousDay = Weekday.THURSDAY;
        } else if (currentWeekday == Weekday.SATURDAY) {
            previousDay = Weekday.FRIDAY;
        } else if (currentWeekday == Weekday.SUNDAY) {
            previousDay = Weekday.SATURDAY;
        }
        return previousDay;
    }
    
    /**
     * Add one day to the given weekdays
     * @param weekdays
     * @return
     */
    public static Collection<Weekday> addOneDay(Collection<Weekday> weekdays) {
        // A TreeSet orders the result by the enum's natural order and collapses duplicates, so the
        // output order need not follow the input. Every element must be one of the seven days,
        // because a null shift result cannot be added to a naturally ordered TreeSet. Example:
        // {SUNDAY, MONDAY} becomes {MONDAY, TUESDAY}.
        Collection<Weekday> newList = new TreeSet<Weekday>();
        for (Weekday wd : weekdays) {
            newList.add(addOneDay(wd));
        }
        return newList;
    }
    
    /**
     * Remove one day from the given weekdays
     * @param weekdays
     * @return
     */
    public static Collection<Weekday> removeOneDay(Collection<Weekday> weekdays) {
        // Same TreeSet rules as the forward shift. Example: {MONDAY, TUESDAY} becomes {SUNDAY,
        // MONDAY}, sorted by enum order.
        Collection<Weekday> newList = new TreeSet<Weekday>();
        for (Weekday wd : weekdays) {
            newList.add(removeOneDay(wd));
        }
        return newList;
    }
    
    
    /**
     * Converts the collection of weekdays enumerations to collection of Strings
     * @param daysToFire Collection of the weekdays
     * @return 
     */
    public static ArrayList<String> getStringWeekdays(Collection<Weekday> daysToFire) {
        // A null collection yields an empty list, not null. Each element's toString is taken
        // directly, so every element must be non-null.
        ArrayList<String> result = new ArrayList<String>();
        if (daysToFire != null) {
            for (Weekday wd : daysToFire) {
                result.add(wd.toString());
            }
        }
        return result;
    }
    
    /**
     * Converts the collection of weekdays enumerations to Json Array
     * @param daysToFire Collection of the weekdays
     * @return Json Array
     * @throws JSONException
     */
    public static JSONArray getJsonWeekdays(Collection<Weekday> daysToFire) throws JSONException {
        JSONArray result = new JSONArray();
        if (daysToFire != null) {
            for (Weekday wd : daysToFire) {
                // String.valueOf turns a null element into the text "null" instead of throwing.
                result.put(String.valueOf(wd));
            }
        }
        return result;
    }
    
    /**
     * Gives day based on the list
     * 
     * @param list
     * @return
     */
    public static boolean[] selectDaysInList(boolean allDayChkBox,Collection<Weekday> list) {
        Weekday weekDay;
        // Slots run Monday=0 to Sunday=6, the same layout addToWeekDaySet reads.
        boolean resDays[] = {false, false, false, false, false, false, false};
        // Days from the list are marked only when the flag is true and the list is non-null.
        // Example: true with {SATURDAY, MONDAY} gives [true,false,false,false,false,true,false].
        // True with an empty list gives all seven false.
        if (allDayChkBox && list !=null) {
            for (Object listForEach : list) {
                weekDay = (Weekday) listForEach;
                if(weekDay==Weekday.MONDAY) {
                    resDays[0] = true;
                } else if (weekDay == Weekday.TUESDAY) {
                    resDays[1] = true;
                } else if (weekDay == Weekday.WEDNESDAY) {
                    resDays[2] = true;
                } else if (weekDay == Weekday.THURSDAY) {
                    resDays[3] = true;
                } else if (weekDay == Weekday.FRIDAY) {
                    resDays[4] = true;
                } else if (weekDay == Weekday.SATURDAY) {
                    resDays[5] = true;
                } else if (weekDay == Weekday.SUNDAY) {
                    resDays[6] = true;
                }
            }
            
        } else {
            // Any other case replaces the array with Monday to Friday set and the weekend clear.
            resDays = new boolean[] {true, true, true, true, true, false, false};
        }
        return resDays;
    }
    
    
    /**
     * Creates a collection of weekdays based on true/false boolean.
     * @param arr
     * @return Collection of weekdays.
     */
    public static Set<Weekday> getSetOfWeekdays(boolean[] arr) {
        // A null array returns null, not an empty set.
        Set<Weekday> result = null, weekDay;
        int listLength;
        int i = 0;
        if (arr != null) {
            listLength = arr.length;
            weekDay = new TreeSet<Weekday>();
            for (i = 0; i < listLength; i++) {
                // Position i is the day index. Positions beyond 6 are ignored. Example:
                // {false,true,true} gives {TUESDAY, WEDNESDAY}.
                weekDay = addToWeekDaySet(i, weekDay, arr[i]);
            }
            result = weekDay;
        }
        return result;
    }

    /**
     * Creates a collection of weekdays based on SparseBooleanArray of true/false boolean.
     * @param arr
     * @return Collection of weekdays.
     */
    public static Set<Weekday> getSetOfWeekdays(SparseBooleanArray arr) {
        Set<Weekday> result = null, weekDay;
        int listLength;
        int i = 0;
        if (arr != null) {
            // Only keys actually stored in the sparse array are visited. keyAt gives the day index
            // for the i-th stored entry, and get(key) gives that entry's flag.
            listLength = arr.size();
            weekDay = new TreeSet<Weekday>();
            for (i = 0; i < listLength; i++) {
                int key = arr.keyAt(i);
                // Keys outside 0 to 6 match no case and add nothing.
                weekDay = addToWeekDaySet(key, weekDay, arr.get(key));
            }
            result = weekDay;
        }
        return result;
    }
    
    
    /**
     * Adds days to a weekdatSet based on the key.
     * @param i
     * @param weekDaySet
     * @param bol
     * @return
     */
    public static Set<Weekday> addToWeekDaySet(int i, Set<Weekday> weekDaySet, boolean bol) {
        // A false flag, or an index outside 0 to 6, leaves the set untouched. The passed set is
        // changed in place and the same instance is returned, so callers that reassign from the
        // return value still hold one set.
        if (bol == true) {
            switch (i) {
                case 0:
                    weekDaySet.add(Weekday.MONDAY);
                    break;
                case 1:
                    weekDaySet.add(Weekday.TUESDAY);
                    break;
                case 2:
                    weekDaySet.add(Weekday.WEDNESDAY);
                    break;
                case 3:
                    weekDaySet.add(Weekday.THURSDAY);
                    break;
                case 4:
                    weekDaySet.add(Weekday.FRIDAY);
                    break;
                case 5:
                    weekDaySet.add(Weekday.SATURDAY);
                    break;
                case 6:
                    weekDaySet.add(Weekday.SUNDAY);
                    break;
            }
        }
        return weekDaySet;
    }
    
    
    /**
     * Gets a selected weekday
     * @param daysToSet
     * @return
     */
    public static int getSelectedDay(Collection<Weekday> daysToSet) {
        // Returns the index of the first element in iteration order, which is the earliest weekday
        // only when the collection is sorted, as a TreeSet is. An empty collection also returns 0,
        // the same value as MONDAY. The collection itself must be non-null.
        int selectedDay = 0;
        for (Weekday days : daysToSet) {
            if (days == Weekday.MONDAY) {
                selectedDay = 0;
                break;
            } else if (days == Weekday.TUESDAY) {
                selectedDay = 1;
                break;
            } else if (days == Weekday.WEDNESDAY) {
                selectedDay = 2;
                break;
            } else if (days == Weekday.THURSDAY) {
                selectedDay = 3;
                break;
            } else if (days == Weekday.FRIDAY) {
                selectedDay = 4;
                break;
            } else if (days == Weekday.SATURDAY) {
                selectedDay = 5;
                break;
            } else if (days == Weekday.SUNDAY) {
                selectedDay = 6;
                break;
            }
        }
        return selectedDay;
    }
    
    /**
     * Converts the array of weekdays enumerations to set of week days
     * @param arr 
     * @return 
     */
    public static List<Weekday> getSetOfWeekdays(Object[] arr) {
        // Unlike the JSON overload, results go into a list that keeps input order and duplicates.
        // Each element is matched through its toString, ignoring case. Elements matching no day
        // are skipped, and every element must be non-null. A null array returns null.
        List<Weekday> result = null;
        Object weekDays;
        int listLength;
        int i;
        if (arr != null) {
            listLength = arr.length;
            result = new ArrayList<Weekday>();
            for (i = 0; i < listLength; i++) {
                weekDays = arr[i];
                if (weekDays.toString().equalsIgnoreCase(Weekday.SUNDAY.toString())) {
                    result.add(Weekday.SUNDAY);
                }
                else if (weekDays.toString().equalsIgnoreCase(Weekday.MONDAY.toString())) {
                    result.add(Weekday.MONDAY);
                }
                else if (weekDays.toString().equalsIgnoreCase(Weekday.TUESDAY.toString())) {
                    result.add(Weekday.TUESDAY);
                }
                else if (weekDays.toString().equalsIgnoreCase(Weekday.WEDNESDAY.toString())) {
                    result.add(Weekday.WEDNESDAY);
                }
                else if (weekDays.toString().equalsIgnoreCase(Weekday.THURSDAY.toString())) {
                    result.add(Weekday.THURSDAY);
                }
                else if (weekDays.toString().equalsIgnoreCase(Weekday.FRIDAY.toString())) {
                    result.add(Weekday.FRIDAY);
                }
                else if (weekDays.toString().equalsIgnoreCase(Weekday.SATURDAY.toString())) {
                    result.add(Weekday.SATURDAY);
                }
            }
        }
        return result;
    }
    
    /**
     * Gives set of weekdays for a JSON array of day names.
     * @param strWDcollection
     * @return collection of weekdays
     */
    public static Set<Weekday> getSetOfWeekdays(JSONArray strWDcollection) throws JSONException {
        // A HashSet collapses repeated names and keeps no order. A null array returns null. A
        // JSONException from getString is passed on to the caller.
        Set<Weekday> result = null;
        String weekDays;
        int listLength;
        int i;
        if (strWDcollection != null) {
            listLength = strWDcollection.length();
            result = new HashSet<Weekday>();
            for (i = 0; i < listLength; i++) {
                weekDays = strWDcollection.getString(i);
                if (weekDays.equalsIgnoreCase(Weekday.SUNDAY.toString())) {
                    result.add(Weekday.SUNDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.MONDAY.toString())) {
                    result.add(Weekday.MONDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.TUESDAY.toString())) {
                    result.add(Weekday.TUESDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.WEDNESDAY.toString())) {
                    result.add(Weekday.WEDNESDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.THURSDAY.toString())) {
                    result.add(Weekday.THURSDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.FRIDAY.toString())) {
                    result.add(Weekday.FRIDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.SATURDAY.toString())) {
                    result.add(Weekday.SATURDAY);
                }
            }
        }
        return result;
    }

    /*
     * Gives set of Weekdays for given list
     */
    public static List<Weekday> getSetOfWeekdays(List<String> dayList) {
        // Keeps input order and duplicates. Unknown names are skipped, and a null list returns
        // null.
        List<Weekday> result = null;
        String weekDays;
        int listLength;
        if (dayList != null) {
            listLength = dayList.size();
            result = new ArrayList<Weekday>();
            for (String list : dayList) {
                weekDays = list;
                if (weekDays.equalsIgnoreCase(Weekday.SUNDAY.toString())) {
                    result.add(Weekday.SUNDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.MONDAY.toString())) {
                    result.add(Weekday.MONDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.TUESDAY.toString())) {
                    result.add(Weekday.TUESDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.WEDNESDAY.toString())) {
                    result.add(Weekday.WEDNESDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.THURSDAY.toString())) {
                    result.add(Weekday.THURSDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.FRIDAY.toString())) {
                    result.add(Weekday.FRIDAY);
                }
                else if (weekDays.equalsIgnoreCase(Weekday.SATURDAY.toString())) {
                    result.add(Weekday.SATURDAY);
                }
            }
        }
        return result;
    }
}
