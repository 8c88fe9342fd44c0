package com.fenlazo.util.debug.dump;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Class Dumper converts objects to String representations of
 * the object.
 *
 * <h2>Simple Use Examples</h2>
 * Simple use of Dumper to produce a one line String representation
 * of an object:
 * <pre>
 *   Object myObject = ...; 
 *   Dumper dumper = Dumper.get(); // shared instance
 *   System.out.println("myObject=" + dumper.dump(myObject));
 * </pre>
 *
 * <h2>Starting A Fresh Object Dump</h2>
 * The instance returned by get() is shared, so changes made to its
 * format or custom dumpers affect every user of it.
 * This can be avoided by creating a new instance of Dumper:
 * <pre>
 *  Dumper dumper = new Dumper();
 *  System.out.println("myObject=" + dumper.dump(myObject));
 * </pre>
 * The only disadvantage is that the new instance does not know any
 * of the custom dumpers that may have been set up in the 
 * shared instance.
 *
 * <h2>Linked Dumpers</h2>
 * <pre>
 *  Dumper dumper = Dumper.get().getLinkedDumper();
 *  System.out.println("myObject=" + dumper.dump(myObject));
 * </pre>
 * This will create a Dumper that shares the custom dumpers of the
 * shared instance (made using dumpAs(String, String),
 * setDumper(String, DumpMethod), useDefaultDumper(String) and useToString(String))
 * and copies its current format settings.
 * Later format changes (setCompact(), setSpacious()) are local to
 * the linked Dumper; custom dumper changes are seen by both.
 * 
 * <h2>Formats</h2>
 * Call setCompact() to get a compact one-line representation.
 * Call setSpacious() to instead get a spacious representation:
 * <ul>
 *   <li> open and close parens are not adjacent to data values;
 *   <li> indentation and multi-line format is used for complex values;
 *   <li> long primitive arrays fold into multiple lines.
 * </ul>
 *
 * To use a single, class-specific dump format, use one of these invocations:
 * <pre>
 *  dumpAs(String className, String dumpAsClassName);
 *  setDumper(String className, DumpMethod);
 * </pre>
 * and to use the default dumper or toString() for that class, use one of these invocations:
 * <pre>
 *  useDefaultDumper(String className);
 *  useToString(String className);
 * </pre>
 * 
 * @see Dumper#useToString
 */
@SuppressWarnings("unchecked")
public class Dumper
{
    public static final String OBJARRAY = "[Ljava.lang.Object;";

    public static Dumper instance = new Dumper();
    public static ToStringDumper toStringDumper = new ToStringDumper();
    public static DumpMethod defaultDumper = new ToStringDumper();
    public Map<String,DumpMethod> customDumpers = 
            new HashMap<String,DumpMethod>();

    public DumpFormat dumpFormat = new DumpFormat();

    /** Constructor: set up with compact format and custom array, etc. dumpers. */
    public Dumper()
    {
        this.setCompact();

        setDumper(OBJARRAY, new ObjectArrayDumper());
        setDumper("[Z", new BooleanArrayDumper());
        setDumper("[B", new ByteArrayDumper());
        setDumper("java.lang.Iterable", new IterableDumper());
        setDumper("java.util.Map", new MapDumper());
    }

    /** 
     * Records the given object as visited, so that a repeated
     * reference to it is dumped as "&lt;dupe&gt;".
     */
    public static void markVisited(IdentityHashMap visited, Object obj)
    {
        visited.put(obj, obj);
    }

    /** Returns the custom dumper for the interface or any of its superinterfaces, or null. */
    private DumpMethod findInterfaceDumper(Class intf)
    {
        DumpMethod dumper = customDumpers.get(intf.getName());
        Class[] superIntfs = intf.getInterfaces();
        for (int i = 0; dumper == null && i < superIntfs.length; i++)
        {
            dumper = findInterfaceDumper(superIntfs[i]);
        }
        return dumper;
    }
    
    public static String dumpDefault(Object obj)
    {
        return Dumper.get().dump(obj);
    }
    
    /** Returns the shared instance of Dumper */
    public static Dumper get()
    {
        return instance;
    }
 
    /** 
     * Returns a String representation of the given object
     * using the current format.
     */
    public String dump(Object obj) 
    {
        return dumpAs(obj, dumpFormat.nDentAmt, null, new IdentityHashMap());
    }
   
