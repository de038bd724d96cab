package com.ixrovo.ondemand.snatch;

import java.io.Serializable;

/**
 * Package: com.ixrovo.ondemand.snatch
 * ClassName: ResInfoResp
 */
public class ResInfoResp implements Serializable {
}
