package com.ixrovo.bricksandroid.basicsupport.MobileApi;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Api_StringResp;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Model_FileGW_Upload;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.BizModel.Model_Multi_Upload_Result;
import com.ixrovo.support.uploadcount.UploadCountManager;

import android.util.Base64;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.TotpAPI.TTSignature;
import com.ixrovo.bricksandroid.framework.Library.AesHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件网关
 */

public class JkFileGW implements JkCallback<JSONObject> {

	/**
	 * A multipart boundary not found in any file: "----JkFileGW" and 16 random hex digits.
	 */
	public static String createBoundary() {
		return "----JkFileGW" + Long.toHexString(Double.doubleToLongBits(Math.random())) ;
	}

	/**
	 * The multipart/form-data body carrying the file at filePath as the part "file"; empty when
	 * the file cannot be read.
	 */
	public static byte[] buildMultipartData(String filePath, String fileName, String boundary) {
		try {
			return multipart(filePath, fileName, boundary);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static byte[] multipart(String filePath, String fileName, String boundary) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		String head = "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.UTF_8));
		java.io.FileInputStream in = new java.io.FileInputStream(filePath);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	/**
	 * Client-side encryption of data: AES/CBC with the key deriveClientKey(seed, salt) (IV = its last 16
	 * bytes).
	 */
	public static byte[] encryptClientSide(String data, String seed_base64, String salt_no_base64) {
		try {
			byte[] key = deriveClientKey(Base64.decode(seed_base64, Base64.DEFAULT), salt_no_base64.getBytes(StandardCharsets.UTF_8));
			byte[] iv = java.util.Arrays.copyOfRange(key, 16, 32);
			return new AesHelper(key, iv).encryptBytes(data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Key of the client-side encryption: HMAC-SHA256 of the salt keyed by the seed key.
	 */
	public static byte[] deriveClientKey(byte[] stringKey1, byte[] recvsalt) {
		return TTSignature.hmacSha256(stringKey1, recvsalt);
	}

	public JkCallback<Model_FileGW_Upload> m_pCallback = null;

	/**
	 * The gateway path of an upload: "upload/v2/file" on the stable domain, else
	 * "upload/v2/proxy/file", then "/public" or "/private" by the flag.
	 */
	public static String uploadPath(boolean bStableDomain, boolean bClientSideEncrypt) {
		return (bStableDomain ? "upload/v2/file" : "upload/v2/proxy/file") + (bClientSideEncrypt ? "/public" : "/private");
	}

	/**
	 * A null array returns without ever calling callback.
	 */
	public static void uploadFileBatch(String[] strFilePathPool, boolean bClientSideEncrypt, JkCallback<Api_StringResp> callback) {
		if (strFilePathPool == null) return;
		dispatchBatch(true, strFilePathPool, bClientSideEncrypt, callback);
	}

	public static void uploadFileBatchAlt(String[] strFilePathPool, boolean bClientSideEncrypt, JkCallback<Api_StringResp> callback) {
		if (strFilePathPool == null) return;
		dispatchBatch(false, strFilePathPool, bClientSideEncrypt, callback);
	}

	public static void dispatchBatch(boolean bIsOldInterface, String[] strFilePathPool, boolean bClientSideEncrypt, JkCallback<Api_StringResp> callback) {
		// The callback is sized to the whole array, skipped paths included. With an empty array
		// the loop never runs, so nothing is uploaded and onSendFailed() is never called.
		MultiFileCallback multiCallback = new MultiFileCallback(strFilePathPool.length, callback);

		for (int k = 0; k < strFilePathPool.length; k++) {
			String strRealName = strFilePathPool[k];
			String strShortName = "";
			try {
				// A missing file leaves strShortName empty. A null entry throws inside new File
				// and is swallowed here.
				File f = new File(strRealName);
				if (f.exists()) {
					strShortName = f.getName();
				}
			}
			catch (Exception ignored) {
			}
			// A path with no usable name is not uploaded; onSendFailed() is called for it instead, once per
			// skipped entry.
			if (TextUtils.isEmpty(strShortName)) {
				multiCallback.onSendFailed();
				continue;
			}

			multiCallback.m_names.add(strShortName);
			// true takes the uncounted upload, false goes through uploadFileCounted.
			if (bIsOldInterface) {
				JkFileGW.uploadFile(strRealName, strShortName, bClientSideEncrypt, multiCallback);
			}
			else {
				JkFileGW.uploadFileCounted(strRealName, strShortName, bClientSideEncrypt, multiCallback);
			}
		}
	}

	public static void sendFileRequest(JkRequest request, String filePath, IOnFileProgressLisenter progressListener, JkCallback<?> callback) {
		sendFileRequestWithIndex(request, filePath, progressListener, callback, 0);
	}

	/**
	 * Every file request passes 3 to setType(), unlike the 1 and 2 used in ASyncApiRequest, and no
	 * MobileApiConfig is given.
	 */
	public static void sendFileRequestWithIndex(JkRequest request, String filePath, IOnFileProgressLisenter progressListener, JkCallback<?> callback, int index) {
		JkConfigManager config = JkConfigManager.getInstance();

		HttpRequest.Builder builder = new HttpRequest.Builder();
		builder.setCallback(callback);
		builder.setProgressListener(progressListener);
		builder.setRequest(request);
		builder.setFilePath(filePath);
		builder.setIndex(index);
		builder.setType(3);
		config.getDispatcher().enqueue(builder.build(config));
	}

	/**
	 * size stays 0 when the file is missing or File throws, which sends the request down the
	 * no-file branch below.
	 */
	public static void uploadFile(String vFileName, String strFileShortName, boolean bClientSideEncrypt, JkCallback<Model_FileGW_Upload> callback) {

		long size = 0;
		try {
			File f = new File(vFileName);
			if (f.exists()) {
				size = f.length();
			}
		}
		catch (Exception ignored) {
		}

		// A new JkFileGW per upload serves as the internal callback. It holds the caller's
		// callback and the short name.
		JkFileGW pFile = new JkFileGW();

		pFile.m_pCallback = callback;
		pFile.m_strFilePath = strFileShortName;

		// uploadFile passes true for bStableDomain and uploadFileCounted passes false; the
		// encryption flag comes from the caller.
		String strMethod = uploadPath(true, bClientSideEncrypt);

		Map<String, String> params = new HashMap<>();
		// The short name, not the full path, is sent under the key JkFileGW.
		params.put("JkFileGW", strFileShortName);
		JkRequest.Builder builder = new JkRequest.Builder();
		builder.setMethod(strMethod);
		builder.addParams(params);

		// 文件大小不正确
		if (size <= 0 || size >= 8000000) {
			// Sizes of 0 or less, and of 8,000,000 bytes or more, end up here. A 7,999,999-byte
			// file is attached, an 8,000,000-byte one is not. The request is still sent, with no
			// file path.
			android.util.Log.i("JkFileGW", "上传失败: " + strFileShortName + " 文件过大|不存在|空");
			sendFileRequest(builder.build(), null, null, pFile);
		}
		else {
			sendFileRequest(builder.build(), vFileName, null, pFile);
		}
	}

	public static void uploadFileCounted(String vFileName, String strFileShortName, boolean bClientSideEncrypt, JkCallback<Model_FileGW_Upload> callback) {

		long size = 0;
		try {
			File f = new File(vFileName);
			if (f.exists()) {
				size = f.length();
			}
		}
		catch (Exception ignored) {
		}

		JkFileGW pFile = new JkFileGW();

		pFile.m_pCallback = callback;
		pFile.m_strFilePath = strFileShortName;

		String strMethod = uploadPath(false, bClientSideEncrypt);

		Map<String, String> params = new HashMap<>();
		params.put("JkFileGW", strFileShortName);
		JkRequest.Builder builder = new JkRequest.Builder();
		builder.setMethod(strMethod);
		builder.addParams(params);

		// 文件大小不正确
		if (size <= 0 || size >= 8000000) {
			android.util.Log.i("JkFileGW", "上传失败: " + strFileShortName + " 文件过大|不存在|空");
			sendFileRequest(builder.build(), null, null, pFile);
		}
		else {
			// The count goes up only when a file is actually attached; missing or oversized files
			// are not counted.
			UploadCountManager.getInstance().increaseCount();

			sendFileRequest(builder.build(), vFileName, null, pFile);
		}
	}

	/**
	 * Does nothing, and m_pCallback is not called from here.
	 */
	@Override
	public void onComplete(int code, JSONObject model) {

	}

	/**
	 * Reads the gateway's reply ({remoteFileName, sourceFileName} as the first content object)
	 * and hands it to m_pCallback: its onRawResponse first, else onComplete.
	 */
	@Override
	public boolean onRawResponse(JkResponse response) {
		if (m_pCallback == null) {
			return true;
		}
		if (m_pCallback.onRawResponse(response)) {
			return true;
		}
		int code = response.getCode();
		Model_FileGW_Upload model = null;
		try {
			JSONObject root = new JSONObject(response.getMessage());
			JSONObject stat = root.optJSONObject("stat");
			org.json.JSONArray statusList = stat == null ? null : stat.optJSONArray("serviceStatusList");
			if (code == 0 && statusList != null && statusList.length() > 0) {
				code = statusList.getJSONObject(0).optInt("code", 0);
			}
			org.json.JSONArray content = root.optJSONArray("content");
			JSONObject item = content != null ? content.optJSONObject(0) : root.optJSONObject("content");
			if (item != null) {
				model = new Model_FileGW_Upload();
				model.remoteFileName = item.optString("remoteFileName", null);
				model.sourceFileName = item.optString("sourceFileName", m_strFilePath);
			}
		} catch (Exception ignored) {
			if (code == 0) {
				code = -1;
			}
		}
		m_pCallback.onComplete(code, code == 0 ? model : null);
		return true;
	}

	/**
	 * Holds the short name, not the full path.
	 */
	public String m_strFilePath = "";

	/////////////// 批量上传时封装成单个的回调接口
	public static class MultiFileCallback implements JkCallback<Model_FileGW_Upload> {

		public final int m_nTotalCount;
		public int m_nCompleteCount;
		public final Model_Multi_Upload_Result m_result = new Model_Multi_Upload_Result();
		public final JkCallback<Api_StringResp> m_pCallback;
		/** Short names in input order: results are given back in it. */
		public final java.util.List<String> m_names = new java.util.ArrayList<>();

		/**
		 * strCount is the length of the path array, including entries that are later skipped.
		 */
		public MultiFileCallback(int strCount, JkCallback<Api_StringResp> callback) {
			m_pCallback = callback;

			m_nTotalCount = strCount;
			m_nCompleteCount = 0;
		}

		/**
		 * One file done; a stored one is kept. After the last, m_pCallback gets
		 * {"value":[...]} as an Api_StringResp, code 0 when at least one file was stored.
		 */
		@Override
		public void onComplete(int code, Model_FileGW_Upload model) {
			synchronized (this) {
				if (code == 0 && model != null && !TextUtils.isEmpty(model.remoteFileName)) {
					m_result.value.add(model);
				}
				m_nCompleteCount++;
				if (m_nCompleteCount != m_nTotalCount) {
					return;
				}
			}
			if (m_pCallback == null) {
				return;
			}
			if (m_result.value.isEmpty()) {
				m_pCallback.onComplete(code != 0 ? code : -140, null);
				return;
			}
			java.util.Collections.sort(m_result.value, (x, y) -> m_names.indexOf(x.sourceFileName) - m_names.indexOf(y.sourceFileName));
			Api_StringResp resp = new Api_StringResp();
			resp.methodname = "fileGW.uploadBatch";
			resp.value = new com.google.gson.Gson().toJson(m_result);
			m_pCallback.onComplete(0, resp);
		}

		/**
		 * A file that could not be sent counts as done, unstored.
		 */
		public void onSendFailed() {
			onComplete(-140, null);
		}

		@Override
		public boolean onRawResponse(JkResponse response) {
			return false;
		}
	}
}