    /** 
     * Specifies that the named class name should dump out the object as if
     * it were the named type.
     */
    public void dumpAs(String className, String dumpAsName)
    {
        DumpAsDumper dumper = new DumpAsDumper(this, dumpAsName);
        customDumpers.put(className, dumper);
    }

    /** Produces a dump-style class name, with the package name,
     *  if fullcn is true. */
    public String dumpClassName(Class cls)
    {
        if (dumpFormat.fullcn)
        {
            return "[" + cls.getName() + "]";
        }
        else
        {
            String name = cls.getName();
            int i = name.lastIndexOf('.');
            name = name.substring(i+1);
            return "[" + name + "]";
        }
    }
    
    /** 
     * Returns a new Dumper that shares the custom dumpers
     * and copies the format previously specified for this Dumper.
     */
    public Dumper getLinkedDumper()
    {
        Dumper linkedDumper = new Dumper();
        linkedDumper.customDumpers = customDumpers;
        DumpFormat lf = linkedDumper.dumpFormat;
        lf.openParen = dumpFormat.openParen;
        lf.closeParen = dumpFormat.closeParen;
        lf.separator = dumpFormat.separator;
        lf.nDentAmt = dumpFormat.nDentAmt;
        lf.labelSep = dumpFormat.labelSep;
        lf.mapSymbol = dumpFormat.mapSymbol;
        lf.fullcn = dumpFormat.fullcn;
        lf.primitiveLineWidth = dumpFormat.primitiveLineWidth;
        return linkedDumper;
    }
    
    /** Changes the Dumper to a more compact one-line representation of values. */
    public void setCompact()
    {
        // Standard compact form
        dumpFormat.openParen = "(";
        dumpFormat.closeParen = ")";
        dumpFormat.nDentAmt = "";
        dumpFormat.separator = ",";
        dumpFormat.labelSep = "=";
        dumpFormat.mapSymbol = "=";
        dumpFormat.fullcn = false;

        // Turn off special primitive formatting:
        // primitive arrays are never wrapped.
        dumpFormat.primitiveLineWidth = Integer.MAX_VALUE;
    }

    /** 
     * Specifies that the named class name should dump out the object as 
     * indicated by the given DumpMethod. 
     * 
     * @param className
     * The wholly qualified class name.
     * @param dumpMethod
     * An implementation of a DumpMethod interface that will perform the 
     * formatting of the object.  The interface can be either the
     * SimpleDumpMethod interface or the AdjustableDumpMethod interface.
     */
    public void setDumper(String className, DumpMethod dumpMethod)
    {
        customDumpers.put(className, dumpMethod);
    }

    /** Changes the Dumper to a more spacious multi-line representation of values. */
    public void setSpacious()
    {
        // Configure format for Spacious.
        dumpFormat.openParen = "\n";
        dumpFormat.closeParen = "";
        dumpFormat.separator = "\n";
        dumpFormat.nDentAmt = "  ";
        dumpFormat.labelSep = ": ";
        dumpFormat.mapSymbol = " => ";
        dumpFormat.fullcn = true;
        dumpFormat.primitiveLineWidth = 80;
    }
        
    /** 
     * Specifies that the named class name should dump out the object using
     * the default dumper. 
     * 
     * @param className
     * The wholly qualified class name.
     */
    public void useDefaultDumper(String className)
    {
        customDumpers.put(className, defaultDumper);
    }
    
    /** 
     * Specifies that the named class name should dump out the object
     * using the toString() method. 
     * 
     * @param className
     * The wholly qualified class name.
     */
    public void useToString(String className)
    {
        customDumpers.put(className, toStringDumper);
    }
    
