package com.fenlazo.util.java;

import com.fenlazo.util.debug.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Useful String utilities.
 */
public final class StrUtil
{
  /**
   * Return a shortened, human-readable version of the given number.
   * Like abbreviateNumber(13000) = 13k
   *
   * @param number the number to turn into human-readable version of numbers
   */
  public static String abbreviateNumber(long number)
  {
    // Values below 10000 come back as plain digits, so the shortest abbreviation is "10k".
    if (number < 10000) return number + "";

    long unit = 1000;
    double logVal = Math.log(number);
    double logBase = Math.log(unit);

    // exponent counts groups of three digits: 13000 gives 1 ("k") and 1500000 gives 2 ("M"). It
    // indexes "kMGTPE" starting from 1.
    int exponent = (int) (logVal / logBase);
    String pre = ("kMGTPE").charAt(exponent - 1) + "";

    // Locale.ENGLISH fixes '.' as the separator, so the length check below counts "x.x" as three
    // characters. 1500000 gives "1.5", so the result is "1.5M"; 13000 gives "13.0", which the
    // check cuts to "13".
    String val = String.format(Locale.ENGLISH, "%.1f", number / Math.pow(unit, exponent));
    // longer than 'x.x' means there are at least two digits before the decimal point, so
    // drop the decimal part
    if (val.length() > 3)
    {
      // The cast truncates, so 123456 gives "123k", not "123.5k".
      val = String.format(Locale.ENGLISH, "%d", (int) (number / Math.pow(unit, exponent)));
    }

    return String.format("%s%s", val, pre); //$NON-NLS-1$
  }

  /**
   * A useful utility function that turns the given bytes into a string that corresponds to the ASCII value of those bytes. Clearly this won't work for any bytes that are not part of the
   * printable range. In this case, those bytes are just dropped.
   */
  public static String asciiString(byte[] bytes)
  {
    StringBuilder b = new StringBuilder(bytes.length);
    for (byte abyte : bytes)
    {
      // Masking undoes byte sign extension, so 0x80..0xFF count as 128..255 and are dropped, as is
      // 0.
      int val = 0xFF & abyte;
      if ((val >= 1) && (val <= 126))
      {
        b.append((char) val);
      }
    }
    return b.toString();
  }

  /**
   * Return whether the given <i>test</i> string is formed using only the characters in the given <i>allowedChars</i> string.
   * 
   * @param test the String to test for membership in allowedChars
   * @param allowedChars the set of characters that the test string is allowed to be formed from
   * @return true iff test is formed only from characters in allowedChars
   */
  public static boolean isFormedFrom(String test, String allowedChars)
  {
    if ((test == null) || (allowedChars == null))
    {
      return false;
    }
    for (int i = 0; i < test.length(); ++i)
    {
      if (allowedChars.indexOf(test.charAt(i)) == -1)
      { return false; }
    }
    return true;
  }

  /**
   * Return whether the given character is a printable roman character.
   * 
   * @param c is the int representation of the character in question
   * @return true iff c is a printable roman character, as defined by the ANSI/C printable range
   */
  public static boolean isRoman(int c)
  {
    return (c >= 32 && c <= 126);
  }

  /**
   * Return whether this string is comprised solely of roman characters
   * 
   * @param a the String of interest
   * @return true if every character in this String is roman, as defined by isRoman()
   */
  public static boolean isRoman(String a)
  {
    for (int i = 0; i < a.length(); ++i)
    {
      if (!isRoman(a.charAt(i)))
      { return false; }
    }
    return true;
  }

  /**
   * Return true iff <i>s</i> is null or has no non-whitespace characters in it. Note that "\n" is trimmed.
   * 
   * @param s the string to test
   * @return true iff <i>s</i> is null or contains only whitespace. Note that a non-zero-length string just composed of "\n" characters is said to be "empty"
   */
  public static boolean isEmpty(String s)
  {
    return (s == null || s.trim().length() == 0);
  }

  /**
   * Parse the given comma separated String into a set of ints.
   * 
   * @param data
   * @param tolerateBadOnes if true, values that cannot be parsed are left as 0; otherwise null is returned for them
   * @return successfully int-ified member of data
   */
  public static int[] parseCSVInts(String data, boolean tolerateBadOnes)
  {
    if (data == null)
    {
      return null;
    }
    String[] parts = splitOn(data, ',');
    int[] ip = new int[parts.length];
    for (int i = 0; i < ip.length; ++i)
    {
      try
      {
        // Integer.parseInt does not trim, so " 2" fails. Tolerated failures keep the array default
        // 0; an empty data string splits into one empty part and gives {0} or null.
        ip[i] = Integer.parseInt(parts[i]);
      }
      catch (NumberFormatException e)
      {
        if (!tolerateBadOnes)
        {
          // This String did not just contain a bunch of integers.
          return null;
        }
      }
    }
    return ip;
  }

