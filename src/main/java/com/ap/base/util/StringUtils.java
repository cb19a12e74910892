/*
 * Checks whether a string carries text: isEmpty rejects only null and blank strings, while isValid
 * and areValid also reject the text "null".
 */
package com.ap.base.util;

public class StringUtils {

    //字符串有效性验证
    public static boolean isValid(String str){

        if(str!=null
            &&!"".equals(str.trim())
            &&!"null".equals(str.trim())
            &&!"NULL".equals(str.trim()))
            return true;
        else
            return false;
    }

    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    public static boolean areValid(String str,String ... param){

        // Unlike isValid, "null" is matched here without trimming and "NULL" passes, so " null "
        // counts as valid.
        if(str==null ||str.trim().length()<=0||str.equals("null") ||str.trim().equals(""))
            return false;

        // Each extra argument gets the same test; with no extras, only str decides.
        for(String p:param){
            if(p==null ||p.trim().length()==0|| p.equals("null"))
                return false;
        }

        return true;
    }
}