    /**
     * Appends "name: value" of a getter to the given buffer.
     * @param getter The getter method to invoke.
     * @param aLeastOne Whether a separator must precede the property.
     * @param sb The buffer to append to.
     * @param nDentation Value indentation (as a String).
     * @param label The label to place before the value.
     * @param obj The object being used for the get method.
     * @param visited The objects already dumped.
     * @return true if data has been appended.
     */
    public final boolean appendProperty
        (Method getter, boolean aLeastOne, StringBuilder sb, String nDentation, String label, Object obj, IdentityHashMap visited) 
    {
        if (aLeastOne) 
        {
            sb.append(dumpFormat.separator);
        }
        sb.append(nDentation).append(label).append(dumpFormat.labelSep);
        try 
        {
            sb.append(dumpAs(getter.invoke(obj), nDentation + dumpFormat.nDentAmt, null, visited));
        } catch (IllegalAccessException ex) {
            sb.append("ILLEGAL_ACC");
        } catch (InvocationTargetException ex2) {
            sb.append("[EXCEPTION]" + ex2.getCause());
        }
        return true;    
    }

    /**
     * Returns a String representation of the given object,
     * dumped starting from the named class.
     */
    public String dumpAs(Object obj, String className)
    {
        return dumpAs(obj, dumpFormat.nDentAmt, className, new IdentityHashMap());
    }
 
