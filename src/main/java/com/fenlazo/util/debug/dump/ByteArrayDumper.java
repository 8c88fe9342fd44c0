/*
 * Renders a byte array as "byte[]", the open paren and the indentation, then each byte as two
 * lower-case hex digits and a space, starting a new indented line once the running width passes
 * the format's primitive line width.
 */
package com.fenlazo.util.debug.dump;

import java.util.IdentityHashMap;

/**
 * Dumper for byte arrays.
 * A byte array is output as a set of lower case hex digits,
 * separated by spaces.
 *
 */
public class ByteArrayDumper implements AdjustableDumpMethod 
{
    public String dump(Dumper dumper, Object obj, DumpFormat f, String nDentation, IdentityHashMap visited) 
    {
        byte[] byteArray = (byte[]) obj;
        if (obj == null) 
        {
            return "null";
        }

        StringBuilder sb = new StringBuilder(10 + byteArray.length * 3);
        sb.append("byte[]");
        sb.append(f.openParen).append(nDentation);
        int margin = nDentation.length();
        // Width counting starts at the indentation width, or at zero when the indentation alone is
        // wider than the limit, so wrapping can still happen.
        int lineStart = margin > f.primitiveLineWidth ? 0 : margin;
        int lineWidth = lineStart;

        for (int i = 0, len = byteArray.length; i < len; ++i) 
        {
            // Masking reads the byte as unsigned, so -1 becomes 255 and prints "ff"; values under
            // 16 get a leading zero, e.g. 5 gives "05".
            int value = byteArray[i] & 0xff;
            if (value < 16) 
            {
                sb.append('0');
            }
            sb.append(Integer.toHexString(value));
            sb.append(' ');
            lineWidth += 3;
            if (lineWidth > f.primitiveLineWidth) 
            {
                // A line break is added only when an indent step is set (spacious format);
                // otherwise the counter just resets.
                if (!"".equals(f.nDentAmt)) 
                {
                    sb.append(f.separator);
                    sb.append(nDentation);
                }
                lineWidth = lineStart;
            }
        }
        return sb.toString();
    }
}
