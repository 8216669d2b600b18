package com.huawei.autospace.tools;

public class Para
{
    /**
     * We define ';' as the splitter.
     * A ';' inside a value is written as '%3B', so the user can insert ';' into the value.
     */

    public static final String SYMBOL_SEMICOLON = "%3B";
    /**
     *
     * @param para String: parameter string
     * @param paraName String: parameter name
     * @return String: parameter value, or null if it is not found
     * @tc.notice  only '%3B' is translated back to ';', so a raw ';' can not be used inside a value
     */

    public static String getParaValue(String para, String paraName)
    {
        if(null == para || null == paraName)
        {
            return null;
        }
        int iSt;
        int iEnd;
        // The leading ';' keeps a name that ends another name from matching, e.g. "xid=" inside
        // ";xid=5;" is not found as ";id=".
        String paraNameEx = ";"+paraName+"=";
        iSt = para.indexOf(paraNameEx);
        if(iSt < 0)
        {
            // without a leading ';' the name is only accepted at the very start
            paraNameEx = paraName+"=";
            iSt = para.indexOf(paraNameEx);
            // A bare "name=" is accepted only at index 0, so "a=1;id=2;" with no earlier ';' match
            // for "id" still returns null unless "id=" starts the string.
            if(iSt !=0)
            {
                return null;
            }
        }
        iSt += paraNameEx.length();
        iEnd = para.indexOf(';',iSt);
        // Every value must be closed by ';', so "a=1" yields null while "a=1;" yields "1".
        if(iEnd < 0)
        {
            return null;
        }
        // replaceAll treats SYMBOL_SEMICOLON as a regex; "%3B" holds no special characters, so it
        // matches literally.
        return para.substring(iSt, iEnd).replaceAll(SYMBOL_SEMICOLON, ";");
    }

    /**
     *
     * @param para String: split the para to sets and return
     * @return String[][] : the array of(pair)sets parameter
     * @tc.notice Return null for a null argument.
     */
    public static String[][] getParaArray(String para)
    {
        if(null == para)
        {
            return null;
        }
        String[] tempStr = para.split(";");
        // Sized by the split count as an upper bound; trailing empty pieces are dropped by split,
        // so "a=1;b=2;" gives 2 rows.
        String[][] paraArray = new String[tempStr.length][2];
        int i = 0;
        while (!para.equals(""))
        {
            int iSt = para.indexOf("=");
            if (-1 == iSt || para.indexOf(";") < iSt)
            {
                // Parsing stops at the first piece without '=' or without a closing ';', so later
                // pairs are dropped.
                break;
            }
            String  str1 = para.substring(0, iSt);
            int iEnd = para.indexOf(";", iSt+1);
            if (-1 == iEnd)
            {
                break;
            }
            String str2 = para.substring(iSt+1, iEnd).replaceAll(SYMBOL_SEMICOLON, ";");
            para = para.substring(iEnd+1);
            paraArray[i][0] = str1;
            paraArray[i][1] = str2;
            i++;
        }
        // When parsing stopped early, the filled rows are copied to an exact-size array; "a=1;b"
        // gives one row.
        if (i != tempStr.length)
        {
            String[][] temp = new String[i][2];
            System.arraycopy(paraArray,0,temp, 0, i);
            return temp;
        }
        return paraArray;
    }
}
