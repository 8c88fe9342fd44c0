package com.fenlazo.util.debug.dump;

/**
 * The punctuation and layout of a Dumper's output; Dumper.setCompact and setSpacious fill it.
 */
public class DumpFormat {
    /** Written after the class name, before the first value. */
    public String openParen;
    /** Written after the last value. */
    public String closeParen;
    /** Written between two values. */
    public String separator;
    /** Added to the indentation for each nesting level. */
    public String nDentAmt;
    /** Written between a name and its value. */
    public String labelSep;
    /** Written between a map key and its value. */
    public String mapSymbol;
    /** Whether class names carry their package. */
    public boolean fullcn;
    /** Width at which primitive arrays wrap. */
    public int primitiveLineWidth;
}
