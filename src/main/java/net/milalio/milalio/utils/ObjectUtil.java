package net.milalio.milalio.utils;

import java.util.Arrays;

public class ObjectUtil {


    /**
     * Null equals only null. Otherwise the result comes from o1.equals(o2).
     */
    public static boolean equalsSafe(Object o1, Object o2) {
        if(o1==null){
           return o2==null;
        }
        return o1.equals(o2);
    }

    /**
     * just create hash code from the giving objects, but it can be create repeat for giving two different arrays of the same length.
     * @param objects object array
     * @return the hash code.
     */
    public static int hashAll(Object... objects) {
       // Element-wise hash of the varargs array. A null array gives 0.
       return Arrays.hashCode(objects);
    }
}
