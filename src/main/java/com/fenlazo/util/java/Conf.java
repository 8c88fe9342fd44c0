/*
 * Static configuration store built from two sources. Remote properties take precedence over local
 * (builtin) ones, and mergeProperties combines them into effectiveProperties, which is what every
 * getter reads. A key may carry an "@@specifier" suffix; such entries count only if the specifier
 * was registered through setSpecificSuffixes, and a higher-ranked specifier wins over a lower one
 * or a plain key. The typed getters parse the effective value and, if it cannot be parsed, fall
 * back to the local value. Each setter swaps in its new source and then re-runs the merge.
 */
package com.fenlazo.util.java;

import com.fenlazo.util.debug.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/*
 * bare bones configuration class.
 */
public class Conf {
    
    /**
     * Holds the builtin values; the typed parsers fall back to this when the effective value
     * cannot be parsed.
     */
    public static Properties localProperties = new Properties();
    public static Properties remoteProperties = new Properties();
    /**
     * Rebuilt as a new object on each merge, so putProperty changes are lost on the next merge.
     */
    public static Properties effectiveProperties = new Properties();
    /**
     * Maps each registered specifier to its rank, starting at 1; a plain key has rank 0.
     */
    public static HashMap<String, Integer> suffixRanks = new HashMap<String, Integer>();
    /**
     * Non-null only while mergeProperties runs, so rank comparison happens only during a merge; at
     * other times putWithPriority simply overwrites.
     */
    public static HashMap<String, Integer> priorityByKey = null;

    
    public static synchronized void mergeProperties()
    {
        Properties newProps = new Properties();
        priorityByKey = new HashMap<String, Integer>();
        // Remote entries go in first, so local values can only fill keys that remote did not set.
        for(Map.Entry<Object, Object> e1 : remoteProperties.entrySet()){
            putWithPriority(newProps, e1.getKey() + "", e1.getValue() + "");
        }
        for (Map.Entry<Object, Object> e2 : localProperties.entrySet()) {
            String key = e2.getKey() + "";
            String value = e2.getValue() + "";
            // The check uses the full key, including any "@@specifier", while newProps holds only
            // base keys, so a local "x@@b" is not stopped by a remote "x" and instead competes on
            // rank in putWithPriority.
            if(newProps.getProperty(key) == null){
                putWithPriority(newProps, key, value);
            }
        }
        priorityByKey = null;
        
        // The merged set is built aside and assigned in one step, so readers see either the old or
        // the new map and never a half-built one.
        effectiveProperties = newProps;
    }
    
    public static double parseDoubleConfig(String key)
        throws NumberFormatException
    {
        String valueStr = getStr(key);
        // An absent key is not looked up in the builtin values; the builtin fallback only covers a
        // value that is present but unparsable.
        if(valueStr == null){
            throw new NumberFormatException("Absent double key:" + key);
        }
        try{
            return Double.parseDouble(valueStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Runtime config not a double, will try compile time config instead: "
                  + key + "=>" + valueStr.trim());
            
        }
        // Example: the effective "timeout" is "abc" because remote overrode it, and the local
        // value is "30"; parsing "abc" fails, so this returns 30.
        String builtinStr = getBuiltinProperty(key);
        if(builtinStr == null){
            throw new NumberFormatException("Absent builtin double key: " + key);
        }
        try{
            return Double.parseDouble(builtinStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Compile time config not a double, you're out of luck, unless you specified a default: "
                  + key + "=>" + valueStr.trim());
            throw e;
        }
    }
    
    public static float parseFloatConfig(String key)
        throws NumberFormatException
    {
        String valueStr = getStr(key);
        if(valueStr == null){
            throw new NumberFormatException("Absent float key:" + key);
        }
        try{
            return Float.parseFloat(valueStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Runtime config not a float, will try compile time config instead: "
                  + key + "=>" + valueStr.trim());
            
        }
        String builtinStr = getBuiltinProperty(key);
        if(builtinStr == null){
            throw new NumberFormatException("Absent builtin float key: " + key);
        }
        try{
            return Float.parseFloat(builtinStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Compile time config not a float, you're out of luck, unless you specified a default: "
                  + key + "=>" + valueStr.trim());
            throw e;
        }
    }
    