    /**
     * Returns a String representation of the given object, optionally
     * dumped using the named type's dump format.
     *
     * @param className
     * If not-null, custom dumpers are not used, and only the properties
     * and fields declared by this class and its superclasses are printed.
     * null is the same as the actual class of the object.
     */
    public String dumpAs(Object obj, String nDentation, String className, IdentityHashMap visited) 
    {
        if (obj == null) 
        {
            return "null";
        }  
        if (obj instanceof Boolean
                || obj instanceof Byte
                || obj instanceof Short
                || obj instanceof Integer
                || obj instanceof Long
                || obj instanceof Float
                || obj instanceof Double
                || obj instanceof String
                || obj instanceof Enum<?>) 
        {
            return obj.toString();
        }

        Class objClass = obj.getClass();
        String objClassName = objClass.getName();
        if (visited.containsKey(obj)) 
        {
            return "<dupe>";
        }
        markVisited(visited, obj);

        // Default to showing the actual class (className == null)
        if (className == null) 
        {
            // Search for dumper for obj's class, then its superclasses
            Class cl = objClass;
            DumpMethod dumper = null;
            classLoop:
            while (cl != null) 
            {
                // look for class
                String name = cl.getName();
                dumper = customDumpers.get(name);
                if (dumper != null) 
                {
                    break;
                }

                // look for interface
                Class[] interfaces = cl.getInterfaces();
                int ilen = interfaces.length;
                for (int i = 0; i < ilen; i++) 
                {
                    Class intf = interfaces[i];
                    dumper = customDumpers.get(intf.getName());
                    if (dumper != null) 
                    {
                        break classLoop;
                    }
                    // and the superinterfaces of the interface
                    Class[] superIntfs = intf.getInterfaces();
                    int slen = superIntfs.length;
                    for (int j = 0; j < slen; j++) 
                    {
                        Class superIntf = superIntfs[j];
                        dumper = findInterfaceDumper(superIntf);
                        if (dumper != null) 
                        {
                            break classLoop;
                        }
                    }
                }
                cl = cl.getSuperclass();
            }

            // Still no dumper found?  Try for base superclass Object[] if obj is an array.
            if ((dumper == null) && (obj instanceof Object[])) 
            {
                dumper = customDumpers.get(OBJARRAY);
            }
            if (dumper != null && dumper != defaultDumper) 
            {
                // execute the dump method
                try 
                {
                    if (dumper instanceof SimpleDumpMethod) 
                    {
                        return ((SimpleDumpMethod) dumper).dump(obj);
                    } 
                    else if (dumper instanceof AdjustableDumpMethod) 
                    {
                        return ((AdjustableDumpMethod) dumper).dump(this, obj, dumpFormat, nDentation, visited);
                    } 
                    else
                    {
                        return "BOGUS DumpMethod " + dumper;
                    }
                } 
                catch (Exception ex) 
                {
                    return ex.getClass().getName() + ":" + ex.getMessage();
                }
            }
        }

        // Fall back to dumping public getters and fields by reflection
        StringBuilder sb = new StringBuilder();

        ArrayList<Method> publicGetters = new ArrayList<Method>();
        ArrayList<Method> publicBooleanGetters = new ArrayList<Method>();
        ArrayList<Field> publicFields = new ArrayList<Field>();
        String useClassName = className;
        Class currCls = objClass;
        while (!"java.lang.Object".equals(currCls.getName())) 
        {
            // Additions from this class
            ArrayList<Method> clsPublicGetters = new ArrayList<Method>();
            ArrayList<Method> clsPublicBooleanGetters = new ArrayList<Method>();
            ArrayList<Field> clsPublicFields = new ArrayList<Field>();

            // useClassName means that we have not yet found the classname
            // specified by the user.
            if (useClassName != null) 
            {
                String currName = currCls.getName();
                if (useClassName.equals(currName)) 
                {
                    // match! Include this and all superclass levels
                    useClassName = null;
                } 
                else 
                {
                    // Skip the members of this class
                    currCls = currCls.getSuperclass();
                    continue;
                }
            }

            Method[] methods = currCls.getDeclaredMethods();
            for (Method method : methods) 
            {
                int modi = method.getModifiers();
                Type genRetType = method.getGenericReturnType();
                String methodName = method.getName();
                String retTypeName = "";
                if (genRetType instanceof Class) 
                {
                    retTypeName = ((Class) genRetType).getName();
                }
                if (((modi & Modifier.PUBLIC) == Modifier.PUBLIC) // public
                        && ((modi & Modifier.STATIC) != Modifier.STATIC) // not static
                        && ((modi & Modifier.ABSTRACT) != Modifier.ABSTRACT) // not abstract
                        && methodName.startsWith("get")      // get***
                        && (method.getGenericParameterTypes().length == 0)
                        && !retTypeName.equals("void")) 
                {
                    clsPublicGetters.add(method);
                }
                if (((modi & Modifier.PUBLIC) == Modifier.PUBLIC) // public
                        && ((modi & Modifier.STATIC) != Modifier.STATIC) // not static
                        && ((modi & Modifier.ABSTRACT) != Modifier.ABSTRACT) // not abstract
                        && methodName.startsWith("is")      // is***
                        && (method.getGenericParameterTypes().length == 0)
                        && (retTypeName.equals("boolean")
                        || retTypeName.equals("Boolean")
                        || retTypeName.equals("java.lang.Boolean"))) 
                {
                    clsPublicBooleanGetters.add(method);
                }
            }

            // And the same for fields
            Field[] fields = currCls.getDeclaredFields();
            for (Field field : fields) 
            {
                int modi = field.getModifiers();
                if (((modi & Modifier.PUBLIC) == Modifier.PUBLIC) // public
                        && ((modi & Modifier.STATIC) != Modifier.STATIC)) 
                { // not static
                    clsPublicFields.add(field);
                }
            }

            // Prepend, so that superclass members come first
            publicGetters.addAll(0, clsPublicGetters);
            publicBooleanGetters.addAll(0, clsPublicBooleanGetters);
            publicFields.addAll(0, clsPublicFields);

            currCls = currCls.getSuperclass();
        }
        if ((publicGetters.size() == 0)
                && (publicBooleanGetters.size() == 0)
                && (publicFields.size() == 0)) 
        {
            // no methods or members, just return toString()
            return obj.toString();
        }

        boolean aLeastOne = false;
        sb.append(dumpClassName(objClass));
        sb.append(dumpFormat.openParen);

        // Dump properties (fields and property accessors)
        for (Method method : publicGetters) 
        {
            // get***
            String getterName = method.getName().substring(3);
            aLeastOne = appendProperty(method, aLeastOne, sb, nDentation, getterName, obj, visited);
        }

        for (Method method : publicBooleanGetters) 
        {
            // is***
            String getterName = method.getName().substring(2);
            aLeastOne = appendProperty(method, aLeastOne, sb, nDentation, getterName, obj, visited);
        }

        for (Field field : publicFields) 
        {
            String classFieldName = field.getName();
            if (aLeastOne)
            {
                sb.append(dumpFormat.separator);
            }
            sb.append(nDentation);
            sb.append(classFieldName);
            sb.append(dumpFormat.labelSep);
            try
            {
                sb.append(dumpAs(field.get(obj), nDentation + dumpFormat.nDentAmt, null, visited));
            } 
            catch (IllegalAccessException ex) 
            {
                sb.append("ILLEGAL_ACC");
            }
            aLeastOne = true;
        }

        sb.append(dumpFormat.closeParen);
        return sb.toString();
    }
}