  /**
   * Return the given String in title case. Note that this means that all of the letters that start words are made uppercase; all other letters are made lowercase.
   */
  public static String toTitleCase(String s)
  {
    if (s == null)
    {
      return null;
    }
    if (s.length() == 0)
    {
      return s;
    }
    StringBuffer sb = new StringBuffer();
    sb.append(StrUtil.toUpperCase(s.charAt(0)));
    // prev starts as a letter, so the second character is always lowercased; only s.charAt(0) is
    // forced upper without looking at a predecessor.
    char prev = 'A';
    for (int i = 1; i < s.length(); ++i)
    {
      // Things follow prev. Our convention of the moment is to use capitals
      // in this circumstance.
      if (prev == ' ' || prev == '\n' || prev == '\t' || prev == '\n' || prev == '"' || prev == '-' || prev == '.' || prev == '(' || prev == ')' || prev == '&'
          || prev == '/')
      {
        sb.append(StrUtil.toUpperCase(s.charAt(i)));
      }
      else
      {
        sb.append(StrUtil.toLowerCase(s.charAt(i)));
      }
      prev = s.charAt(i);
    }
    return sb.toString();
  }

  /**
   * Return the upper case form of a lower case character. If it's not a lower case character to begin with, just return the given character
   */
  public static char toUpperCase(char toUpperCase)
  {
    // Only ASCII and Latin-1 lower case letters are converted.
    int conv = (int) toUpperCase;
    // Subtracting 32 maps 'a'..'z' onto 'A'..'Z' and the block 224..255 onto 192..223.
    if ((conv >= 97 && conv <= 122) || (conv >= 224 && conv <= 255))
    {
      return (char) (conv - 32);
    }
    return toUpperCase;
  }

  /**
   * Return the lower case form of an upper case character. If it's not an upper case character to begin with, just return the given character
   */
  public static char toLowerCase(char toLowerCase)
  {
    // Only ASCII and Latin-1 upper case letters are converted.
    int conv = (int) toLowerCase;
    if ((conv >= 65 && conv <= 90) || (conv >= 192 && conv <= 223))
    {
      return (char) (conv + 32);
    }
    return toLowerCase;
  }

  /**
   * Return t or f depending on the given boolean.
   */
  public static String shortBool(boolean b)
  {
    return b ? "t" : "f";
  }

  /**
   * A helper method to do string comparisons, even in cases where one or both strings may be null. The rules are: if both are null, they're equal If one is null and the other isn't, they aren't
   * equal If neither is null, compare them for equality
   */
  public static boolean safeStringEquals(String a, String b)
  {
    if (a == null)
    {
      return b == null;
    }
    return a.equals(b);
  }

