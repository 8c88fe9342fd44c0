package com.fenlazo.util.debug.dump;

import java.util.IdentityHashMap;

/**
 * Dumper for boolean arrays. 
 * Each true value produces the String "T",
 * and each false value produces ".".
 *
 */
public class BooleanArrayDumper implements AdjustableDumpMethod 
{
    public String dump(Dumper dumper, Object obj, DumpFormat f, String nDentation, IdentityHashMap visited) 
    {
        boolean[] boolArray = (boolean[]) obj;
        if (obj == null) 
        {
            return "null";
        }

        StringBuilder sb = new StringBuilder(10 + boolArray.length);
        sb.append("boolean[]");
        sb.append(f.openParen).append(nDentation);
        int margin = nDentation.length();
        // Line width limit, widened when the indentation alone exceeds the primitive line width
        int wrappedWidth = margin > f.primitiveLineWidth ? f.primitiveLineWidth + margin : f.primitiveLineWidth;
        int lineWidth = margin;

        for (boolean b : boolArray) 
        {
            sb.append(b ? "T" : ".");
            ++lineWidth;
            if (lineWidth > wrappedWidth) 
            {
                if (!"".equals(f.nDentAmt)) 
                {
                    sb.append(f.separator);
                    sb.append(nDentation);
                }
                lineWidth = margin;
            }
        }
        sb.append(f.closeParen);
        return sb.toString();
    }
}