    public static int parseIntConfig(String key)
        throws NumberFormatException
    {
        String valueStr = getStr(key);
        if(valueStr == null){
            throw new NumberFormatException("Absent int key:" + key);
        }
        try{
            // The value is trimmed, so " 42 " parses as 42; the same fallback order as
            // parseDoubleConfig follows.
            return Integer.parseInt(valueStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Runtime config not an int, will try compile time config instead: "
                  + key + "=>" + valueStr.trim());
            
        }
        String builtinStr = getBuiltinProperty(key);
        if(builtinStr == null){
            throw new NumberFormatException("Absent builtin int key: " + key);
        }
        try{
            return Integer.parseInt(builtinStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Compile time config not an int, you're out of luck, unless you specified a default: "
                  + key + "=>" + valueStr.trim());
            throw e;
        }
    }
    
    public static void dump() {
        Log.v("CONF: " + effectiveProperties);
    }
    
    /**
     * Properties.store always writes a timestamp comment line before the entries, and the bytes
     * are decoded with the platform default charset.
     */
    public static String dumpToString() {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            effectiveProperties.store(os, null);
            return new String(os.toByteArray());
        }
        catch(IOException e){
            Log.de("IOException writing to ByteArrayOutputStream?", e);
        }
        // Returned only if store throws, which is logged first.
        return "!!";
    }
    
    /**
     * Use this ONLY if you're looking to see whether you've got some
     * builtin value, without consideration for the effective value. 
     */
    public static String getBuiltinProperty(String key)
    {
        // Reads local values only, ignoring remote overrides and the merge.
        return localProperties.getProperty(key);
    }
    
    public static long parseLongConfig(String key)
        throws NumberFormatException
    {
        String valueStr = getStr(key);
        if(valueStr == null){
            throw new NumberFormatException("Absent long key:" + key);
        }
        try{
            return Long.parseLong(valueStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Runtime config not a long, will try compile time config instead: "
                  + key + "=>" + valueStr.trim());
            
        }
        String builtinStr = getBuiltinProperty(key);
        if(builtinStr == null){
            throw new NumberFormatException("Absent builtin long key: " + key);
        }
        try{
            return Long.parseLong(builtinStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Compile time config not a long, you're out of luck, unless you specified a default: "
                  + key + "=>" + valueStr.trim());
            throw e;
        }
    }
    
    /**
     * Unlike getBool(key, defValue), this rethrows after logging when the key is absent or cannot
     * be parsed.
     */
    public static boolean getBool(String key) throws NumberFormatException {
        try{
            return parseBoolConfig(key);
        }
        catch(NumberFormatException e){
            Log.d(e);
            throw e;
        }
    }
    
    public static char getChar(String key) {
        // No guard: an absent key throws NullPointerException and an empty value throws
        // StringIndexOutOfBoundsException; the value is not trimmed.
        return effectiveProperties.getProperty(key).charAt(0);
    }
    
    public static char getChar(String key, char defValue) {
        String value = Conf.effectiveProperties.getProperty(key);
        // Rules out both failure cases of getChar(key) before calling it.
        if(value == null || value.length() == 0){
            return defValue;
        }
        return getChar(key);
    }
    
    public static double getDouble(String key) throws NumberFormatException {
        try{
            return parseDoubleConfig(key);
        }
        catch(NumberFormatException e){
            Log.e(e);
            throw e;
        }
    }
    
    public static float getFloat(String key) throws NumberFormatException {
        try{
            return parseFloatConfig(key);
        }
        catch(NumberFormatException e){
            Log.e(e);
            throw e;
        }
    }
    
    public static int getInt(String key) throws NumberFormatException {
        try{
            return parseIntConfig(key);
        }
        catch(NumberFormatException e){
            Log.e(e);
            throw e;
        }
    }
    
    public static long getLong(String key) throws NumberFormatException {
        try{
            return parseLongConfig(key);
        }
        catch(NumberFormatException e){
            Log.e(e);
            throw e;
        }
    }
    
    public static String getStr(String key) {
        return effectiveProperties.getProperty(key);
    }
    
    public static String getStr(String key, String defValue) {
        String value = effectiveProperties.getProperty(key);
        if(value == null){
            return defValue;
        }
        else{
            return value;
        }
    }
    
    public static String[] getStrArray(String key) {
        String value = effectiveProperties.getProperty(key);
        if(value == null){
            return null;
        }
        // Splits on commas without trimming, so "a, b" gives "a" and " b"; trailing empty parts
        // are dropped, so "a,b," gives two items and "" gives one empty item.
        return value.split("[,]");
    }
    
    public static String needStr(String key) {
        String value = Conf.getStr(key);
        // Logs when the value is missing but still returns null, so callers must handle null.
        if (value == null)
        {
            Log.e("Conf.needStr(" + key + "): value for key not found");
        }
        return value;
    }
    
    public static String[] needStrArray(String key) {
        String value = effectiveProperties.getProperty(key);
        if(value == null){
            Log.e("Conf.needStrArray(" + key + "): value for key not found");
            return null;
        }
        return value.split("[,]");
    
    }
    
    /**
     * Accepts only "true", "t", "false" or "f", ignoring case but not trimming; null or anything
     * else throws NumberFormatException, whose message shows the value.
     */
    static public boolean parseBoolean(String value) throws NumberFormatException{
        if(value != null){
            if("true".equalsIgnoreCase(value) || "t".equalsIgnoreCase(value)){
                return true;
            }
            else if("false".equalsIgnoreCase(value) || "f".equalsIgnoreCase(value)){
                return false;
            }
        }
        throw new NumberFormatException(String.format(Locale.US, "Invalid bool: %s", value));
    }
    
    public static void putProperty(String keyAndSpecifier,
                                   String value) {
        // Writes straight into effectiveProperties; a "@@specifier" key is kept only if its
        // specifier is registered, and is stored under its base key.
        if(value != null){
            //
            // Use the priority mechanism to take into account the specifier.
            //
            putWithPriority(effectiveProperties, keyAndSpecifier, value);
        }
        else {
            // Removal uses the string exactly as given, without stripping any specifier.
            effectiveProperties.remove(keyAndSpecifier);
        }
    }
    
    static public boolean getBool(String key, boolean defValue) {
        try{
            return parseBoolConfig(key);
        }
        catch(NumberFormatException e){
            // The debug log appears only when a value exists but could not be parsed; an absent
            // key silently returns the default.
            if(getStr(key) != null){
                Log.d("Bad config, key " + key + " has value " + getStr(key) + " (cannot parse as boolean).  using default " + defValue + " (" + e + ")");
            }
            return defValue;
        }
    }
    
    /**
     * Any value that parseBoolean rejects, including null, yields defValue.
     */
    static public boolean parseBoolean(String value, boolean defValue) {
        try{
            return parseBoolean(value);
        }
        catch(NumberFormatException e){
            return defValue;
        }
    }
    
    public static double getDouble(String key, double defValue) {
        try{
            return parseDoubleConfig(key);
        }
        catch(NumberFormatException e){
            if(getStr(key) != null){
                Log.d("Bad config, key " + key + " has value " + getStr(key) + " (cannot parse as double).  using default " + defValue + " (" + e + ")");
            }
            return defValue;
        }
    }
    
    public static float getFloat(String key, float defValue) {
        try{
            return parseFloatConfig(key);
        }
        catch(NumberFormatException e){
            if(getStr(key) != null){
                Log.d("Bad config, key " + key + " has value " + getStr(key) + " (cannot parse as number).  using default " + defValue + " (" + e + ")");
            }
            return defValue;
        }
    }
    
    public static int getInt(String key, int defValue) {
        try{
            return parseIntConfig(key);
        }
        catch(NumberFormatException e){
            if(getStr(key) != null){
                Log.d("Bad config, key " + key + " has value " + getStr(key) + " (cannot parse as number).  using default " + defValue + " (" + e + ")");
            }
            return defValue;
        }
    }
    
    public static long getLong(String key, long defValue) {
        try{
            return parseLongConfig(key);
        }
        catch(NumberFormatException e){
            if(getStr(key) != null){
                Log.d("Bad config, key " + key + " has value " + getStr(key) + " (cannot parse as number).  using default " + defValue + " (" + e + ")");
            }
            return defValue;
        }
    }
    
    /**
     * newProps must be non-null, since putAll(null) throws NullPointerException; the entries are
     * copied, so later changes to the caller's object have no effect.
     */
    public static void setLocalProperties(Properties newProps)
    {
        Properties copyProps = new Properties();
        copyProps.putAll(newProps);
        localProperties = copyProps;
        mergeProperties();
    }
    /*
     * calling setRemoteProperties with null will remove all current
     * remote properties from the active set.
     */
    public static void setRemoteProperties(Properties newProps)
    {
        // A null argument leaves an empty remote set, so after the merge only local values remain.
        Properties copyProps = new Properties();
        if (newProps != null) {
            copyProps.putAll(newProps);
        }
        remoteProperties = copyProps;
        mergeProperties();
    }
    /**
     * Same as the Properties overload, for a map of strings.
     */
    public static void setRemoteProperties(Map<String, String> properties)
    {
        Properties copyProps = new Properties();
        if (properties != null) {
            copyProps.putAll(properties);
        }
        remoteProperties = copyProps;
        mergeProperties();
    }
    /*
     * Set the suffixes in order of their precedence; later suffixes rank
     * higher. Duplicate suffixes are not handled in any way: a repeated
     * suffix simply gets the rank of its last occurrence.
     */
    public static void setSpecificSuffixes(Collection<String> suffixes)
    {
        HashMap<String, Integer> newMap = new HashMap<String, Integer>(suffixes.size());
        // Ranks start at 1, so any listed specifier outranks a plain key at rank 0; for example,
        // suffixes [a, b] give a=1 and b=2.
        int rank = 1;
        for(String suffix : suffixes){
            Log.d("Suffix: " + suffix + " " + rank);
            newMap.put(suffix, rank);
            rank++;
        }
        suffixRanks = newMap;
        // The merge re-runs so that entries using the new ranks, or specifiers that are now
        // unregistered, take effect at once.
        mergeProperties();
    }
    
    public static void putWithPriority(Properties target,
                                       String keyAndSpecifier,
                                       String value)
    {
        // Check if it's a log level property that needs to be used.
        if(keyAndSpecifier.startsWith("log.level.")){
            Log.supportComponentLevels = true;
        }
        String key = keyAndSpecifier;
        int specifierIndex = keyAndSpecifier.indexOf("@@");
        int rank = 0;
        // The index must be above 0, so a key that begins with "@@" is treated as a plain key and
        // stored unchanged.
        if(specifierIndex > 0){
            key = keyAndSpecifier.substring(0, specifierIndex);
            String specifier = keyAndSpecifier.substring(specifierIndex + 2);
            Log.v("Real Key " + key + " specifier " + specifier);
            Integer suffixRank = suffixRanks.get(specifier);
            // An entry whose specifier is not registered is dropped, so it never reaches the
            // target.
            if(suffixRank == null){
                //
                //  A configuration overridden has been mentioned.
                //  If we have not been requested to use such a  
                //  configuration, then simply IGNORE this entry.
                //
                return;
            }
            rank = suffixRank.intValue();
        }
        Integer currentPriority = priorityByKey == null ? null : priorityByKey.get(key);
        if(currentPriority != null){
            // A lower rank is skipped and an equal or higher rank replaces the value. For example,
            // with b=2, remote "x"="1" and "x@@b"="2" give x=2 in either iteration order; between
            // equal ranks, the one visited later wins.
            if(rank < currentPriority.intValue()){
                Log.v("key " + keyAndSpecifier + " lower priorty, skipping");
                return;
            }
            target.put(key, value);
            priorityByKey.put(key, rank);
            Log.v("key " + keyAndSpecifier + " kicked out lower ranked key");
        }
        else{
            target.put(key, value);
            if(priorityByKey != null){
                // remember the rank so later entries for this key can be compared
                priorityByKey.put(key, rank);
            }
        }
    }
    

    /**
     * Throws for an absent key, falls back to the builtin value when the effective value is not a
     * valid boolean, and rethrows if that also fails.
     */
    public static boolean parseBoolConfig(String key) 
        throws NumberFormatException
    {
        String valueStr = getStr(key);
        if(valueStr == null){
            throw new NumberFormatException("Absent bool key:" + key);
        }
        try{
            return parseBoolean(valueStr.trim());
        }
        catch(NumberFormatException e){
            Log.d("Runtime config not a boolean, will try compile time config instead: "
                  + key + "=>" + valueStr.trim());
        }
        String builtinStr = getBuiltinProperty(key);
        if(builtinStr == null){
            throw new NumberFormatException("Absent builtin bool key: " + key);
        }
        try{
            return parseBoolean(builtinStr.trim());
        }
        catch(NumberFormatException f){
            Log.d("Compile time config not a boolean, you're out of luck,  unless you specified a default: "
                  + key + "=>" + valueStr.trim());
            throw f;
        }
    }

}
