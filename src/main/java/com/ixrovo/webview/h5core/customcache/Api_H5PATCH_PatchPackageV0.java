/*
 * Plain data for one patch package entry in the patch query response; every field is public, and
 * the full constructor copies its arguments in order.
 */
package com.ixrovo.webview.h5core.customcache;

public class Api_H5PATCH_PatchPackageV0 {

	public String gitLibName;

	public String prefix;

	public String attribute;

	public String needUpgradeVersion;

	public String newestVersion;

	public String urlPath;

	public String md5;

	public String projectName;

	public Boolean prefixEffective;

	public Api_H5PATCH_PatchPackageV0(String gitLibName, String prefix, String attribute, String needUpgradeVersion, String newestVersion, String urlPath, String md5, String projectName,
									  Boolean prefixEffective) {
		this.gitLibName = gitLibName;
		this.prefix = prefix;
		this.attribute = attribute;
		this.needUpgradeVersion = needUpgradeVersion;
		this.newestVersion = newestVersion;
		this.urlPath = urlPath;
		this.md5 = md5;
		this.projectName = projectName;
		this.prefixEffective = prefixEffective;
	}

	/**
	 * Leaves every field null; prefixEffective is a Boolean object, so it too can stay unset
	 * rather than false.
	 */
	public Api_H5PATCH_PatchPackageV0() {

	}
}