  /**
   * Compare two Strings, ignoring the characters ';', ',', '.', ' ' and newlines.
   */
  public static boolean fuzzyEquals(String a, String b)
  {
    // Both arguments must be non-null; sanitizeAwaySet passes null through, and length() is then
    // called on it.
    String cleanA = sanitizeAwaySet(a, ";,. \n");
    String cleanB = sanitizeAwaySet(b, ";,. \n");
    int lenA = cleanA.length();
    int lenB = cleanB.length();
    if (lenA != lenB)
    {
      return false;
    }
    int i = 0;
    int j = 0;
    while (i < lenA && j < lenB)
    {
      char charA = cleanA.charAt(i);
      char charB = cleanB.charAt(j);
      ++i;
      ++j;
      if (charA != charB)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Return a String consisting of all characters that appeared in s that are also in <i>safeCharacters</i>.
   */
  public static String sanitizeToSet(String s, String safeCharacters)
  {
    if (s == null)
    {
      return null;
    }
    // A null safeCharacters allows nothing, so the result is empty.
    if (safeCharacters == null)
    {
      return "";
    }
    StringBuffer buf = new StringBuffer(s);
    int i = 0;
    while (i < buf.length())
    {
      if (safeCharacters.indexOf(buf.charAt(i)) == -1)
      {
        // deleteCharAt shifts the rest left, so i advances only when a character is kept.
        buf.deleteCharAt(i);
      }
      else
      {
        ++i;
      }
    }
    return buf.toString();
  }

  /**
   * Return a String consisting of all characters that appeared in s that are not in unsafeCharacters.
   */
  public static String sanitizeAwaySet(String s, String unsafeCharacters)
  {
    if (s == null)
    {
      return null;
    }
    // A null unsafeCharacters also gives an empty result, not s unchanged.
    if (unsafeCharacters == null)
    {
      return "";
    }
    StringBuffer buf = new StringBuffer(s);
    int i = 0;
    while (i < buf.length())
    {
      if (unsafeCharacters.indexOf(buf.charAt(i)) != -1)
      {
        buf.deleteCharAt(i);
      }
      else
      {
        ++i;
      }
    }
    return buf.toString();
  }

  /**
   * Turn an "InitialCaps" String into an underline delimited one, e.g. "InitialCaps" becomes "initial_caps".
   */
  public static String initialCapsToUnderlineDelimited(String s)
  {
    for (int i = 0; i < 26; ++i)
    {
      String upper = "" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i);
      // Each capital becomes '_' plus its lowercase form; single letters have no special regex
      // meaning in replaceAll. "InitialCaps" first becomes "_initial_caps".
      s = s.replaceAll(upper, "_" + upper.toLowerCase(Locale.ENGLISH));
    }
    // Drops only the underscore produced by a leading capital. s must be non-empty, since
    // charAt(0) is read.
    return s.charAt(0) == '_' ? s.substring(1) : s;
  }

  /**
   * Return an array of Strings that have been split on the given character
   */
  public static String[] splitOn(String original, char marker)
  {
    return splitOn(original, "" + marker, 0);
  }

  /**
   * Return an array of <b>at most</b> limit Strings that have been split on the given character. See splitOn(String, String, int).
   */
  public static String[] splitOn(String original, char marker, int limit)
  {
    return splitOn(original, "" + marker, limit);
  }

  /**
   * Return an array of Strings that have been split on the given String marker.
   */
  public static String[] splitOn(String original, String marker)
  {
    return splitOn(original, marker, 0);
  }

  /**
   * Return an array of <b>at most</b> limit Strings that have been split on the given String. If limit is greater than 0, the returned array has exactly limit
   * entries, the last one holding the rest of the original, and unused entries being null. If limit is less than, or equal to 0, the original is split on every marker.
   * <p>
   * For example, splitting "a:b:c" on ":" with a limit of 2 gives "a" and "b:c".
   * <p>
   * If original is null, null is returned for a limit less than, or equal to 0, and an array of limit nulls otherwise.
   */
  public static String[] splitOn(String original, String marker, int limit)
  {
    int markerCount = 0;
    int markerLen = marker.length();
    // Starting at -markerLen makes the first search begin at index 0. The search steps by
    // markerLen, so marker has to be non-empty.
    int i = -markerLen;
    if (limit <= 0)
    {
      // Only count markers if the limit is going unused.
      if (original == null)
        return null;
      else
      {
        // Counts non-overlapping markers: "a:b:c" on ":" gives 2 and therefore 3 slots, and "a:"
        // gives ["a", ""].
        while ((i = original.indexOf(marker, i + markerLen)) > -1)
        {
          markerCount++;
        }
      }
      // Account for the last segment that was never given a marker.
      limit = markerCount + 1;
    }
    else if (original == null)
    {
      // Nothing to split, so return a full array with nulls.
      return new String[limit];
    }
    int pos = 0; // Where did we leave off last?
    int index = 0;
    String[] split = new String[limit];
    // There is a marker within the original, and we haven't come close to the
    // limit of marker occurrences.
    while (((i = original.indexOf(marker, pos)) != -1) && ((index + 1) != limit))
    {
      // grab the next value to be included in the split, up to the marker
      split[index++] = original.substring(pos, i);
      pos = i + markerLen;
    }
    // pickup any residual part without the marker.
    split[index] = original.substring(pos);
    return split;
  }

  /**
   * Right-pad the given String with ' ' (space) so that it is at least columns characters wide. A negative columns left-pads instead.
   */
  public static String pad(String s, int columns)
  {
    return pad(s, columns, ' ');
  }

  /**
   * Pad the given <i>s</i> with <i>paddingChar</i> so that the resulting String is at least <i>width</i> characters wide. If the given <i>s</i> is already wider than <i>width</i>, no padding
   * will be done.
   * 
   * @param s
   * @param width the desired minimum (absolute value) width of the resulting String.
   * @param paddingChar
   * @return left-padded String, if <i>width</i> is negative; right-padded String, otherwise
   */
  public static String pad(String s, int width, char paddingChar)
  {
    int l = s.length();
    boolean left;
    // A negative width selects left padding and its magnitude is the width: pad("ab", -5) is "
    // ab".
    if (width < 0)
    {
      left = true;
      width = -width;
    }
    else
    {
      left = false;
    }
    if (l >= width)
    {
      return s;
    }
    char[] buf = new char[width - l];
    for (int i = 0; i < buf.length; ++i)
    {
      buf[i] = paddingChar;
    }
    String padding = new String(buf);
    return (left) ? padding + s : s + padding;
  }

  /**
   * Call the given SHA1-based encoder on the given <i>source</i> String and return the pseudo-random String that results. Use an alnum+/ character set by default. If you would like to provide
   * your own character list, use encodeSHA1(java.lang.String, java.lang.String). This appends the output String with an equal sign.
   * 
   * @param forEncoding
   * @return reliably pseudo-random String given forEncoding as input
   */
  public static String encodeSHA1(String forEncoding)
  {
    return encodeSHA1(forEncoding, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
  }
  
  public static String getObjectId(Object o)
  {
      if (o == null)
      {
          return  "null";
      }
      else
      {
        return  o.getClass().getName() + "@" +  System.identityHashCode(o);
      }
  }
  
  public static String defaultToString(Object o)
  {
      if (o == null)
      {
          return "null";
      }
      else
      {
          // Same form as Object.toString, but the identity hash ignores any overridden hashCode.
          // getObjectId prints the same hash in decimal.
          return o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
      }
  }
  
  /**
   * Call the given SHA1-based encoder on the given <i>source</i> String and return the pseudo-random String that results. Use an alnum+*\/ character set by default, with the last char being '='.
   * This character set was chosen to allow this string to be friendly to URL escaping/unescaping
   * 
   * @param forEncoding
   * @return reliably pseudo-random String given forEncoding as input
   */
  public static String encodeSHA1ForUrl(String forEncoding)
  {
    return encodeSHA1(forEncoding, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789*/");
  }

  private static final int MASK_BASE_6 = 63;

  /**
   * Rotates x left by n bits; the digest uses n of 1, 5 and 30.
   */
  public static int rol(int x, int n)
  {
    return (x << n) | (x >>> (32 - n));
  }

  /**
   * Compute the SHA1 digest of <i>forEncoding</i> and encode it as 27 characters taken from <i>characterSet</i> (6 bits each), followed by '='.
   */
  public static String encodeSHA1(String forEncoding, String characterSet)
  {
    // Input bytes come from the platform default charset, so the digest of a non-ASCII string
    // depends on that charset.
    byte[] bytes = forEncoding.getBytes();
    // Number of 32-bit words after padding, rounded up to whole 512-bit blocks of 16 words. The +8
    // leaves room for the 0x80 byte and the length, e.g. 3 bytes give 16 words and 56 bytes give
    // 32.
    int blen = ((((bytes.length + 8) >> 6) + 1) * 16);
    int i;
    int[] M = new int[blen];
    for (i = 0; i < bytes.length; ++i)
    {
      M[i >> 2] |= (bytes[i] & 0xff) << (24 - (i % 4 * 8));
    }
    // After the loop i equals bytes.length, so the 0x80 marker byte lands right after the message.
    M[i >> (byte) 2] |= 0x80 << (24 - (i % 4 * 8));
    // Message length in bits goes into the last word of the last block.
    M[M.length - 1] = bytes.length * 8;

    int h0 = 0x67452301;
    int h1 = 0xefcdab89;
    int h2 = 0x98badcfe;
    int h3 = 0x10325476;
    int h4 = 0xc3d2e1f0;
    int w[] = new int[80];

    // Each pass consumes one 16-word block of M and expands it to 80 words in w.
    for (int offset = 0; offset < blen; offset += 16)
    {
      int a = h0;
      int b = h1;
      int c = h2;
      int d = h3;
      int e = h4;
      for (i = 0; i < w.length; ++i)
      {
        if (i < 16)
        {
          w[i] = M[offset + i];
        }
        else
        {
          w[i] = rol(w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16], 1);
        }

        int t = rol(a, 5) + e + w[i];

        if (i < 20)
        {
          t += ((b & c) | ((~b) & d)) + 0x5a827999;
        }
        else if (i < 40)
        {
          t += (b ^ c ^ d) + 0x6ed9eba1;
        }
        else if (i < 60)
        {
          t += ((b & c) | (b & d) | (c & d)) + 0x8f1bbcdc;
        }
        else
        {
          t += (b ^ c ^ d) + 0xca62c1d6;
        }

        e = d;
        d = c;
        c = rol(b, 30);
        b = a;
        a = t;
      }

      h0 += a;
      h1 += b;
      h2 += c;
      h3 += d;
      h4 += e;
    }

    int[] out = new int[6];
    // Pad out to the right with zeros
    out[0] = h0;
    out[1] = h1;
    out[2] = h2;
    out[3] = h3;
    out[4] = h4;
    // The 27 six-bit groups cover 162 bits, two more than the 160-bit digest. The last group reads
    // those two bits from this zero word.
    out[5] = 0;

    // characterSet must hold at least 64 bytes, since each six-bit group indexes it with a value
    // from 0 to 63.
    byte[] charBytes = characterSet.getBytes();
    byte[] encoded = new byte[28]; // 27 encoded characters, the 28th is an equal sign

    // chop up the digest into 27 6 bit numbers
    for (i = 0; i < encoded.length - 1; ++i)
    {
      int bitstart = i * 6;
      int index = bitstart >> 5;
      int l = bitstart & 31;
      // bitstart is a multiple of 6, so l is always even. The branches cover l up to 26 (group
      // inside one word), l == 28 (4 bits here, 2 from the next word) and l == 30 (2 bits here, 4
      // from the next word). For example, i = 5 gives bitstart 30, index 0 and l 30.
      if (l <= 26)
      {
        int r = 26 - l;
        int norm = (out[index] >> r) & MASK_BASE_6;
        encoded[i] = charBytes[norm];
      }
      else if (l == 28)
      {
        // The low 4 bits of this word become the top of the group; MASK_BASE_6 narrows the wider
        // 0xffff mask afterwards.
        int x = (out[index] & 0x0000ffff) << 2;
        // y is masked after the shift because >> carries the sign bit in.
        int y = out[index + 1] >> 30;
        y &= 3;
        int val = x | y;
        val &= MASK_BASE_6;
        encoded[i] = charBytes[val];
      }
      else
      {
        int x = (out[index] & 0x00000003) << 4;
        int y = out[index + 1] >> 28;
        y &= 15;
        int val = x | y;
        val &= MASK_BASE_6;
        encoded[i] = charBytes[val];
      }
    }
    encoded[encoded.length - 1] = '=';
    return new String(encoded);
  }

  /**
   * Return an ordinal number for the given amount. For instance, 1 would return "1st", 2 would return "2nd", 3 would return "3rd".
   */
  public static String toOrdinal(int i)
  {
    int i_mod100 = i % 100;
    // 11, 12 and 13 take "th" even though they end in 1, 2 and 3, and so does 111. Negative i
    // gives negative remainders, so it always falls through to "th".
    if (i_mod100 >= 10 && i_mod100 <= 20)
    {
      return i + "th";
    }
    switch (i % 10)
    {
    case 1:
      return i + "st";
    case 2:
      return i + "nd";
    case 3:
      return i + "rd";
    default:
      return i + "th";
    }
  }

  /**
   * Return a string where each member of the given array is separated by marker characters.
   * <p>
   * For instance, using this method, one could get the toString inclusion of the array in the String like:
   * 
   * <pre>
   * join(foo.toArray(new Object[]{}), &quot;,&quot;)
   * </pre>
   * 
   * @param data the array to smack together
   * @param marker the string to use to separate each element in data
   * @return the joined String
   */
  public static String join(Object[] data, String marker)
  {
    return join(data, 0, data.length, marker);
  }

  /**
   * Return a string where each member of the given array is separated by marker characters. This instance will begin with the given <i>begin</i> index in <i>data</i>, and include up to, but not
   * including, <i>end</i>.
   */
  public static String join(Object[] data, int begin, int end, String marker)
  {
    StringBuffer b = new StringBuffer();
    // end is clamped to data.length but begin is not; null elements add nothing between markers.
    if (end > data.length)
    {
      end = data.length;
    }
    for (int i = begin; i < end; ++i)
    {
      if (i != begin)
      {
        b.append(marker);
      }
      if (data[i] != null)
      {
        b.append(data[i].toString());
      }
    }
    return b.toString();
  }
  
  public static String grammaticalAnd(String[] vars)
  {
    if (vars == null)
    {
      return "";
    }
    switch (vars.length)
    {
    case 0:
      return "";
    case 1:
      return vars[0];
    case 2:
      return vars[0] + " and " + vars[1];
    default:
      // Three or more items get a comma before "and": "a, b, and c".
      StringBuilder bob = new StringBuilder();
      for (int idx = 0; idx < vars.length - 1; ++idx)
      {
        bob.append(vars[idx]).append(", ");
      }
      bob.append("and ").append(vars[vars.length - 1]);
      return bob.toString();
    }
  }

  /**
   * Return <i>marker</i> + <i>original</i> where every occurrence of <i>data</i> in <i>original</i> is followed by <i>marker</i>.
   */
  public static String prepend(String original, String data, String marker)
  {
    String[] split = splitOn(original, data);
    // For example, original "a,b", data "," and marker "#" give "#a,#b".
    return marker + join(split, data + marker);
  }

  /**
   * Make the given String suitible for inclusion in an HTTP POST or GET, by URL-escaping it.
   */
  public static String urlescape(String s)
  {
    // '%' goes first, so the escapes added after it stay as they are. All other characters pass
    // through unchanged.
    s = replace(s, "%", "%25", true);
    s = replace(s, "+", "%2B", true);
    s = replace(s, "#", "%23", true);
    s = replace(s, " ", "%20", true);
    s = replace(s, "&", "%26", true);
    s = replace(s, "?", "%3F", true);
    s = replace(s, "=", "%3D", true);
    return s;
  }

  /**
   * Replace the given <i>pattern</i> in the given <i>original</i> with the given <i>substitute</i>. If <i>replaceAll</i> is true, replace any occurance in the <i>original</i> with <i>substitute</i>,
   * otherwise replace only the first occurance with <i>substitute</i>. Return the given <i>original</i> if there was no substitution to be made.
   * 
   * @param original
   * @param pattern
   * @param substitute
   * @param replaceAll
   * @return original with pattern replaced with substitute (either all or the first time)
   */
  public static String replace(String original, String pattern, String substitute, boolean replaceAll)
  {
    int oldIndex = 0, newIndex = 0;
    int patternLen = pattern.length();
    StringBuffer out = new StringBuffer();
    while ((newIndex = original.indexOf(pattern, oldIndex)) != -1)
    {
      out.append(original.substring(oldIndex, newIndex));
      out.append(substitute);
      oldIndex = newIndex + patternLen;
      if (!replaceAll)
      {
        // only do the replacement once.
        break;
      }
    }
    // A match of a non-empty pattern always moves oldIndex past 0, so 0 here means nothing was
    // replaced and the same instance is returned.
    if (oldIndex == 0)
    {
      // We never found pattern.
      return original;
    }
    out.append(original.substring(oldIndex));
    return out.toString();
  }
  
  /**
   * Returns whether the string has anything but whitespace in it
   * 
   * @param str The string to test
   * 
   * @return true If <code>NOT</code> comprised of whitespace
   */
  public static boolean hasText(String str)
  {
      if (str == null)
      {
          return false;
      }
      
      int length = str.length();
      
      for (int i = 0; i < length; i++)
      {
          if (!Character.isWhitespace(str.charAt(i)))
          {
              return true;
          }
      }
      
      return false;
  }

  /**
   * Turn an input stream into a string.
   * 
   * @param is InputStream to turn into String
   * @return String string of the input stream
   * @throws IOException
   */
  public static String inputStreamToString(InputStream is) throws IOException
  {
    Reader in = null;
    try
    {
      in = new InputStreamReader(is);
      StringBuilder rtn = new StringBuilder();
      char[] buff = new char[1024];

      int datain;
      do
      {
        datain = in.read(buff);
        if (datain != -1)
        {
          rtn.append(buff, 0, datain);
        }
      }
      while (datain != -1);

      return rtn.toString();
    }
    finally
    {
      // Closing the reader also closes is. A failed close is ignored so it cannot replace the
      // result or the read's exception.
      try
      {
        if (in != null)
        {
          in.close();
        }
      }
      catch (IOException ie)
      {
        // Nothing we can do but be sad...
      }
    }
  }

  /**
   * Copies the bytes from this string in UTF-8 format to a stream.
   *
   * @param string
   * @return ByteArrayInputStream, or null if string is null
   */
  public static ByteArrayInputStream toInputStream(String string)
  {
    return (string == null)
        ? null
        : new ByteArrayInputStream(getBytes(string));
  }

  /**
   * Gets the bytes in UTF_8 format
   *
   * @param string String to convert to bytes using UTF_8
   * @return byte[] Array of byte using UTF_8
   */
  public static byte[] getBytes(String string)
  {
    try
    {
      return string.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      // Every Java platform is required to support UTF-8.
      Log.e("NO UTF-8??");
    }
    return null;
  }
  
  /**
   * @param toTest String to test
   * @return toTest if not empty, other wise null.
   */
  public static String forceNoEmptyString(String toTest)
  {
    // Only the exact empty string becomes null; whitespace-only strings pass through.
    if (toTest != null && "".equals(toTest))
    {
      return null;
    }
    return toTest;
  }
  
  /**
   * Canonicalize the given phone number and return it in the default format.
   * 
   * @param num phone number as a string
   * @return formatted phone number, or null if num is null
   */
  public static String formatPhoneNumber(String num)
  {
    return formatPhoneNumber(num, FORMAT_PHONE_NUMBER_DEFAULT);
  }
  
  /**
   * Canonicalize the given phone number and return it in the given format.
   * Unknown format types fall back to the default format.
   * 
   * @param number phone number as a string
   * @param formatType one of the FORMAT_PHONE_NUMBER_* constants
   * @return formatted phone number with given format.
   */
  public static String formatPhoneNumber(String number, int formatType)
  {
    switch (formatType)
    {
      case FORMAT_PHONE_NUMBER_DEFAULT:
        return formatPhoneNumber(number, "(", ") ", "-");
      case FORMAT_PHONE_NUMBER_DASHES:
        return formatPhoneNumber(number, "", "-", "-");
      case FORMAT_PHONE_NUMBER_DOTS:
        return formatPhoneNumber(number, "", ".", ".");
      case FORMAT_PHONE_NUMBER_SPACES:
        return formatPhoneNumber(number, "", " ", " ");
      default:
        Log.dw("unknown phone number format type, using default: " + formatType);  
        return formatPhoneNumber(number, FORMAT_PHONE_NUMBER_DEFAULT);
    }
  }
    
  public static final int FORMAT_PHONE_NUMBER_DEFAULT = 0;

  /**
   * Same value as FORMAT_PHONE_NUMBER_DEFAULT, so it selects the parenthesised format.
   */
  public static final int FORMAT_PHONE_NUMBER_PARENS = 0;

  public static final int FORMAT_PHONE_NUMBER_DASHES = 1;

  public static final int FORMAT_PHONE_NUMBER_DOTS = 2;
  
  public static final int FORMAT_PHONE_NUMBER_SPACES = 3;
  
  /**
   * This will format the phone number N(NN)NNN-NNNN or [(NNN) NNN-NNNN] (depends on the separator).
   * 
   * @param phoneNumber Phone number to be formatted.
   * @param prefixString Characters to go on the front of the phone number.
   * @param areaCodeSeparator Characters to go between the area code and the prefix
   * @param prefixSeparator Characters to go between the prefix and the last 4
   * @return formatted phone number
   */
  public static String formatPhoneNumber(String phoneNumber, String prefixString, String areaCodeSeparator,
     String prefixSeparator)
  {
    // Punctuation is not stripped here: "(123) 456-7890" fails the pattern and comes back
    // unchanged through the default branch.
    if (phoneNumber == null)
    {
      return phoneNumber;
    }
    //make sure the phone number is canonical
    String canonical = pseudoCanonicalizePhoneNumber(phoneNumber);
    int length = canonical.length();
    switch (length)
    {
      case 7:
        //number without area code,
        //just add the prefix separator
        return canonical.substring(0, 3) + prefixSeparator + canonical.substring(3);
      // With the default separators, "1234567890" becomes "(123) 456-7890".
      case 10:
        //typical phone number
        return prefixString + canonical.substring(0, 3) + areaCodeSeparator + canonical.substring(3, 6)
            + prefixSeparator + canonical.substring(6);
      case 12:
        //international number
        return canonical.substring(0, 3) + prefixSeparator + canonical.substring(3);
      default:
        //log the problem
        Log.dw("phone number in unexpected form, not formatting: " + canonical);
    }
    return canonical;
  }

  /**
   * Strip all non-digit characters from the given String and canonicalize the result via pseudoCanonicalizePhoneNumber.
   * 
   * @param canonical the phone number String
   * @return the canonicalized phone number
   */
  public static String pseudoCanonicalizePhoneString(String canonical)
  {
    return pseudoCanonicalizePhoneString(canonical, false);
  }
  
  /**
   * Strip the given String down to DTMF characters (if stripNonDTMF is true) or to digits (otherwise), then canonicalize the result
   * via pseudoCanonicalizePhoneNumber.
   * 
   * @param canonical the phone number String
   * @param stripNonDTMF If true, keep all DTMF characters; else keep only digits.
   * @return the canonicalized phone number
   */
  public static String pseudoCanonicalizePhoneString(String canonical, boolean stripNonDTMF)
  {
    String stripped = canonical;
    if (stripNonDTMF)
    {
      stripped = stripNonDTMF(canonical);
    }
    else
    {
      stripped = stripNonNumbers(canonical);
    }
    return pseudoCanonicalizePhoneNumber(stripped);
  }
  
  /**
   * Strip a leading 1, +1 or + from a 10 or 12 digit phone number. Other Strings are returned unchanged.
   * 
   * @param phoneNumber
   * @return canonical form of number
   */
  public static String pseudoCanonicalizePhoneNumber(String phoneNumber)
  {
    if (phoneNumber == null)
    {
      return phoneNumber;
    }
    Matcher matcher = PHONE_NUMBER_PATTERN.matcher(phoneNumber);
    if (matcher.matches()) 
    {
      phoneNumber = matcher.group(1);      
    }
    else 
    {
      Log.dw("Not a phone number given our limited definition: " + phoneNumber);
    }
    return phoneNumber;
  }
  
  public static String stripNonDTMF(String original)
  {
    return StrUtil.sanitizeToSet(original, "123456789*0#");
  }
  
  public static String stripNonNumbers(String original)
  {
    StringBuilder bob = new StringBuilder();
    int len = original.length();
    for(int i = 0; i < len; ++i)
    {
      char c = original.charAt(i);
      // Character.isDigit also accepts non-ASCII Unicode digits.
      if (Character.isDigit(c))
      {
        bob.append(c);
      }
    }
    // Returns the same instance when nothing was removed.
    if(bob.length() == len)
    {
      return original;
    }
    else
    {
      return bob.toString();
    }
  }
  
  /**
   * Group 1 holds exactly 10 or 12 digits after an optional "1", "+1" or "+"; "+11234567890"
   * yields "1234567890". matches() requires the whole input to fit, so dashes or spaces make it
   * fail.
   */
  public static final Pattern PHONE_NUMBER_PATTERN = Pattern.compile("(?:1|\\+1|\\+)?(\\d{10}|\\d{12})");

  /**
   * Limit the given String <i>original</i> to at most <i>size</i> characters, with the last three character being ellipsis (...)
   * 
   * @param original the original String to potentially shrink
   * @param size the maximum String length to return
   * @return At most <i>size</i> characters from the original String, with "..." if we actually cut off some characters. If there were already only size characters, the original String is returned.
   */
  public static String limitLength(String original, int size)
  {
    return limitLength(original, size, "...");
  }

  /**
   * Limit the given String <i>original</i> to at most <i>size</i> characters, with the last characters being <i>ellipsis</i>.
   * 
   * @param original the original String to potentially shrink
   * @param size the maximum String length to return
   * @param ellipsis the character sequence to add to the end of the String, if we clipped off some of the original
   * @return At most <i>size</i> characters from the original String, with <i>ellipsis</i> if we actually cut off some characters. If there were already only size characters, the original String is
   *         returned.
   */
  public static String limitLength(String original, int size, String ellipsis)
  {
    int originalSize = original.length();
    // For example, "abcdefgh" with size 6 gives "abc...".
    if (originalSize > size)
    {
      // else, we need to shrink.
      int ellipsisSize = ellipsis.length();
      // In this case the result is the ellipsis alone, which is longer than size.
      if (size < ellipsisSize)
      {
        // care taken here to avoid a negative index.
        Log.dw("limitLength called with ellipsis " + ellipsis + " longer than size " + size); //$NON-NLS-1$ //$NON-NLS-2$
        return ellipsis;
      }
      else if (originalSize > ellipsisSize)
      {
        // Cut the original so that, with the ellipsis, it fits in size characters.
        original = original.substring(0, size - ellipsisSize).concat(ellipsis);
      }
    }
    return original;
  }
  
  public static String toHexString(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder(bytes.length * 2);

    for (int i = 0; i < bytes.length; i++)
    {
      int b = bytes[i] & 0xFF;
      // The leading zero keeps every byte two characters wide.
      if (b < 0x10)
      {
        sb.append('0');
      }

      sb.append(Integer.toHexString(b));
    }

    return sb.toString();
  }
  
  public static String toReversedHexString(byte[] bytes)
  {
    if (bytes.length == 0) return "";

    StringBuilder sb = new StringBuilder(bytes.length * 2);

    // Last byte first: {0x01, 0xAB} gives "ab01".
    for (int i = bytes.length - 1; i >= 0; i--)
    {
      int b = bytes[i] & 0xFF;
      if (b < 0x10)
      {
        sb.append('0');
      }

      sb.append(Integer.toHexString(b));
    }

    return sb.toString();
  }
  
  public static String[] chopUp(String str, int chunkSize)
  {
    int length = str.length();

    // Ceiling division: "abcdefg" in chunks of 3 gives "abc", "def" and "g". chunkSize must be
    // positive; an empty str gives an empty array.
    int numChunks = length / chunkSize;

    if (length % chunkSize > 0)
    {
      numChunks++;
    }

    String[] result = new String[numChunks];

    int ix = 0;

    int begin = ix;

    for (int i = 0; i < numChunks; i++)
    {
      int end = ix += chunkSize;
      
      if (end > length)
      {
        end = length;
      }

      result[i] = str.substring(begin, end);

      begin = end;

    }

    return result;

  }
}
