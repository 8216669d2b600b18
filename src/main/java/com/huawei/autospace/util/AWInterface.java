package com.huawei.autospace.util;

/*
 * Action Word Interface Demo.
 */
public interface AWInterface {
    /**
     * Implementations return an int status code, matching the RESULT_ constants in ActionWord.
     */
    public int RegisterImpl();
    public int UnRegisterImpl();
    
    /*
     * return the Action Word execute result.
     */ 
    public int InitEnv();
    public int ClearEnv();
}
