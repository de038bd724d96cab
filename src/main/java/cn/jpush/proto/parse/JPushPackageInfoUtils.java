/*
 * Builds byte payloads for three outgoing messages: a message acknowledgement, a tag/alias request
 * and a registration-ID update. Each method creates a fresh OutputDataUtil and writes a leading 0
 * and two fixed values, then its own fields in a set order. It ends with a call to i(b(), 0)
 * before d() returns the bytes.
 */
package cn.jpush.proto.parse;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.OutputDataUtil;

public class JPushPackageInfoUtils  {
	public static final String TAG = "PushPackage";
	/**
	 * 0x5000 is 20480, passed to every OutputDataUtil created here.
	 */
	public final static int OUTPUT_DATA_TEMP_BUF_SIZE = 0x5000;
	
	/**
	 *  消息回执信息打包
	 */
	public static byte[] packageMsgResponseInfo(int ackType, long msgId, byte extra, long connectKey, long random, int rid) {
		OutputDataUtil smartDataOutput= new OutputDataUtil(OUTPUT_DATA_TEMP_BUF_SIZE);
		smartDataOutput.h((int)0);
		smartDataOutput.m(1);
		smartDataOutput.m(4);  
		
		// The cast keeps only the low 32 bits of random, so 0x100000005L is written as 5.
		smartDataOutput.h((int) random);   
		smartDataOutput.j(rid);
		smartDataOutput.h(ackType);
		smartDataOutput.j(msgId);
		smartDataOutput.m(extra);
		smartDataOutput.j(connectKey);
		
		smartDataOutput.i(smartDataOutput.b(),0);
		return smartDataOutput.d();
	}
	
	/**
	 * 打包tag,alias信息
	 */
	public static byte[] packageTagAliasInfo(long random, int command, long version, String tags, String alias) {
    	OutputDataUtil smartDataOutput = new OutputDataUtil(OUTPUT_DATA_TEMP_BUF_SIZE);
    	smartDataOutput.h((int)0);
    	smartDataOutput.m(4);
		smartDataOutput.m(10);
		smartDataOutput.h((int) random);
		smartDataOutput.j(command);
		smartDataOutput.j(version);   
		// tags and alias must not be null, and getBytes encodes them with the platform default
		// charset.
		smartDataOutput.g(tags.getBytes());
		smartDataOutput.g(alias.getBytes());
		smartDataOutput.i(smartDataOutput.b(),0);
		return smartDataOutput.d();		
    }
    
    
    /**
     * 打包更新Jcore Reg_Id
     */
    public static byte[] packageUpdatePluginPlatformRegID(long version, String regID) {
    	// The app key and platform id are read from JCoreInterface on each call, not cached.
    	long appKey = JCoreInterface.o();
    	int platFormId = JCoreInterface.n();
    	OutputDataUtil smartOutput = new OutputDataUtil(OUTPUT_DATA_TEMP_BUF_SIZE);
    	smartOutput.h((int)0);
		smartOutput.m(0);
		smartOutput.m(27);		
    	smartOutput.l(version);
		smartOutput.j(platFormId);
		smartOutput.l(appKey);
		// A null or empty regID is written as a zero-length array instead of failing.
		smartOutput.g(TextUtils.isEmpty(regID) == true ? new byte[0] : regID.getBytes());
		smartOutput.i(smartOutput.b(),0);
		return smartOutput.d();
    }
}
