package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

/**
 * One stored file: the name the store gave it and the name it was sent under.
 */
public class Model_FileGW_Upload {
    public String remoteFileName;
    public String sourceFileName;
}
