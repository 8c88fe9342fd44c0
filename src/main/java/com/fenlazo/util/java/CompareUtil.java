package com.fenlazo.util.java;

/**
 * Helper methods to compare objects.
 */
public final class CompareUtil 
{

    public static boolean safeEquals(Integer i1, Integer i2) 
    {
        // either value may be null; two nulls are equal
        
        if (i1 == null) 
        {
            return i2 == null;
        } 
        else 
        {
            return i1.equals(i2);
        }
    }

    public static boolean safeEquals(String s1, String s2) 
    {
        return StrUtil.safeStringEquals(s1, s2);
    }

}
