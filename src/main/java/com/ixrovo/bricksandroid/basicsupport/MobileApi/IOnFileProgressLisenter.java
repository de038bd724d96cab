/*
 * Receives upload progress as whole percentages, then the file's path once the transfer ends.
 */
package com.ixrovo.bricksandroid.basicsupport.MobileApi;

/**
 * <p>Title:上传下载进度监听器</p>
 * <p>Description:</p>
 */
public interface IOnFileProgressLisenter {
	/**
	 * 当文件传输进度发生变化时通知监听器
	 * @param vNewPercentages
	 */
	void onProgress(int vNewPercentages);
	
	void onFileComplete(String filename);
	
}
