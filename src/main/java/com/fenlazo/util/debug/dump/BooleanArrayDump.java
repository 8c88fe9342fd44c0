package com.fenlazo.util.debug.dump;

/**
 * Dump method specialized for boolean arrays that produces an Asterisk
 * for each true value and a Period for each false value.
 *
 */
public class BooleanArrayDump implements SimpleDumpMethod
{
    public String dump(Object obj) 
    {
        boolean[] boolArray;
        StringBuilder sb = new StringBuilder();
        if (obj instanceof boolean[]) 
        {
            boolArray = (boolean[]) obj;
            for (boolean b : boolArray) 
            {
                sb.append(b ? "*" : ".");
            }
        }
        return sb.toString();
    }
}
