/*
 * Keeps the tag config that maps a view path to its event code and tag, both in the static
 * tagConfig and in a JSON file under the app's files directory. saveTagConfig writes the file
 * through a temp file and swaps memory only after the write succeeds. loadLocalTagConfig fills
 * memory from that file, and deleteLocalTagConfig drops both plus the stored query time.
 * TagConfigCallback handles a server response on JKThreadPool, saving the config and query time on
 * success and deleting the local config on any failure, while applyEventTag reads tagConfig to
 * stamp events before upload.
 */
package com.ixrovo.eventanalysis.autoevent.config;

import android.content.Context;

import com.ixrovo.eventanalysis.autoevent.AutoEventInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.eventanalysis.debug.Logger;
import com.ixrovo.support.util.GsonUtil;
import com.ixrovo.support.util.JKThreadPool;
import org.json.JSONObject;

public class EventConfigManager {

    // 标签配置
    public static TagConfigInfo tagConfig;
    // 是否正在更新标签配置信息
    public static AtomicBoolean updating;

    static {
        // the first instance is created but not kept
        new AtomicBoolean(false);
        // Shared busy flag returned by isUpdating; TagConfigCallback sets it back to false in its
        // finally block on every outcome.
        updating = new AtomicBoolean(false);
    }

    public static boolean updateTagConfig(Context context, final TagConfigResult bean) {
        return saveTagConfig(context, bean);
    }

    /**
     * Returns the flag object itself, so a caller can test and set it atomically.
     */
    public static AtomicBoolean isUpdating() {
        return updating;
    }

    public static void cleanLocalTagConfig(Context context) {
        deleteLocalTagConfig(context);
    }

    /**
     * While writing, the temp file is this name plus ".tmp", in the same directory.
     */
    private static final String CONFIG_FILE = "event_tag_config.json";

    /**
     * Deletes the local tag config and forgets the one in memory.
     */
    public static void deleteLocalTagConfig(Context context) {
        // Memory is cleared before the file, so applyEventTag stops matching even when the delete
        // fails.
        tagConfig = null;
        File file = getConfigFile(context);
        if (file.exists()) {
            file.delete();
        }
        EventPreferenceUtil.clearQueryTime(context);
    }

    public static File getConfigFile(Context context) {
        return new File(context.getFilesDir(), CONFIG_FILE);
    }

