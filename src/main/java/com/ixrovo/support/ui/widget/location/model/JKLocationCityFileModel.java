/*
 * City model holding child nodes of its own type; it is built with empty strings and false.
 */
package com.ixrovo.support.ui.widget.location.model;

import java.util.List;

/**
 * 地址文件夹
 */

public class JKLocationCityFileModel extends JKLocationCityModel {

    public List<JKLocationCityFileModel> children;

    protected JKLocationCityFileModel() {
        super("", "", false);
    }
}
