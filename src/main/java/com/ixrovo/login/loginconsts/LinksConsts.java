package com.ixrovo.login.loginconsts;

import com.ixrovo.bricksandroid.framework.Components.BSBaseApplication;
import com.ixrovo.login.R;

/**
 * Base address of the H5 pages (protocols) the login module opens.
 */
public class LinksConsts {
    public static String getH5BaseUrl() {
        return BSBaseApplication.getAppContext().getString(R.string.network_server_url) + "h5/";
    }
}
