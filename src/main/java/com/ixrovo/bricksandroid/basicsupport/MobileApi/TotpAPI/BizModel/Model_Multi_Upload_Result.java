package com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of a batch upload, one per stored file, in input order; serialized as {"value":[...]}.
 */
public class Model_Multi_Upload_Result {
    public List<Model_FileGW_Upload> value = new ArrayList<>();
}