    /**
     * Keeps the new config in memory and in the local file.
     */
    public static boolean saveTagConfig(Context context, TagConfigResult bean) {
        if (context == null || bean == null || bean.tagMap == null) {
            return false;
        }
        TagConfigInfo info = new TagConfigInfo();
        // ConcurrentHashMap rejects null keys and values, so entries with either are dropped; for
        // example {"a": ["c1"], "b": null} keeps only "a".
        info.tagMap = new ConcurrentHashMap<>();
        for (Map.Entry<String, List<String>> entry : bean.tagMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                info.tagMap.put(entry.getKey(), entry.getValue());
            }
        }
        // The file gets the whole bean as Gson JSON, including entries filtered from memory; on a
        // failed write the old tagConfig stays in place.
        if (!writeFileAtomically(context, CONFIG_FILE, new Gson().toJson(bean))) {
            return false;
        }
        tagConfig = info;
        return true;
    }

    public static boolean writeToFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            // Truncates any existing file; an error from close is ignored and does not change the
            // result.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Sets the event's code and tag from the config entry of its view path; false when none.
     */
    public static boolean applyEventTag(AutoEventInfo eventInfo) {
        // Read once into a local, so a concurrent save or delete cannot swap the config partway
        // through.
        TagConfigInfo config = tagConfig;
        if (eventInfo == null || config == null || config.tagMap == null || eventInfo.viewPath == null) {
            return false;
        }
        List<String> tags = config.tagMap.get(eventInfo.viewPath);
        if (tags == null || tags.isEmpty()) {
            return false;
        }
        // Example: tags ["c1", "t1"] set eventCode c1 and eventTag t1; ["c1"] sets only the code
        // and leaves the tag taken from the view; an empty list leaves the event untouched.
        eventInfo.eventCode = tags.get(0);
        if (tags.size() > 1) {
            eventInfo.eventTag = tags.get(1);
        }
        return true;
    }

    /**
     * Loads the local tag config into memory.
     */
    public static boolean loadLocalTagConfig(Context context) {
        File file = getConfigFile(context);
        if (!file.exists()) {
            return false;
        }
        try {
            // Sized from the file length; the loop repeats because read may return fewer bytes
            // than asked, and stops early at end of stream.
            byte[] data = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            try {
                int off = 0;
                int n;
                while (off < data.length && (n = fis.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                fis.close();
            }
            // Any read, decoding or parse error lands in the catch below and returns false with
            // tagConfig unchanged.
            TagConfigResult bean = new Gson().fromJson(new String(data, "UTF-8"), TagConfigResult.class);
            if (bean == null || bean.tagMap == null) {
                return false;
            }
            TagConfigInfo info = new TagConfigInfo();
            // Copied without filtering, so a null key or value throws here and the whole load
            // returns false.
            info.tagMap = new ConcurrentHashMap<>(bean.tagMap);
            tagConfig = info;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean replaceFile(File source, File target) {
        // The old target is deleted first; if that fails, false is returned with the temp file
        // still present, and between delete and rename no target file exists.
        if (target.exists() && !target.delete()) {
            return false;
        }
        return source.renameTo(target);
    }

    /**
     * Writes content to a temp file first, then moves it to fileName, so a reader never sees half
     * a file.
     */
    public static boolean writeFileAtomically(Context context, String fileName, String content) {
        File target = new File(context.getFilesDir(), fileName);
        File temp = new File(context.getFilesDir(), fileName + ".tmp");
        if (!writeToFile(temp, content)) {
            // A partial temp file is removed after a failed write.
            temp.delete();
            return false;
        }
        return replaceFile(temp, target);
    }

    public static final class TagConfigCallback implements JkCallback<JSONObject> {
    	/**
    	 * Must be set before onComplete runs; it is captured once for the background task.
    	 */
    	public Context context;

    	@Override
    	public boolean onRawResponse(JkResponse jkResponse) {
    		return false;
    	}

    	@Override
    	public void onComplete(int statusCode, JSONObject responseObject) {
    		// The response is handled off the calling thread, on JKThreadPool.
    		JKThreadPool pool = JKThreadPool.getInstance();
    		Context context = this.context;
    		pool.execute(() -> {
    				try {
    					// Only status 0 is treated as success.
    					if (statusCode == 0) {
    						TagConfigResult result = GsonUtil.fromJsonObject(responseObject, TagConfigResult.class);
    						if (result != null) {
    							if (EventConfigManager.updateTagConfig(context, result)) {
    								Logger.debug("EventConfigManager", "handleConfigUpdate DONE! update query time!");
    								EventPreferenceUtil.saveQueryTime(context);
    								// The return skips the cleanup below, but the finally still
    								// clears the updating flag.
    								return;
    							}
    							Logger.error("EventConfigManager", "Failed to handleConfigUpdate!");
    						} else {
    							Logger.error("EventConfigManager", "updateEventTagConfig response parse failed!!");
    						}
    					} else {
    						Logger.error("EventConfigManager", "updateEventTagConfig reponse code: " + statusCode);
    					}
    				} catch (Exception e) {
    				} finally {
    					EventConfigManager.isUpdating().set(false);
    				}
    				// Reached on a nonzero status, an unparseable response, a failed save or an
    				// exception: the local file, the in-memory config and the query time are all
    				// removed.
    				Logger.error("EventConfigManager", "cleanLocalTagConfig when api handle error!");
    				EventConfigManager.cleanLocalTagConfig(context);
    			});
    	}
    }
}
